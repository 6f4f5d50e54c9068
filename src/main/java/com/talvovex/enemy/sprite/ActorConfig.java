/*
 * Holds the movement and texture values that a PhysicsActor is built from. The no-argument and
 * texture-only constructors leave jump impulse, walk speed and jump time at 0 and actionDuration
 * at 1.
 */
package com.talvovex.enemy.sprite;

/**
 * Movement and look settings for an actor. Enemy passes jumpImpulse 1, jumpTime 1 and
 * actionDuration 2; Player passes 200, 12, 0.8 and 0.2.
 */
public class ActorConfig {
	public float jumpImpulse;
	public float walkSpeed;
	public float jumpTime;
	public String textureName;
	public float actionDuration;

	public ActorConfig() {
		this.jumpImpulse = 0.0F;
		this.walkSpeed = 0.0F;
		this.jumpTime = 0.0F;
		this.textureName = "";
		this.actionDuration = 1.0F;
	}

	/**
	 * The empty default name is set first and then replaced by the argument.
	 */
	public ActorConfig(String textureName) {
		this.jumpImpulse = 0.0F;
		this.walkSpeed = 0.0F;
		this.jumpTime = 0.0F;
		this.textureName = "";
		this.actionDuration = 1.0F;
		this.textureName = textureName;
	}

	/**
	 * Arguments follow field order, so Enemy takes its walk speed from its EnemyType while its
	 * impulse, jump time and duration are fixed.
	 */
	public ActorConfig(String textureName, float jumpImpulse, float walkSpeed,
			float jumpTime, float actionDuration) {
		this.textureName = textureName;
		this.jumpImpulse = jumpImpulse;
		this.walkSpeed = walkSpeed;
		this.jumpTime = jumpTime;
		this.actionDuration = actionDuration;
	}
}
