// Stand-in for AndEngine's TiledTextureRegion: tiles of one texture; as a region it is tile 0 (the
// constructor's boolean is not used here).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
    private final ITexture mTexture;
    private final ITextureRegion[] mTiles;

    /**
     * The boolean is ignored in this stub; in AndEngine it turns on a check that every tile shares
     * one texture.
     */
    public TiledTextureRegion(final ITexture pTexture, final boolean pOption,
            final ITextureRegion... pTiles) {
        mTexture = pTexture;
        mTiles = pTiles;
    }

    /** Cuts the rectangle into pColumns x pRows equal tiles, in row-major order. */
    public static TiledTextureRegion create(final ITexture pTexture, final int pX, final int pY,
            final int pWidth, final int pHeight, final int pColumns, final int pRows) {
        final ITextureRegion[] tiles = new ITextureRegion[pColumns * pRows];
        final float tileWidth = (float) pWidth / pColumns;
        final float tileHeight = (float) pHeight / pRows;
        for (int row = 0; row < pRows; row++) {
            for (int column = 0; column < pColumns; column++) {
                tiles[row * pColumns + column] = new TextureRegion(pTexture, pX + column * tileWidth,
                        pY + row * tileHeight, tileWidth, tileHeight);
            }
        }
        return new TiledTextureRegion(pTexture, false, tiles);
    }

    @Override
    public ITextureRegion getTextureRegion(final int pTileIndex) {
        return mTiles[pTileIndex];
    }

    @Override
    public int getTileCount() {
        return mTiles.length;
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    /**
     * These calls always use tile 0 in this stub; AndEngine's TiledTextureRegion answers them from
     * its current tile index.
     */
    @Override
    public float getTextureX() {
        return mTiles[0].getTextureX();
    }

    @Override
    public float getTextureY() {
        return mTiles[0].getTextureY();
    }

    @Override
    public void setTexturePosition(final float pTextureX, final float pTextureY) {
        mTiles[0].setTexturePosition(pTextureX, pTextureY);
    }

    @Override
    public float getWidth() {
        return mTiles[0].getWidth();
    }

    @Override
    public float getHeight() {
        return mTiles[0].getHeight();
    }

    @Override
    public float getScale() {
        return mTiles[0].getScale();
    }

    @Override
    public boolean isRotated() {
        return mTiles[0].isRotated();
    }
}
