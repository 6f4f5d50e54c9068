/*
 * Single-method callback with no return value, so the row cannot learn whether the click was used.
 */
package com.talvovex.widget;

import org.andengine.entity.IEntity;

/**
 * Told when a shop row's button is released: the row, its slot in the list and its index (the
 * shop tab it belongs to).
 */
public interface ItemClickListener {
    void onItemClick(IEntity item, int slot, int type);
}
