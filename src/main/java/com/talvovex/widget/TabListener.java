/*
 * The flag comes from the caller, and TabButton always passes true.
 */
package com.talvovex.widget;

/**
 * Told when the player taps a TabButton.
 */
public interface TabListener {
    void onTabChanged(TabButton tab, boolean selected);
}
