package com.talvovex.enemy.sprite;

/**
 * Defaults leave both speeds and the attack delay at zero, the name empty and the scale at 1.
 */
public class ActorStats {
	public float walkSpeed;
	public float jumpSpeed;
	public float attackDelay;
	public String name;
	public float scale;

	public ActorStats() {
		this.walkSpeed = 0;
		this.jumpSpeed = 0;
		this.attackDelay = 0;
		this.name = "";
		this.scale = 1F;
	}

	public ActorStats(String statString, float walkSpeed, float jumpSpeed,
			float attackDelay, float scale) {
		this.name = statString;
		this.walkSpeed = walkSpeed;
		this.jumpSpeed = jumpSpeed;
		this.attackDelay = attackDelay;
		this.scale = scale;
	}
}
