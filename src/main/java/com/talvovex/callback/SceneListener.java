package com.talvovex.callback;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Key and touch handlers return boolean results; the other methods receive the affected Scene.
 */
public interface SceneListener {

	public void removeFromScene(Scene scene);

	/**
	 * zIndex is the z-index the implementation gives its shapes in the scene.
	 */
	public void addToScene(Scene scene, int zIndex);

	// キーイベント
	public boolean onKeyEvent(int keyCode, KeyEvent event);

	// タッチイベント
	public boolean onTouchEvent(TouchEvent touchEvent);

	public void detachFromScene(Scene scene);

}
