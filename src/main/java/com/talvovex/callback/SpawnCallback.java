/*
 * Receives a spawn request: a type, an amount range and an x, y position.
 */
package com.talvovex.callback;

public interface SpawnCallback {
	public void onSpawn(int type, int minAmount, int maxAmount, float x, float y);
}
