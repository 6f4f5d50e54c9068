/*
 * Receives raw touch events on an item's entity, along with its index.
 */
package com.talvovex.ui;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

public interface ItemTouchListener {

	void onItemTouched(final TouchEvent event, ItemSource source, final IEntity entity, int itemIndex);

}
