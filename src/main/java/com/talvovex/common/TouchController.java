/*
 * Holds one activation flag for an activity. It is set in the constructor, turned on by activate,
 * and turned off by destroy.
 */
package com.talvovex.common;

import android.app.Activity;

/**
 * Tracks whether an activity's touches have activated it: MainActivity activates it on the first
 * finished touch. It starts as the active argument says.
 */
public class TouchController {

    private boolean active;

    public TouchController(Activity activity, boolean active, int mode) {
        // Only the active flag is kept; the activity and mode are not stored.
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
    }

    /** Lets go of the activation with the activity. */
    public void destroy() {
        // After this, isActive returns false until activate is called again.
        active = false;
    }
}
