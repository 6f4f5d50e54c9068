/*
 * Serializable item record. It holds a name, an id, active and locked flags, a current stage, and
 * six parallel arrays (indices, widths, heights, xs, ys, angles). SaveData reads widths at the
 * stage index, so stage must stay below that array's length.
 */
package com.talvovex.data;

import java.io.Serializable;

public class ItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	int id;

	int count;
	int[] indices;
	float widths[];
	float heights[];
	float[] xs;
	float[] ys;
	float[] angles;

	boolean active = false;
	int stage = 0;

	boolean locked = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reallocates all six arrays at the new length and drops their old contents, so call it before
	 * filling them. The single-array setters replace one array without checking it against count.
	 */
	public void setCount(int count) {
		this.count = count;
		indices = new int[count];
		widths = new float[count];
		heights = new float[count];
		xs = new float[count];
		ys = new float[count];
		angles = new float[count];
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setWidths(float[] widths) {
		this.widths = widths;
	}

	public void setIndices(int[] indices) {
		this.indices = indices;
	}

	public int getCount() {
		return count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setHeights(float[] heights) {
		this.heights = heights;
	}

	public int getId() {
		return id;
	}

	public void setXs(float[] xs) {
		this.xs = xs;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int[] getIndices() {
		return indices;
	}

	public void setYs(float[] ys) {
		this.ys = ys;
	}

	public float[] getWidths() {
		return widths;
	}

	public void setAngles(float[] angles) {
		this.angles = angles;
	}

	public float[] getHeights() {
		return heights;
	}

	public float[] getXs() {
		return xs;
	}

	public float[] getYs() {
		return ys;
	}

	public float[] getAngles() {
		return angles;
	}

	public boolean isActive() {
		return active;
	}

	public int getStage() {
		return stage;
	}

	public boolean isLocked() {
		return locked;
	}
}
