/*
 * Pairs an animated target with a mutable float distance so that lists of these entries can be
 * sorted by DistanceComparator.
 */
package com.talvovex.scene;

import com.talvovex.enemy.AnimatedEntity;

class DistanceEntry {
    final IngameScene level;
    public float distance;
    public AnimatedEntity target;

    public DistanceEntry(IngameScene level, float distance, AnimatedEntity target) {
        this.level = level;
        this.distance = distance;
        this.target = target;
    }
}
