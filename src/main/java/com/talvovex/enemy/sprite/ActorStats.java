package com.talvovex.enemy.sprite;

/**
 * Defaults leave the jump impulse, walk speed and jump time at zero, the name empty and the
 * scale at 1.
 */
public class ActorStats {
	public float jumpImpulse;
	public float walkSpeed;
	public float jumpTime;
	public String name;
	public float scale;

	public ActorStats() {
		this.jumpImpulse = 0;
		this.walkSpeed = 0;
		this.jumpTime = 0;
		this.name = "";
		this.scale = 1F;
	}

	public ActorStats(String name, float jumpImpulse, float walkSpeed,
			float jumpTime, float scale) {
		this.name = name;
		this.jumpImpulse = jumpImpulse;
		this.walkSpeed = walkSpeed;
		this.jumpTime = jumpTime;
		this.scale = scale;
	}
}
