/*
 * Item record extending ItemData with a list of float level values.
 */
package com.talvovex.data;

import java.util.ArrayList;

public class ArmorData extends ItemData {

	ArrayList<Float> levels;

	public void setLevels(ArrayList<Float> levels) {
		this.levels = levels;
	}

	public ArrayList<Float> getLevels() {
		return levels;
	}
}
