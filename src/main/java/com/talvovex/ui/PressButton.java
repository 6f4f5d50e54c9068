/*
 * A button sprite using one texture for both its normal and pressed states, which gives feedback
 * by tinting. It dims to 0.7 grey on touch down and returns to white on release, cancel, or when
 * the touch leaves its bounds. Each of these events is forwarded to an optional lifecycle listener
 * before the ButtonSprite base class handles it. Disabling the button dims it the same way.
 */
package com.talvovex.ui;

import com.talvovex.callback.LifecycleListener;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.ButtonSprite.State;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PressButton extends ButtonSprite {

	private LifecycleListener listener = null;

	public PressButton(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, null);
	}

	public PressButton(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			LifecycleListener listener) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, null);
		this.listener = listener;
	}

	/**
	 * This constructor leaves the lifecycle listener null until setListener is called.
	 */
	public PressButton(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, pOnClickListener);
	}

	public void setListener(LifecycleListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// Tinting applies only when there is no distinct pressed tile; if the first two tiles
			// differ, only the base class's tile switch marks the press.
			if (getTileCount() <= 1 ||
					getTiledTextureRegion().getTextureRegion(0) == getTiledTextureRegion().getTextureRegion(1)) {
				setColor(0.7f, 0.7f, 0.7f);
			}
			if (listener != null)
				listener.onPress();
		} else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			if (getTileCount() <= 1 ||
					getTiledTextureRegion().getTextureRegion(0) == getTiledTextureRegion().getTextureRegion(1)) {
				setColor(1, 1, 1);
			}
			if (listener != null)
				listener.onRelease();
		} else if (pSceneTouchEvent.isActionUp()) {
			// A touch-up counts as a release only while the base class still reports the pressed
			// state.
			if (this.getState() == State.PRESSED) {
				if (getTileCount() <= 1 ||
						getTiledTextureRegion().getTextureRegion(0) == getTiledTextureRegion().getTextureRegion(1)) {
					setColor(1, 1, 1);
				}
				if (listener != null)
					listener.onRelease();
			}
		}
		// Passing the event on to the base class keeps its state handling and any click listener
		// working.
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	protected void onUpdateColor() {
		super.onUpdateColor();
	}

	@Override
	public void setEnabled(boolean pEnabled) {
		super.setEnabled(pEnabled);
		// Disabling uses the same dim tint as a press, and enabling resets to white, clearing any
		// press tint.
		if (!pEnabled) {
			setColor(0.7f, 0.7f, 0.7f);
		} else {
			setColor(1, 1, 1);
		}
	}

}
