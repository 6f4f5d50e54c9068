package com.talvovex.scene;

import com.talvovex.entity.item.PhysicsActor;

/**
 * Pairs an item with its distance so ItemDistanceComparator can sort it.
 */
class ItemEntry  {
	public float distance;
	public PhysicsActor item;
	
	final GameScene owner;
	
	public ItemEntry(GameScene owner, float distance, PhysicsActor item) {
		this.owner = owner;
		this.distance = distance;
		this.item = item;
	}
}
