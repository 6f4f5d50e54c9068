/*
 * No-argument hook that implementations receive through tick().
 */
package com.talvovex.callback;

public interface UpdateCallback {

	public void tick();
}
