/*
 * Single no-argument hook; each implementation decides what invoke does.
 */
package com.talvovex.callback;

public interface Callback {

	public void invoke();
}
