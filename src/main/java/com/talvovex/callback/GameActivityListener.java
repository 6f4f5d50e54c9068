package com.talvovex.callback;

import com.talvovex.scene.BaseScene;

import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * pushScreen and jumpToScreen get an id plus the activity; pushScene and jumpToScene get a scene.
 */
public interface GameActivityListener {
	
	public int getPreviousScreenId();
	public void pushScreen(int idx, SimpleBaseGameActivity ctx);
	public void jumpToScreen(int idx, SimpleBaseGameActivity ctx);
	public void pushScene(BaseScene scene);
	public void jumpToScene(BaseScene scene);
}
