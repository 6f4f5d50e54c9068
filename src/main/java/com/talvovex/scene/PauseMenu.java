/*
 * Draws a dimmed overlay with reset, resume and menu buttons in one row, their click handlers
 * supplied through the three setters. While visible it forwards each touch to the button that
 * contains it and consumes the touch; dismiss detaches the overlay and disposes its buttons.
 */
package com.talvovex.scene;

import android.content.res.AssetManager;

import com.talvovex.callback.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PauseMenu extends Rectangle {
	ButtonSprite resumeButton;
	ButtonSprite menuButton;
	ButtonSprite resetButton;

	public PauseMenu(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager, AssetManager assets, TextureManager textureManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		setColor(0, 0, 0, 0.45f);
		// Left to right the row is reset at x 251, resume at 407 and menu at 563, 156 apart at the
		// same y; each texture holds two frames side by side.
		resumeButton = new ButtonSprite(407, 246.5f, TextureCache.getInstance().loadTiledTextureRegion(assets, textureManager, "gfx/ingame/btn_resume.png", 2, 1),
				pVertexBufferObjectManager);
		menuButton = new ButtonSprite(563, 246.5f, TextureCache.getInstance().loadTiledTextureRegion(assets, textureManager, "gfx/ingame/btn_menu.png", 2, 1),
				pVertexBufferObjectManager);
		resetButton = new ButtonSprite(251, 246.5f, TextureCache.getInstance().loadTiledTextureRegion(assets, textureManager, "gfx/ingame/btn_reset.png", 2, 1),
				pVertexBufferObjectManager);

		attachChild(resumeButton);
		attachChild(menuButton);
		attachChild(resetButton);
	}

	public void dismiss() {
		clearEntityModifiers();
		clearUpdateHandlers();
		reset();
		detachSelf();
		// Takes the first child each pass because detaching shifts the rest; every child is
		// disposed as well as removed.
		while (getChildCount() > 0) {
			IEntity entity = getFirstChild();
			detachChild(entity);
			entity.dispose();
		}
	}

	public void setMenuListener(OnClickListener pOnClickListener) {
		menuButton.setOnClickListener(pOnClickListener);
	}

	public void setResetListener(OnClickListener pOnClickListener) {
		resetButton.setOnClickListener(pOnClickListener);
	}

	public void setResumeListener(OnClickListener pOnClickListener) {
		resumeButton.setOnClickListener(pOnClickListener);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// When hidden it reports the touch unhandled so other touch areas can take it.
		if (this.isVisible()) {
			if (resumeButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				resumeButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			if (menuButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				menuButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			if (resetButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				resetButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
			// Every touch on a visible menu is consumed, even one that misses all three buttons.
			return true;
		}

		return false;
	}
}
