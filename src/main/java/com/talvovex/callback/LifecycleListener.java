package com.talvovex.callback;

/**
 * Paired show and hide notifications with no arguments or results.
 */
public interface LifecycleListener {

	public void onShow();

	public void onHide();

}
