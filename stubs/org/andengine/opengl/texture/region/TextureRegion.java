// Stand-in for AndEngine's TextureRegion: position and size on a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture mTexture;
    private float mTextureX, mTextureY;
    private final float mWidth, mHeight;
    private final boolean mRotated;

    public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY,
            final float pWidth, final float pHeight) {
        this(pTexture, pTextureX, pTextureY, pWidth, pHeight, false);
    }

    public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY,
            final float pWidth, final float pHeight, final boolean pRotated) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mWidth = pWidth;
        mHeight = pHeight;
        mRotated = pRotated;
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    @Override
    public float getTextureX() {
        return mTextureX;
    }

    @Override
    public float getTextureY() {
        return mTextureY;
    }

    @Override
    public void setTexturePosition(final float pTextureX, final float pTextureY) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    /**
     * Always 1 in this stub; AndEngine's TextureRegion returns the scale given at construction, 1
     * by default.
     */
    @Override
    public float getScale() {
        return 1;
    }

    @Override
    public boolean isRotated() {
        return mRotated;
    }
}
