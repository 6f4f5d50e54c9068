/*
 * A button sprite with the same single-texture touch handling as PressButton, except that feedback
 * comes from scaling instead of tinting. Touch down grows the button from 1.0 to 1.1 over 0.2
 * seconds, and release, cancel or leaving its bounds shrinks it back. Press and release events go
 * to an optional lifecycle listener. When pulsing is on, onManagedUpdate moves the scale up and
 * down between 1.0 and 1.1 every frame.
 */
package com.talvovex.ui;

import com.talvovex.callback.LifecycleListener;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.ButtonSprite.State;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PulseButton extends ButtonSprite {

	private LifecycleListener listener = null;

	public PulseButton(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, null);
	}

	public PulseButton(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			LifecycleListener listener) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, null);
		this.listener = listener;
	}

	public PulseButton(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, pOnClickListener);
	}

	public void setListener(LifecycleListener listener) {
		this.listener = listener;
	}

	private boolean pulsing = false;

	/**
	 * Resets the scale to 1 and the direction to growing, so pulsing always restarts from the
	 * bottom of its range.
	 */
	public void setPulsing(boolean pulsing) {
		this.pulsing = pulsing;
		scaling = false;
		setScale(1.0f);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			if (getTileCount() <= 1 ||
					getTiledTextureRegion().getTextureRegion(0).equals(getTiledTextureRegion().getTextureRegion(1))) {
				// Each touch-down registers a new 0.2-second modifier; modifiers from earlier
				// touches are not cleared first.
				this.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.1f));
			}
			if (listener != null)
				listener.onPress();
		} else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			if (getTileCount() <= 1 ||
					getTiledTextureRegion().getTextureRegion(0).equals(getTiledTextureRegion().getTextureRegion(1))) {
				this.registerEntityModifier(new ScaleModifier(0.2f, 1.1f, 1.0f));
			}
			if (listener != null)
				listener.onRelease();
		} else if (pSceneTouchEvent.isActionUp()) {
			if (this.getState() == State.PRESSED) {
				if (getTileCount() <= 1 ||
						getTiledTextureRegion().getTextureRegion(0).equals(getTiledTextureRegion().getTextureRegion(1))) {
					this.registerEntityModifier(new ScaleModifier(0.2f, 1.1f, 1.0f));
				}
				if (listener != null)
					listener.onRelease();
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	/**
	 * True while the pulse is shrinking and false while it is growing; flipped only at the 1.0 and
	 * 1.1 bounds.
	 */
	private boolean scaling;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (pulsing) {
			if (scaling) {
				// The rate is 0.1 per second, so each half cycle takes about a second; at 60
				// frames per second each frame changes the scale by about 0.0017.
				setScale(getScaleX() - 0.1f * pSecondsElapsed);
				// The direction flips only after a bound is crossed, so the scale can slightly
				// overshoot 1.0 or 1.1 by up to one frame's step.
				if (getScaleX() <= 1.0f) {
					scaling = false;
				}
			} else {
				setScale(getScaleX() + 0.1f * pSecondsElapsed);
				if (getScaleX() >= 1.1f) {
					scaling = true;
				}
			}
		}
	}

	@Override
	protected void onUpdateColor() {
		super.onUpdateColor();
	}
}
