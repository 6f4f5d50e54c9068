/*
 * Clips a tiled sprite to a rectangle given by a clip size and a clip offset, by rewriting
 * positions and texture coordinates in place in its existing vertex buffer. setClipOffset stores
 * the offset, passes the clip size and a shifted offset to every child, then calls
 * onUpdateVertices. That first works out the visible rectangle in local coordinates, with its
 * fractions of the sprite size, and then maps those fractions into the texture region of every
 * tile. setClipSize only stores the area, so it takes effect at the next redraw, such as
 * setClipOffset, setTiledRegion or setCurrentTileIndex.
 */
package com.talvovex.widget;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.talvovex.ui.Positionable;

/**
 * A clipped tiled sprite keeps computing the shape and the texture
 * coordinates that
 * fit inside it's specified boundary.
 */
public class ClippedTiledSprite extends TiledSprite implements Positionable {
	// Floats per vertex in the buffer: position at 0 and 1, texture coordinates at 3 and 4
	private static final int VERTEX_SIZE = 5;

	/**
	 * Visible part of the sprite as fractions from 0 to 1 of its width and height, written by
	 * updateVertexPositions and read by updateTextureCoordinates, which is why positions are
	 * updated first.
	 */
	private float uMin;
	private float vMin;
	private float uMax;
	private float vMax;

	private float offsetX = 0;
	private float offsetY = 0;
	/**
	 * Only read during redraws, so a change through setClipSize shows only after a later
	 * onUpdateVertices.
	 */
	private float clipWidth;
	private float clipHeight;

	/**
	 * Kept in this class and read by getTextureRegion to pick the tile from the override region;
	 * setCurrentTileIndex sets it together with the superclass index.
	 */
	private int tileIndex;

	/**
	 * Preferred by both region getters; only when it is null do they fall back to the superclass
	 * region.
	 */
	private ITiledTextureRegion tiledRegionOverride;

