/*
 * Sorts PriorityEntry objects by ascending priority. Float.compare places NaN after every number
 * and -0.0 before 0.0, which gives a consistent total order for sorting.
 */
package com.talvovex.scene;

import java.util.Comparator;

class PriorityOrderComparator implements Comparator {
    final IngameScene level;

    PriorityOrderComparator(IngameScene level) {
        this.level = level;
    }

    public int compareOrder(PriorityEntry y1, PriorityEntry y2) {
        // Same ordering as PriorityComparator.
        return Float.compare(y1.priority, y2.priority);
    }

    @Override
    public int compare(Object x1, Object x2) {
        return compareOrder((PriorityEntry) x1, (PriorityEntry) x2);
    }
}
