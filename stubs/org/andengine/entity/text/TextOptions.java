// Stand-in for AndEngine's TextOptions: line alignment and leading.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
    private final HorizontalAlign mHorizontalAlign;

    public TextOptions() {
        this(HorizontalAlign.LEFT);
    }

    public TextOptions(final HorizontalAlign pHorizontalAlign) {
        mHorizontalAlign = pHorizontalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return mHorizontalAlign;
    }

    /** Extra space between lines, in pixels. */
    public float getLeading() {
        // Always 0 here; AndEngine's returns the leading set at construction, 0 by default.
        return 0;
    }
}
