/*
 * Pairs an animated target with its distance, which is the sort key of TargetDistanceComparator.
 */
package com.talvovex.scene;

import com.talvovex.enemy.AnimatedEntity;

class TargetEntry  {
	public float distance;
	public AnimatedEntity target;
	
	final TrainingScene owner;
	
	public TargetEntry(TrainingScene owner, float distance, AnimatedEntity target) {
		this.owner = owner;
		this.distance = distance;
		this.target = target;
	}
}
