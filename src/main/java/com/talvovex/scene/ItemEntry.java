/*
 * Pairs a physics item with its distance, which is the key ItemDistanceComparator sorts on.
 */
package com.talvovex.scene;

import com.talvovex.enemy.sprite.PhysicsActor;

class ItemEntry  {
	public float distance;
	public PhysicsActor item;
	
	final TrainingScene owner;
	
	public ItemEntry(TrainingScene owner, float distance, PhysicsActor item) {
		this.owner = owner;
		this.distance = distance;
		this.item = item;
	}
}
