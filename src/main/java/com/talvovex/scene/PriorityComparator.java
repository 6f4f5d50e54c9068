package com.talvovex.scene;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    final IngameScene level;

    PriorityComparator(IngameScene level) {
        this.level = level;
    }

    public int comparePriority(PriorityEntry y1, PriorityEntry y2) {
        // The difference is truncated to int, so priorities 5.9 and 5.0 compare as equal (0).
        return (int) (y1.priority - y2.priority);
    }

    @Override
    public int compare(Object x1, Object x2) {
        return comparePriority((PriorityEntry) x1, (PriorityEntry) x2);
    }
}
