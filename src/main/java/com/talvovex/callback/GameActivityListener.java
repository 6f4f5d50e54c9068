package com.talvovex.callback;

import com.talvovex.scene.BaseScene;

import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * attach and detach get an index plus the activity; register and unregister get a scene.
 */
public interface GameActivityListener {
	
	public int getLayer();
	public void attach(int idx, SimpleBaseGameActivity ctx);
	public void detach(int idx, SimpleBaseGameActivity ctx);
	public void register(BaseScene scene);
	public void unregister(BaseScene scene);
}
