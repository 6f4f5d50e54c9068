package com.talvovex.widget;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.talvovex.ui.Positionable;

/**
 * A clipped sprite keeps computing the shape and the texture coordinates that
 * fit inside it's specified boundary.
 * 
 * This modifies existing vertices' data instead of replacing a new pile of new
 * ones.
 */
public class ClippedSprite extends Sprite implements Positionable {
    // Floats per vertex in the buffer: position at 0 and 1, texture coordinates at 3 and 4
    private static final int VERTEX_SIZE = 5;

    private float uMin;
    private float vMin;
    private float uMax;
    private float vMax;

    private float offsetX = 0;
    private float offsetY = 0;
    private float clipWidth;
    private float clipHeight;

    private ITextureRegion regionOverride;

    public ClippedSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        // The clip area starts at the sprite's own size and both offsets are 0, so nothing is
        // clipped until setClipSize and setClipOffset change them.
        this.clipWidth = pWidth;
        this.clipHeight = pHeight;
        // These fields are only set after the superclass constructor has returned, so the vertices
        // are computed again below once the fields hold their values.
        this.regionOverride = pTextureRegion;
        // Call it immediately
        onUpdateVertices();
    }

    public ClippedSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
    }

    // The flip setters call this; the coordinates are written with the current clip fractions.
    @Override
    protected void onUpdateTextureCoordinates() {
        updateTextureCoordinates(this);
    }

    private void updateTextureCoordinates(ClippedSprite pSprite) {
        final float[] spriteVertexBufferData = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();
        ITextureRegion pTextureRegion = pSprite.getTextureRegion();
		final ITexture spriteTexture = pTextureRegion.getTexture();

		final float textureWidth = spriteTexture.getWidth();
		final float textureHeight = spriteTexture.getHeight();

		final float textureX = pTextureRegion.getTextureX();
		final float textureY = pTextureRegion.getTextureY();
		final float scale = pTextureRegion.getScale();
		final float textureRegionWidthScaled = pTextureRegion.getWidth() / scale;
		final float textureRegionHeightScaled = pTextureRegion.getHeight() / scale;
        
		// This maps the kept fraction into the texture. For example, texture width 512, textureX
		// 64, region width 128 at scale 1, uMin 0.25 and uMax 1 give u = 96/512 = 0.1875 and u2 =
		// 192/512 = 0.375.
		float u = (uMin * textureRegionWidthScaled + textureX) / textureWidth;
		float u2 = (textureX + textureRegionWidthScaled * uMax) / textureWidth;

		float v = (vMin * textureRegionHeightScaled + textureY) / textureHeight;
		float v2 = (textureY + vMax * textureRegionHeightScaled) / textureHeight;

		// A vertical flip swaps v and v2 and a horizontal flip swaps u and u2, so both together
		// turn the sprite by 180 degrees.
		if (pSprite.isFlippedVertical()) {
			final float temp = v;
			v = v2;
			v2 = temp;
		}
		if (pSprite.isFlippedHorizontal()) {
			final float temp = u;
			u = u2;
			u2 = temp;
		}

		// Texture coordinates sit at floats 3 and 4 of each vertex.
		final int spriteVertexBufferDataOffset = 3;
		if (pTextureRegion.isRotated()) {
			/* Exchange (tx1, ty2) and (tx2, ty1). */
			// Top-left
			spriteVertexBufferData[spriteVertexBufferDataOffset] = u2;
			spriteVertexBufferData[spriteVertexBufferDataOffset + 1] = v;
			// Bottom-left
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE] = u;
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE + 1] = v;
			// Top-right
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 2] = u2;
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 2 + 1] = v2;
			// Bottom-right
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 3] = u;
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 3 + 1] = v2;
		} else {
			// Top-left
			spriteVertexBufferData[spriteVertexBufferDataOffset] = u;
			spriteVertexBufferData[spriteVertexBufferDataOffset + 1] = v;
			// Bottom-left
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE] = u;
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE + 1] = v2;
			// Top-right
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 2] = u2;
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 2 + 1] = v;
			// Bottom-right
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 3] = u2;
			spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 3 + 1] = v2;
		}

        // This marks the buffer so the edited floats are sent to the GPU again.
        this.getVertexBufferObject().setDirtyOnHardware();
    }

    private void updateVertexPositions(ClippedSprite pSprite) {
        // [0][1] = LEFT, TOP
        // [5][6] = LEFT, BOTTOM
        // [10][11] = RIGHT, TOP
        // [15][16] = RIGHT, BOTTOM
        final float[] spriteVertexBufferData = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();

        float left;
        float top;
        float right;
        float bottom;

        final float spriteWidth = pSprite.getWidth();
        final float spriteHeight = pSprite.getHeight();
        // Clipping
        if (pSprite.offsetX < 0) {
            // Clip left
            left = -pSprite.offsetX;
            // When the sprite lies entirely past the left edge, both edges meet at spriteWidth and
            // the quad has zero width.
            if (left > spriteWidth) {
                right = spriteWidth;
                left = spriteWidth;
            } else {
                right = spriteWidth;
            }
        } else if (pSprite.offsetX + spriteWidth > pSprite.clipWidth) {
            // Clip right
            left = 0;
            // For example, clipWidth 200, offsetX 150 and width 100 give right 50. Once offsetX
            // passes the clip edge, right turns negative and the quad collapses to zero width at
            // 0.
            right = pSprite.clipWidth - pSprite.offsetX;
            if (right < left) {
                left = 0;
                right = 0;
            }
        } else {
            // Not clipping
            left = 0;
            right = spriteWidth;
        }

        if (pSprite.offsetY < 0) {
            // Clip top
            top = -pSprite.offsetY;
            if (top > spriteHeight) {
                bottom = spriteHeight;
                top = spriteHeight;
            } else {
                bottom = spriteHeight;
            }
        } else if (pSprite.offsetY + spriteHeight > pSprite.clipHeight) {
            // Clip bottom
            top = 0;
            bottom = pSprite.clipHeight - pSprite.offsetY;
            if (bottom < top) {
                top = 0;
                bottom = 0;
            }
        } else {
            // Not clipping
            top = 0;
            bottom = spriteHeight;
        }

        // These are the fractions of the sprite that stay visible, from 0 to 1. For example, width
        // 100 and offsetX -30 give left 30 and right 100, so uMin is 0.3 and uMax is 1. A zero
        // width or height makes them NaN.
        uMin = left / pSprite.getWidth();
        uMax = right / pSprite.getWidth();
        vMin = top / pSprite.getHeight();
        vMax = bottom / pSprite.getHeight();

        // Positions
        spriteVertexBufferData[0] = left;
        spriteVertexBufferData[1] = top;
        spriteVertexBufferData[0 + VERTEX_SIZE * 1] = left;
        spriteVertexBufferData[1 + VERTEX_SIZE * 1] = bottom;
        spriteVertexBufferData[0 + VERTEX_SIZE * 2] = right;
        spriteVertexBufferData[1 + VERTEX_SIZE * 2] = top;
        spriteVertexBufferData[0 + VERTEX_SIZE * 3] = right;
        spriteVertexBufferData[1 + VERTEX_SIZE * 3] = bottom;

        this.getVertexBufferObject().setDirtyOnHardware();
    }

    @Override
    protected void onUpdateVertices() {
        // Positions must come first: updateVertexPositions sets uMin, uMax, vMin and vMax, which
        // updateTextureCoordinates turns into texture coordinates. Swapping the two calls would
        // pair the new positions with the previous fractions.
        updateVertexPositions(this);
        updateTextureCoordinates(this);
    }

    public void setRegion(ITextureRegion region) {
        this.regionOverride = region;
        // This takes on the new region's size, whereas replaceRegion keeps the current size and
        // redraws the new region into it.
        this.setSize(region.getWidth(), region.getHeight());
    }

    @Override
    public void layout() {
        // do nothing
    }

    @Override
    public float getClipOffsetX() {
        return offsetX;
    }

    @Override
    public void setClipSize(float pX, float pY) {
        // This does not redraw; the new area applies at the next onUpdateVertices, for example
        // through setClipOffset.
        this.clipWidth = pX;
        this.clipHeight = pY;
    }
    
    @Override
    public void setClipOffset(float pX, float pY) {
        this.offsetX = pX;
        this.offsetY = pY;
        for (int index = 0; index < this.getChildCount(); index++) {
            Positionable positionable = (Positionable) this.getChildByIndex(index);
            // Children get the clip size first because their setClipOffset redraws with it. Each
            // child's offset is this offset plus its local position, so offset (-10, 5) and a
            // child at (20, 0) give (10, 5). Every child must implement Positionable, or the cast
            // throws ClassCastException.
            positionable.setClipSize(clipWidth, clipHeight);
            positionable.setClipOffset(offsetX + this.getChildByIndex(index).getX(),
                    offsetY + this.getChildByIndex(index).getY());
        }
        this.onUpdateVertices();
    }

    public void replaceRegion(ITextureRegion region) {
        this.regionOverride = region;
        onUpdateVertices();
    }

	@Override
	public float getClipOffsetY() {
		return offsetY;
	}  
	
    @Override
    public ITextureRegion getTextureRegion() {
    	// updateTextureCoordinates reads the region through this method; a null override falls
    	// back to the superclass region.
    	return regionOverride == null ? super.getTextureRegion() : regionOverride;
    }
}
