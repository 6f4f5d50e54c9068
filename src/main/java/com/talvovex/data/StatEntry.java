/*
 * Serializable stat entry pairing a name with an integer level and a float value. The constructor
 * sets all three, and setters can replace each one later.
 */
package com.talvovex.data;

import java.io.Serializable;

public class StatEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	int level;
	float value;

	public StatEntry(String name, int level, float value) {
		this.name = name;
		this.level = level;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public float getValue() {
		return value;
	}
}
