/*
 * Orders DistanceEntry objects by ascending distance through the raw Comparator interface, so a
 * sorted list puts the smallest distance first.
 */
package com.talvovex.scene;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final IngameScene level;

    DistanceComparator(IngameScene level) {
        this.level = level;
    }

    public int compareDistance(DistanceEntry x1, DistanceEntry x2) {
        return Float.compare(x1.distance, x2.distance);
    }

    @Override
    public int compare(Object x1, Object x2) {
        // Both arguments must be DistanceEntry objects, or the cast throws ClassCastException.
        return compareDistance((DistanceEntry) x1, (DistanceEntry) x2);
    }
}
