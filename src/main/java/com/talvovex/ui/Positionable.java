package com.talvovex.ui;

/**
 * Offset through setClipOffset and placed with setPosition; layout() arranges it. setClipSize sets the
 * area it is clipped to.
 */
public interface Positionable {

	void setClipOffset(float offsetX, float offsetY);

	void layout();
	
	float getClipOffsetX();

	void setPosition(float x, float y);

	float getClipOffsetY();

	void setClipSize(float clipWidth, float clipHeight);

}
