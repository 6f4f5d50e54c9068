/*
 * Draws an animated tiled sprite cut to a clip rectangle. The clip offset gives the sprite's
 * place, and the clip size gives the visible span, 0 to clipWidth and 0 to clipHeight in that
 * coordinate space. Each vertex update first shrinks every tile's quad to the visible part and
 * records that part as fractions of the sprite's size. It then maps those fractions into each
 * tile's texture region, so the picture is cropped rather than squeezed. Offset changes pass the
 * same clip size on to Positionable children, at offsets shifted by their positions. A replacement
 * tiled region and the current tile index are held here and read by the texture-region getters.
 */
package com.talvovex.widget;

import com.talvovex.ui.Positionable;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledItemSprite extends AnimatedSprite implements Positionable {
    
    // clip (x, y) will be set by layout, clip (width, height) will be set by itself or layout

    private float clipX = 0;
    private float clipY = 0;
    private float clipWidth;
    private float clipHeight;
    
    /**
     * Visible part of the sprite as fractions of its width and height. updateClipping writes these
     * and updateUvs reads them, so the two must run in that order.
     */
    private float uStart;
    private float uEnd;
    private float vStart;
    private float vEnd;
    
    /**
     * Current tile. getCurrentTileIndex and getTextureRegion read this field rather than the
     * superclass value.
     */
    private int tileIndex;
    
    /**
     * Replacement region set by setTiledRegion; when it is null, the getters fall back to the
     * superclass region.
     */
    private ITiledTextureRegion tiledRegion;

    public TiledItemSprite(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
        // The clip size starts as the sprite's own size, so the sprite is unclipped until a layout
        // sets its clip.
        this.clipWidth = pWidth;
        this.clipHeight = pHeight;
        tileIndex = 0;
        tiledRegion = pTiledTextureRegion;
    }
    
    public TiledItemSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight(), pTiledTextureRegion, pVertexBufferObjectManager);
        this.clipWidth = pTiledTextureRegion.getWidth();
        this.clipHeight = pTiledTextureRegion.getHeight();
        tileIndex = 0;
        tiledRegion = pTiledTextureRegion;
    }

    /**
     * Update texture coordinate(s) in vertex buffer
     */
    private void updateUvs(TiledItemSprite sprite) {
        // The cast requires the sprite's vertex buffer to be a HighPerformanceVertexBufferObject;
        // its float array is edited in place.
        final float[] buffer = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();
        
        int offset = 0;

        final ITiledTextureRegion textureRegion = sprite.getTiledTextureRegion();
        final int tileCount = sprite.getTileCount();

        // Each tile has its own six-vertex block, starting at offset 30 times the tile number.
        for (int i = 0; i < tileCount; i++) {
            final ITextureRegion currentTextureRegion = textureRegion.getTextureRegion(i);
            final ITexture currentTexture = currentTextureRegion.getTexture();
            final float textureWidth = currentTexture.getWidth();
            final float textureHeight = currentTexture.getHeight();
            final float regionX = currentTextureRegion.getTextureX();
            final float regionY = currentTextureRegion.getTextureY();
            // Dividing by the scale gives the region's extent in texture pixels, matching regionX
            // and regionY.
            final float regionWidth = currentTextureRegion.getWidth() / currentTextureRegion.getScale();
            final float regionHeight = currentTextureRegion.getHeight() / currentTextureRegion.getScale();
            
            // only the clipped part of the region, normalized to the texture size
            final float x1 = (uStart * regionWidth + regionX) / textureWidth;
            // For example, a region at x 64 with width 32 in a texture 256 wide, with uStart 0.25
            // and uEnd 1, gives u from 72/256 to 96/256.
            final float x2 = (regionX + regionWidth * uEnd) / textureWidth;
            final float y1 = (vStart * regionHeight + regionY) / textureHeight;
            final float y2 = (regionY + vEnd * regionHeight) / textureHeight;

            final float u;
            final float u2;
            final float v;
            final float v2;

            // A flip swaps the two ends of that axis, so the same cropped range is drawn mirrored.
            if (sprite.isFlippedVertical()) {
                if (sprite.isFlippedHorizontal()) {
                    u = x2;
                    u2 = x1;
                    v = y2;
                    v2 = y1;
                } else {
                    u = x1;
                    u2 = x2;
                    v = y2;
                    v2 = y1;
                }
            } else if (sprite.isFlippedHorizontal()) {
                u = x2;
                u2 = x1;
                v = y1;
                v2 = y2;
            } else {
                u = x1;
                u2 = x2;
                v = y1;
                v2 = y2;
            }
            
            // 5 floats per vertex (x, y, color, u, v), 6 vertices per tile
            if(currentTextureRegion.isRotated()) {
                // A rotated region lies turned in its texture, so the u and v corners are assigned
                // in turned order over the same two triangles.
                buffer[offset + 0 + 3] = u2;
                buffer[offset + 0 + 4] = v;
                buffer[offset + 5 + 3] = u;
                buffer[offset + 5 + 4] = v;
                buffer[offset + 10 + 3] = u2;
                buffer[offset + 10 + 4] = v2;
                
                buffer[offset + 15 + 3] = u2;
                buffer[offset + 15 + 4] = v2;
                buffer[offset + 20 + 3] = u;
                buffer[offset + 20 + 4] = v;
                buffer[offset + 25 + 3] = u;
                buffer[offset + 25 + 4] = v2;
            } else {
                // The corner order matches the vertices from updateClipping: (x1,y1), (x1,y2),
                // (x2,y1), then (x2,y1), (x1,y2), (x2,y2).
                buffer[offset + 0 + 3] = u;
                buffer[offset + 0 + 4] = v;
                buffer[offset + 5 + 3] = u;
                buffer[offset + 5 + 4] = v2;
                buffer[offset + 10 + 3] = u2;
                buffer[offset + 10 + 4] = v;
                
                buffer[offset + 15 + 3] = u2;
                buffer[offset + 15 + 4] = v;
                buffer[offset + 20 + 3] = u;
                buffer[offset + 20 + 4] = v2;
                buffer[offset + 25 + 3] = u2;
                buffer[offset + 25 + 4] = v2;
            }

            offset += 30;
        }

        // Marks the buffer for upload on the next draw.
        this.getVertexBufferObject().setDirtyOnHardware();
    }
    
    /**
     * Update vertex buffer for fix-sizing TiledItemSprite
     */
    private void updateClipping(TiledItemSprite sprite) {
        final float[] buffer = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();
        
        int offset = 0;

        // Starts from the full quad in the sprite's local space, 0 to width by 0 to height.
        float x1 = 0;
        float y1 = 0;
        float x2 = sprite.getWidth();
        float y2 = sprite.getHeight();

        // Only one side per axis is trimmed: a negative offset hides the part before 0, otherwise
        // the part past clipWidth is hidden. For example, with width 100, an offset of -30 keeps
        // 30 to 100, and an offset of 250 with clipWidth 300 keeps 0 to 50.
        if(this.clipX < 0) {
            x1 = -this.clipX;
            // When the sprite is entirely before the start, x1 reaches x2 and the quad has zero
            // width.
            if(x1 > x2) {
                x1 = x2;
            }
        } else if(this.clipX + x2 > this.clipWidth) {
            x2 = this.clipWidth - this.clipX;
            // When the sprite is entirely past the end, both edges collapse to 0.
            if(x1 > x2) {
                x2 = x1 = 0;
            }
        }

        // Applies the same rule vertically against clipHeight.
        if(this.clipY < 0) {
            y1 = -this.clipY;
            if(y1 > y2) {
                y1 = y2;
            }
        } else if(this.clipY + y2 > this.clipHeight) {
            y2 = this.clipHeight - this.clipY;
            if(y1 > y2) {
                y2 = y1 = 0;
            }
        }

        // In the -30 offset example, uStart is 0.3 and uEnd is 1.
        uStart = x1 / sprite.getWidth();
        uEnd = x2 / sprite.getWidth();
        vStart = y1 / sprite.getHeight();
        vEnd = y2 / sprite.getHeight();

        final int tileCount = sprite.getTileCount();
        
        // Every tile block gets the same clipped positions; only the texture coordinates differ
        // from tile to tile.
        for (int i = 0; i < tileCount; i++) {
            buffer[offset + 0 + 0] = x1;
            buffer[offset + 0 + 1] = y1;
            buffer[offset + 5 + 0] = x1;
            buffer[offset + 5 + 1] = y2;
            buffer[offset + 10 + 0] = x2;
            buffer[offset + 10 + 1] = y1;
            
            buffer[offset + 15 + 0] = x2;
            buffer[offset + 15 + 1] = y1;
            buffer[offset + 20 + 0] = x1;
            buffer[offset + 20 + 1] = y2;
            buffer[offset + 25 + 0] = x2;
            buffer[offset + 25 + 1] = y2;

            offset += 30;
        }

        this.getVertexBufferObject().setDirtyOnHardware();
    }
    
    
    // ===========================================================
    // Getter & Setter
    // ===========================================================

    @Override
    public void setClipOffset(float newX, float newY) {
        clipX = newX;
        clipY = newY;
        // Each child receives this sprite's clip size and an offset equal to this offset plus its
        // own position, and each child must implement Positionable. This sprite's vertices are
        // rebuilt afterwards.
        for (int i = 0; i < this.getChildCount(); i++) {
            Positionable c = (Positionable) this.getChildByIndex(i);
            c.setClipSize(clipWidth, clipHeight);
            c.setClipOffset(clipX + this.getChildByIndex(i).getX(), clipY + this.getChildByIndex(i).getY());
        }
        this.onUpdateVertices();
    }
    
    public void setTiledRegion(ITiledTextureRegion pTiledRegion) {
        // Switching regions restarts at tile 0 and rebuilds the vertices and texture coordinates
        // for the new region.
        this.tiledRegion = pTiledRegion;
        this.tileIndex = 0;
        this.onUpdateVertices();
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    
    @Override
    public void layout() {
        
    }
    
    @Override
    public float getClipOffsetX() {
        return clipX;
    }

    @Override
    public void setClipSize(float pWidth, float pHeight) {
        // Vertices are not rebuilt here. The new size takes effect on the next setClipOffset or
        // tile change.
        this.clipWidth = pWidth;
        this.clipHeight = pHeight;
    }
    
    @Override
    public float getClipOffsetY() {
        return clipY;
    }
    
    @Override
    public int getCurrentTileIndex() {
        return tileIndex;
    }
    
    @Override
    public ITextureRegion getTextureRegion() {
        // When a replacement region is set, the current tile's region is read from it.
        return tiledRegion == null ? super.getTextureRegion() : tiledRegion.getTextureRegion(tileIndex);
    }
    
    @Override
    public ITiledTextureRegion getTiledTextureRegion() {
        return tiledRegion == null ? super.getTiledTextureRegion() : tiledRegion;
    }

    @Override
    protected void onUpdateVertices() {
        // Replaces the superclass vertex update. Clipping must run first because it sets the
        // fractions that updateUvs reads.
        updateClipping(this);
        updateUvs(this);
    }
    
    @Override
    public void setCurrentTileIndex(final int pTileIndex) {
        // Vertices are rebuilt after the superclass call so the clipping also applies to the new
        // tile.
        super.setCurrentTileIndex(pTileIndex);
        this.tileIndex = pTileIndex;
        this.onUpdateVertices();
    }
    
    
}
