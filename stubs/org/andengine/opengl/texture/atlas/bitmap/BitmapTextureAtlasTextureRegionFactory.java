// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private BitmapTextureAtlasTextureRegionFactory() {
    }

    /** Puts the source on the atlas at (x, y) and returns the region it covers. */
    public static TextureRegion createFromSource(final BitmapTextureAtlas pAtlas,
            final IBitmapTextureAtlasSource pSource, final int pX, final int pY) {
        pAtlas.addTextureAtlasSource(pSource, pX, pY);
        return new TextureRegion(pAtlas, pX, pY, pSource.getTextureWidth(), pSource.getTextureHeight());
    }
}
