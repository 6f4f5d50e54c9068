// Stand-in for AndEngine's EaseQuartOut: f(t) = 1 - (1 - t)^4.
package org.andengine.util.modifier.ease;

public final class EaseQuartOut {
    private EaseQuartOut() {
    }

    public static float getValue(final float pPercentage) {
        final float t = 1 - pPercentage;
        return 1 - t * t * t * t;
    }
}
