/*
 * Item record extending ItemData with an integer level and a list of float values, both set
 * through plain accessors.
 */
package com.talvovex.data;

import java.util.ArrayList;

public class ListItemData extends ItemData {

	int level;

	ArrayList<Float> values;

	public void setValues(ArrayList<Float> values) {
		this.values = values;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public ArrayList<Float> getValues() {
		return values;
	}

}
