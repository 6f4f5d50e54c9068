/*
 * Callback that ToggleSprite calls after each flip caused by a released touch.
 */
package com.talvovex.gfx.widget;

/**
 * Told when the player flips a ToggleSprite; state is its new value.
 */
public interface ToggleListener {
    void onToggled(ToggleSprite toggle, boolean state);
}
