package com.talvovex.ui;

/**
 * Sized through setSize2 and placed with setPosition; layout() arranges it. setClipSize sets the
 * area it is clipped to.
 */
public interface Positionable {

	void setSize2(float width, float height);

	void layout();
	
	float getWidth2();

	void setPosition(float x, float y);

	float getHeight2();

	void setClipSize(float clipWidth, float clipHeight);

}
