// Stand-in for AndEngine's ColorKeyBitmapTextureAtlasSourceDecorator: the source with one colour
// keyed out (no pixels are kept here, so only size and asset pass through).
package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;

public class ColorKeyBitmapTextureAtlasSourceDecorator implements IBitmapTextureAtlasSource {
    private final IBitmapTextureAtlasSource mSource;

    /**
     * Shape and colour key are ignored in this stub; AndEngine's decorator makes pixels of the key
     * colour transparent in the drawn bitmap.
     */
    public ColorKeyBitmapTextureAtlasSourceDecorator(final IBitmapTextureAtlasSource pSource,
            final RectangleBitmapTextureAtlasSourceDecoratorShape pShape, final int pColorKey) {
        mSource = pSource;
    }

    @Override
    public int getTextureWidth() {
        return mSource.getTextureWidth();
    }

    @Override
    public int getTextureHeight() {
        return mSource.getTextureHeight();
    }

    @Override
    public String getAssetPath() {
        return mSource.getAssetPath();
    }
}
