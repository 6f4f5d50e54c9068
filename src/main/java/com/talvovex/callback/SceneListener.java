package com.talvovex.callback;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Key and touch handlers return boolean results; the other methods receive the affected Scene.
 */
public interface SceneListener {

	public void onSceneLoaded(Scene scene);

	/**
	 * state is a plain int whose meaning the caller defines.
	 */
	public void onSceneChanged(Scene scene, int state);

	// キーイベント
	public boolean onKeyEvent(int keyCode, KeyEvent event);

	// タッチイベント
	public boolean onTouchEvent(TouchEvent touchEvent);

	public void onSceneUnloaded(Scene scene);

}
