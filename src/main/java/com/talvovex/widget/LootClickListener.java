/*
 * One callback per click; its void return gives the widget no word on whether the item was taken.
 */
package com.talvovex.widget;

import com.talvovex.enemy.LootEntity;

/**
 * Gets the item shown by the button and the touch point in the button's local coordinates.
 */
public interface LootClickListener {
    void onItemClicked(LootEntity pItem, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
