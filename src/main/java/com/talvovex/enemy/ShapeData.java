/*
 * Stores a rectangle's edges divided by RATIO at construction, an index passed to IntHolder, and a
 * points array kept as given.
 */
package com.talvovex.enemy;

import com.badlogic.gdx.math.Vector2;

public class ShapeData extends IntHolder {
	public final float left;
	public final float top;
	public float right;
	public float bottom;
	public Vector2[] points;

	public ShapeData(int idx, float left, float top, float right, float bottom, float RATIO, Vector2[] points) {
		super(idx);
		this.left = left / RATIO;
		this.top = top / RATIO;
		this.right = right / RATIO;
		this.bottom = bottom / RATIO;
		this.points = points;
	}
	
}
