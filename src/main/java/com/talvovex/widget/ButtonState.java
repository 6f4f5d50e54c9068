/*
 * Three button states, each carrying a fixed integer code returned by getValue.
 */
package com.talvovex.widget;

enum ButtonState {
	NORMAL(0), PRESSED(1), DISABLED(2);
	private final int value;

	private ButtonState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
