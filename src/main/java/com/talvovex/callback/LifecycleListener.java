package com.talvovex.callback;

/**
 * Paired press and release notifications with no arguments or results.
 */
public interface LifecycleListener {

	public void onPress();

	public void onRelease();

}
