// Stand-in for AndEngine's TiledSprite: shows one tile of a tiled region. The buffer holds every
// tile's block of 6 vertices x 5 floats (TL, BL, TR, TR, BL, BR) and grows if the tile count does.
package org.andengine.entity.sprite;

import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
    private int mCurrentTileIndex;

    public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight(), pTiledTextureRegion,
                pVertexBufferObjectManager);
    }

    public TiledSprite(final float pX, final float pY, final float pWidth, final float pHeight,
            final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, new HighPerformanceSpriteVertexBufferObject(
                pVertexBufferObjectManager, pTiledTextureRegion.getTileCount() * 6 * VERTEX_SIZE, DrawType.STATIC,
                true, VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT), null);
    }

    public ITiledTextureRegion getTiledTextureRegion() {
        return (ITiledTextureRegion) mTextureRegion;
    }

    /** The current tile's region. */
    @Override
    public ITextureRegion getTextureRegion() {
        return getTiledTextureRegion().getTextureRegion(mCurrentTileIndex);
    }

    public int getTileCount() {
        return getTiledTextureRegion().getTileCount();
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    /** Nothing is drawn here, so only the index changes. */
    public void setCurrentTileIndex(final int pCurrentTileIndex) {
        mCurrentTileIndex = pCurrentTileIndex;
    }

    @Override
    public HighPerformanceVertexBufferObject getVertexBufferObject() {
        final HighPerformanceVertexBufferObject buffer = super.getVertexBufferObject();
        // AndEngine's getVertexBufferObject just returns the buffer; growing it to the current
        // tile count happens only in this stub.
        buffer.ensureCapacity(getTileCount() * 6 * VERTEX_SIZE);
        return buffer;
    }
}
