/*
 * A ButtonSprite that uses one texture for both states and shows a press by tinting itself to 70%
 * grey, optionally telling a LifecycleListener when the press starts and ends. Only the first
 * constructor takes a press listener and only the third a click listener, so none has both. After
 * the tint step every touch still goes through the normal ButtonSprite handling.
 */
package com.talvovex.ui2;

import com.talvovex.callback.LifecycleListener;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PressFeedbackButton extends ButtonSprite {
	
	private final LifecycleListener pressListener;
	
	public PressFeedbackButton(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, LifecycleListener pressListener) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, null);
		this.pressListener = pressListener;
	}
	
	public PressFeedbackButton(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, null);
		this.pressListener = null;
	}
	
	public PressFeedbackButton(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		super(pX, pY, pTextureRegion, pTextureRegion, pVertexBufferObjectManager, pOnClickListener);
		this.pressListener = null;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Tinting applies only when there is no distinct pressed tile; the constructors pass the
		// same region for both tiles, so this holds for them.
		if (getTileCount() <= 1 || getTiledTextureRegion().getTextureRegion(0) == getTiledTextureRegion().getTextureRegion(1)) {
			if(pSceneTouchEvent.isActionDown()) {
				this.setColor(0.7f, 0.7f, 0.7f);
				if (pressListener != null) pressListener.onPress();
			} else if (pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				this.setColor(1.0f, 1.0f, 1.0f);
				if (pressListener != null) pressListener.onRelease();
			} else if (pSceneTouchEvent.isActionUp() && this.getState() == State.PRESSED) {
				this.setColor(1.0f, 1.0f, 1.0f);
				if (pressListener != null) pressListener.onRelease();
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	protected void onUpdateColor() {
		super.onUpdateColor();
	}

}
