package com.talvovex.ui;

/**
 * Sized through setSize2 and placed with setPosition; layout() arranges it.
 */
public interface Positionable {

	void setSize2(float width, float height);

	void layout();
	
	float getWidth2();

	void setPosition(float x, float y);

	float getHeight2();

}
