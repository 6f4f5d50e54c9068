/*
 * Holds the base state for physics-world entities: the Box2D body, counters for score, coins and
 * keys, and hit points that start at EntityDef.startHp. Contact handling is left to subclasses
 * through four abstract callbacks.
 */
package com.talvovex.enemy;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;

/**
 * Represents an entity in a physics world.
 */
public abstract class PhysicsEntity extends IntHolder {
	/**
	 * Not set here; PhysicsActor assigns it in its constructor.
	 */
	public Body body;

	public int score;
	public int coins;
	public int keyCount;

	public float speed;

	public int zOrder;
	public String tag;

	protected final int groupId;
	protected final boolean active;

	public int maxHitPoints;
	public int hitPoints;

	public PhysicsEntity(EntityDef entityDef) {
		// parentId is handed to the IntHolder constructor.
		super(entityDef.parentId);
		this.groupId = entityDef.group;
		this.active = entityDef.active;
		this.maxHitPoints = entityDef.startHp;
		this.hitPoints = maxHitPoints;
	}

	public abstract void onBodyHit(Body other);

	public abstract void onContactBegin(Contact contact);

	public abstract void onBodyLeave(Body other);

	public abstract void onContactEnd(Contact contact);
}
