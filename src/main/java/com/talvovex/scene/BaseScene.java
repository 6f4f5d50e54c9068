/*
 * Serves as the common parent of the game's scenes. Subclasses supply onLoad and onUnload and may
 * override the empty key, pause, resume and show hooks. destroy tears a scene down after onUnload:
 * it clears modifiers, touch areas and handlers, disposes every child and clears the engine's
 * update handlers. Touch handling remembers which touch area a press started in. On release it
 * sends that area a synthetic cancel event if the lift point lies outside it.
 */
package com.talvovex.scene;

import android.view.MotionEvent;

import com.talvovex.app.GameConstants;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.Constants;

public abstract class BaseScene extends Scene {
	protected SimpleBaseGameActivity activity;
	public int screenId;
	/**
	 * Area that contained the last press. It is set on action down only when some area contains
	 * the point, and cleared on action up.
	 */
	private ITouchArea activeTouchArea;

	public BaseScene() {
	}

	public abstract void onLoad();

	public abstract void onUnload();

	/** If can go back. */
	public boolean canGoBack() {
		return false;
	}

	public void onShow() {
	}

	/**
	 * Unload method
	 */
	public void destroy() {

		// Unload scene resources
		onUnload();

		this.clearEntityModifiers();
		this.clearTouchAreas();
		this.clearUpdateHandlers();
		this.reset();
		this.detachSelf();

		// Each child is detached before it is disposed, so every pass takes the next first child;
		// the loop ends when none remain.
		while (this.getChildCount() > 0) {
			IEntity child = this.getFirstChild();
			this.detachChild(child);
			child.dispose();
		}

		if (activity != null) {
			if (activity.getEngine() != null) {
				activity.getEngine().clearUpdateHandlers();
			}
		}
		// activity is null after destroy, and vibrate needs it set.
		activity = null;
	}

	public void onKeyUp(int keyCode) {
	}

	public void onKeyDown(int keyCode) {
	}

	public void vibrate() {
		if(GameConstants.vibrateOn) {
		long[] pattern = { 0, 100, 10 };
		// Android vibration pattern: wait 0 ms, vibrate 100 ms, pause 10 ms. Repeat index -1 plays
		// it once.
		activity.getEngine().vibrate(pattern, -1);
		}
	}

	public void onPause() {
	}

	public void onResume() {

	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {

		// The base Scene dispatches the event first. The bookkeeping below only tracks the pressed
		// area and never changes the returned value.
		boolean result = super.onSceneTouchEvent(pSceneTouchEvent);

		final ArrayList<ITouchArea> touchAreas = this.mTouchAreas;
		final float posX = pSceneTouchEvent.getX();
		final float posY = pSceneTouchEvent.getY();

		if (pSceneTouchEvent.isActionDown()) {
			if (touchAreas != null) {
				final int touchAreaCount = touchAreas.size();

				if (touchAreaCount > 0) {
					for (int i = 0; i < touchAreaCount; i++) {
						final ITouchArea touchArea = touchAreas.get(i);
						// The first area in list order that contains the point is remembered.
						if (touchArea.contains(posX, posY)) {
							this.activeTouchArea = touchArea;
							return result;
						}
					}

					return result;
				}
			}
		} else if (pSceneTouchEvent.isActionUp()) {
			if (this.activeTouchArea != null) {
				final float[] localCoordinates = this.activeTouchArea
						.convertSceneToLocalCoordinates(posX, posY);

				if (!this.activeTouchArea.contains(posX, posY)) {
					/* Fake a cancel-event, if the touch moved outside of the area. */
					final TouchEvent cancelTouchEvent = TouchEvent.obtain(
							localCoordinates[Constants.VERTEX_INDEX_X],
							localCoordinates[Constants.VERTEX_INDEX_Y],
							TouchEvent.ACTION_CANCEL,
							pSceneTouchEvent.getPointerID(), MotionEvent
									.obtain(pSceneTouchEvent.getMotionEvent()));
					// Example: a press that starts on a button and is lifted elsewhere reaches
					// that button as this cancel, at the lift point converted to the button's
					// local coordinates.
					this.activeTouchArea
							.onAreaTouched(
									cancelTouchEvent,
									localCoordinates[Constants.VERTEX_INDEX_X],
									localCoordinates[Constants.VERTEX_INDEX_Y]);
					cancelTouchEvent.recycle();
				}
				// Cleared on every up, so a later up without a new press does nothing here.
				this.activeTouchArea = null;
			}
		}

		return result;
	}
}
