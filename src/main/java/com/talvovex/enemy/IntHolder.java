/*
 * Wraps one mutable int so every holder of the reference sees updates.
 */
package com.talvovex.enemy;

public class IntHolder {
	public int value;

	public IntHolder(int value) {
		super();
		this.value = value;
	}

}
