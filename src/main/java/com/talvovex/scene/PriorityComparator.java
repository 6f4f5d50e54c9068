/*
 * Sorts PriorityEntry objects by ascending priority through the raw Comparator interface;
 * comparing any other type throws ClassCastException in the cast.
 */
package com.talvovex.scene;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    final IngameScene level;

    PriorityComparator(IngameScene level) {
        this.level = level;
    }

    public int comparePriority(PriorityEntry y1, PriorityEntry y2) {
        return Float.compare(y1.priority, y2.priority);
    }

    @Override
    public int compare(Object x1, Object x2) {
        return comparePriority((PriorityEntry) x1, (PriorityEntry) x2);
    }
}
