/*
 * Pairs a physics actor with a mutable float priority so that lists of these entries can be sorted
 * by the priority comparators.
 */
package com.talvovex.scene;

import com.talvovex.enemy.sprite.PhysicsActor;

class PriorityEntry {
    final IngameScene level;
    public float priority;
    public PhysicsActor target;

    public PriorityEntry(IngameScene level, float priority, PhysicsActor target) {
        this.level = level;
        this.priority = priority;
        this.target = target;
    }
}
