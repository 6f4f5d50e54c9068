/*
 * Only the fraction is passed, not the list or a pixel offset.
 */
package com.talvovex.widget;

/**
 * Told how far a list is scrolled, from about 0 (first item at the start) to 1 (last item shown).
 */
public interface ScrollListener {
    void onScrollChanged(float progress);
}
