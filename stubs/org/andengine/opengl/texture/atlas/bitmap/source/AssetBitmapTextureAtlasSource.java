// Stand-in for AndEngine's AssetBitmapTextureAtlasSource: an asset image, sized from its bounds.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final String mAssetPath;
    private final int mWidth, mHeight;

    private AssetBitmapTextureAtlasSource(final String pAssetPath, final int pWidth, final int pHeight) {
        mAssetPath = pAssetPath;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** Reads the image's width and height; a missing asset throws IllegalArgumentException. */
    public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            // AndEngine only logs a failed open and goes on with a 0 by 0 source; this stub throws
            // instead.
            throw new IllegalArgumentException("Cannot open asset " + pAssetPath, e);
        }
        return new AssetBitmapTextureAtlasSource(pAssetPath, options.outWidth, options.outHeight);
    }

    @Override
    public int getTextureWidth() {
        return mWidth;
    }

    @Override
    public int getTextureHeight() {
        return mHeight;
    }

    @Override
    public String getAssetPath() {
        return mAssetPath;
    }
}
