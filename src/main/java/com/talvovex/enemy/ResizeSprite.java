/*
 * An AnimatedSprite whose reported width and height follow the texture region of the current tile
 * instead of a size fixed when it was built. Switching to a tile of different size calls the
 * optional UpdateCallback before the switch. It then rebuilds the vertices so the quad takes the
 * new size.
 */
package com.talvovex.enemy;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.talvovex.callback.UpdateCallback;

public class ResizeSprite extends AnimatedSprite {

	private UpdateCallback resizeListener;

	public ResizeSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		resizeListener = null;
	}

	public ResizeSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			UpdateCallback listener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.resizeListener = listener;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The callback is dropped after disposal so a disposed sprite no longer calls it.
		resizeListener = null;
	}

	@Override
	public float getHeight() {
		// Reported size is the current tile region's size, not a stored width or height.
		return this.getTextureRegion().getHeight();
	}

	@Override
	public float getWidth() {
		return this.getTextureRegion().getWidth();
	}

	@Override
	public void setCurrentTileIndex(int pCurrentTileIndex) {
		ITextureRegion textureRegion = this.getTiledTextureRegion()
				.getTextureRegion(pCurrentTileIndex);
		float w = textureRegion.getWidth();
		float h = textureRegion.getHeight();
		// Compared before the super call, while getTextureRegion still reports the old tile; going
		// from 32x32 to 32x48 fires the callback, while the same size does not.
		if (w != this.getTextureRegion().getWidth()
				|| h != this.getTextureRegion().getHeight()) {
			// Size did change
			if (resizeListener != null) {
				// Fires before the tile changes, so the callback still sees the old size.
				resizeListener.tick();
			}
		}
		super.setCurrentTileIndex(pCurrentTileIndex);
		// Width and height now come from the new tile, so the vertices are rebuilt for the quad to
		// match.
		this.onUpdateVertices();
	}

}
