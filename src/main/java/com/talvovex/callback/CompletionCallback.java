/*
 * No-argument notification that implementations receive through onComplete.
 */
package com.talvovex.callback;

public interface CompletionCallback {

	public void onComplete();
}