	public ClippedTiledSprite(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegions, pVertexBufferObjectManager);
		// The clip area starts at the sprite's own size and both offsets are 0, so nothing is
		// clipped until setClipSize and setClipOffset change them.
		this.clipWidth = pWidth;
		this.clipHeight = pHeight;
		this.tileIndex = 0;
		this.tiledRegionOverride = pTiledTextureRegions;
	}

	/**
	 * Uses the tiled region's own width and height as both sprite size and clip size, so the
	 * sprite starts unclipped.
	 */
	public ClippedTiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight(), pTiledTextureRegion, pVertexBufferObjectManager);
		this.clipWidth = pTiledTextureRegion.getWidth();
		this.clipHeight = pTiledTextureRegion.getHeight();
		this.tileIndex = 0;
		this.tiledRegionOverride = pTiledTextureRegion;
	}

	/**
	 * Gives every tile slot the same clipped fraction of its own tile region. Example: a region at
	 * texture x 64, width 32, scale 1, in a texture 256 wide, with uMin 0.25 and uMax 1, gives u =
	 * (8 + 64) / 256 = 0.28125 and u2 = 96 / 256 = 0.375.
	 */
	private void updateTextureCoordinates(ClippedTiledSprite pSprite) {
		final float[] spriteVertexBufferData = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();
		ITiledTextureRegion pTextureRegion = pSprite.getTiledTextureRegion();
		int tileCount = pSprite.getTileCount();
		int offsetUv = 0;
		for (int i = 0; i < tileCount; i++) {
			ITextureRegion tileTextureRegion = pTextureRegion.getTextureRegion(i);

			final ITexture spriteTexture = tileTextureRegion.getTexture();

			final float textureWidth = spriteTexture.getWidth();
			final float textureHeight = spriteTexture.getHeight();

			final float textureX = tileTextureRegion.getTextureX();
			final float textureY = tileTextureRegion.getTextureY();
			final float scale = tileTextureRegion.getScale();
			final float textureRegionWidthScaled = tileTextureRegion.getWidth() / scale;
			final float textureRegionHeightScaled = tileTextureRegion.getHeight() / scale;

			float u = (uMin * textureRegionWidthScaled + textureX) / textureWidth;
			float u2 = (textureX + textureRegionWidthScaled * uMax) / textureWidth;

			float v = (vMin * textureRegionHeightScaled + textureY) / textureHeight;
			float v2 = (textureY + vMax * textureRegionHeightScaled) / textureHeight;

			// A vertical flip swaps v and v2 and a horizontal flip swaps u and u2, so both
			// together turn the tile by 180 degrees.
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

			// Each tile takes six vertices
			final int spriteVertexBufferDataOffset = 3 + offsetUv * VERTEX_SIZE * 6;
			// The six slots, top-left, bottom-left, top-right, top-right, bottom-left,
			// bottom-right, must match the order of positions written by updateVertexPositions,
			// since each slot pairs one position with these coordinates.
			if (tileTextureRegion.isRotated()) {
				/* Exchange (tx1, ty2) and (tx2, ty1). */
				// Top-left
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 0] = u2;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 0] = v;
				// Bottom-left
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 1] = u;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 1] = v;
				// Top-right
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 2] = u2;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 2] = v2;
				// Top-right
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 3] = u2;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 3] = v2;
				// Bottom-left
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 4] = u;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 4] = v;
				// Bottom-right
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 5] = u;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 5] = v2;
			} else {
				// Top-left
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 0] = u;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 0] = v;
				// Bottom-left
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 1] = u;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 1] = v2;
				// Top-right
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 2] = u2;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 2] = v;
				// Top-right
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 3] = u2;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 3] = v;
				// Bottom-left
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 4] = u;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 4] = v2;
				// Bottom-right
				spriteVertexBufferData[spriteVertexBufferDataOffset + VERTEX_SIZE * 5] = u2;
				spriteVertexBufferData[spriteVertexBufferDataOffset + 1 + VERTEX_SIZE * 5] = v2;
			}

			offsetUv++;
		}
		this.getVertexBufferObject().setDirtyOnHardware();
	}

	/**
	 * Clips one side per axis: the left or top side when the offset is negative, otherwise the
	 * right or bottom side when the sprite reaches past the clip size. The same rectangle is then
	 * written into every tile's six vertices.
	 */
	private void updateVertexPositions(ClippedTiledSprite pSprite) {
		// [0][1] = LEFT, TOP
		// [5][6] = LEFT, BOTTOM
		// [10][11] = RIGHT, TOP
		// [15][16] = RIGHT, TOP
		// [20][21] = LEFT, BOTTOM
		// [25][26] = RIGHT, BOTTOM
		final float[] spriteVertexBufferData = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();

		float left;
		float top;
		float right;
		float bottom;

		final float spriteWidth = pSprite.getWidth();
		final float spriteHeight = pSprite.getHeight();
		// Clipping
		if (offsetX < 0) {
			// Clip left
			left = -offsetX;
			// Example with width 100: offset -20 gives left 20 and right 100, so uMin is 0.2;
			// offset -150 gives left 150, so both become 100 and the sprite has zero width.
			if (left > spriteWidth) {
				right = spriteWidth;
				left = spriteWidth;
			} else {
				right = spriteWidth;
			}
		} else if (offsetX + spriteWidth > clipWidth) {
			// Clip right
			left = 0;
			// Example with width 100 and clip width 80: offset 30 gives right 50, so uMax is 0.5;
			// offset 90 gives right -10, below left, so both become 0.
			right = clipWidth - offsetX;
			if (right < left) {
				left = 0;
				right = 0;
			}
		} else {
			// Not clipping
			left = 0;
			right = spriteWidth;
		}

		if (offsetY < 0) {
			// Clip top
			top = -offsetY;
			if (top > spriteHeight) {
				bottom = spriteHeight;
				top = spriteHeight;
			} else {
				bottom = spriteHeight;
			}
		} else if (offsetY + spriteHeight > clipHeight) {
			// Clip bottom
			top = 0;
			bottom = clipHeight - offsetY;
			if (bottom < top) {
				top = 0;
				bottom = 0;
			}
		} else {
			// Not clipping
			top = 0;
			bottom = spriteHeight;
		}

		// The clamps above keep these fractions within 0 to 1, and the texture coordinates then
		// take the same share of each tile.
		uMin = left / pSprite.getWidth();
		uMax = right / pSprite.getWidth();
		vMin = top / pSprite.getHeight();
		vMax = bottom / pSprite.getHeight();

		// Each tile slot gets the same six positions, so all tiles share one clip rectangle.
		int tileCount = pSprite.getTileCount();
		int offsetXy = 0;
		for (int i = 0; i < tileCount; i++) {
			// Positions
			// Top-Left
			spriteVertexBufferData[offsetXy + VERTEX_SIZE * 0] = left;
			spriteVertexBufferData[offsetXy + 1 + VERTEX_SIZE * 0] = top;
			// Bot-Left
			spriteVertexBufferData[offsetXy + VERTEX_SIZE * 1] = left;
			spriteVertexBufferData[offsetXy + 1 + VERTEX_SIZE * 1] = bottom;
			// Top-Right
			spriteVertexBufferData[offsetXy + VERTEX_SIZE * 2] = right;
			spriteVertexBufferData[offsetXy + 1 + VERTEX_SIZE * 2] = top;
			// Top-Right
			spriteVertexBufferData[offsetXy + VERTEX_SIZE * 3] = right;
			spriteVertexBufferData[offsetXy + 1 + VERTEX_SIZE * 3] = top;
			// Bot-Left
			spriteVertexBufferData[offsetXy + VERTEX_SIZE * 4] = left;
			spriteVertexBufferData[offsetXy + 1 + VERTEX_SIZE * 4] = bottom;
			// Bot-Right
			spriteVertexBufferData[offsetXy + VERTEX_SIZE * 5] = right;
			spriteVertexBufferData[offsetXy + 1 + VERTEX_SIZE * 5] = bottom;
			offsetXy = offsetXy + VERTEX_SIZE * 6;
		}

		this.getVertexBufferObject().setDirtyOnHardware();
	}

	/**
	 * Positions must come before texture coordinates, because updateTextureCoordinates reads the
	 * fractions updateVertexPositions has just set.
	 */
	@Override
	protected void onUpdateVertices() {
		updateVertexPositions(this);
		updateTextureCoordinates(this);
	}

	/**
	 * Example: offset (-10, 5) and a child at (20, 0) give the child (10, 5). A child that does
	 * not implement Positionable makes the cast throw ClassCastException.
	 */
	@Override
	public void setClipOffset(float pX, float pY) {
		this.offsetX = pX;
		this.offsetY = pY;
		for (int index = 0; index < this.getChildCount(); index++) {
			Positionable positionable = (Positionable) this.getChildByIndex(index);
			// Children get the clip size before their setClipOffset, which redraws with it. Each
			// child's offset is this offset plus its local position, and every child must
			// implement Positionable.
			positionable.setClipSize(clipWidth, clipHeight);
			positionable.setClipOffset(offsetX + this.getChildByIndex(index).getX(),
					offsetY + this.getChildByIndex(index).getY());
		}
		this.onUpdateVertices();
	}

	/**
	 * Redraws with the new region starting at its first tile; unlike a size change, the sprite
	 * keeps its current width and height.
	 */
	public void setTiledRegion(ITiledTextureRegion region) {
		this.tiledRegionOverride = region;
		this.tileIndex = 0; // Say goodbye to the current index
		this.onUpdateVertices();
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
		this.clipWidth = pX;
		this.clipHeight = pY;
	}

	@Override
	public float getClipOffsetY() {
		return offsetY;
	}

	/**
	 * Returns this class's copy, which setTiledRegion resets to 0 without touching the superclass
	 * index.
	 */
	@Override
	public int getCurrentTileIndex() {
		return this.tileIndex;
	}

	@Override
	public ITextureRegion getTextureRegion() {
		// With an override set, the current tile comes from it by tileIndex.
		return tiledRegionOverride == null ? super.getTextureRegion() : tiledRegionOverride.getTextureRegion(tileIndex);
	}

	@Override
	public ITiledTextureRegion getTiledTextureRegion() {
		return tiledRegionOverride == null ? super.getTiledTextureRegion() : tiledRegionOverride;
	}

	@Override
	public void setCurrentTileIndex(int pTileIndex) {
		super.setCurrentTileIndex(pTileIndex);
		this.tileIndex = pTileIndex;
		this.onUpdateVertices();
	}
}
