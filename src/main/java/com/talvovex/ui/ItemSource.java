/*
 * Supplies the item count, items by index, and per-index offsets, and builds the entity shown for
 * each item.
 */
package com.talvovex.ui;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

public interface ItemSource {

	int getCount();

	Object getItem(int index);

	Entity createEntity(RectangularShape padShape, Object item, int itemIndex, float x, float y);

	float getOffsetX(int index);

	float getOffsetY(int index);

}
