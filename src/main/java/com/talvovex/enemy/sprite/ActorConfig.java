package com.talvovex.enemy.sprite;

/**
 * Movement and look settings for an actor. Enemy passes moveSpeed 1, range 1 and scale 2; Player
 * passes 200, 12, 0.8 and 0.2.
 */
public class ActorConfig {
	public float moveSpeed;
	public float jumpHeight;
	public float range;
	public String textureName;
	public float scale;

	public ActorConfig() {
		this.moveSpeed = 0.0F;
		this.jumpHeight = 0.0F;
		this.range = 0.0F;
		this.textureName = "";
		this.scale = 1.0F;
	}

	public ActorConfig(String textureName) {
		this.moveSpeed = 0.0F;
		this.jumpHeight = 0.0F;
		this.range = 0.0F;
		this.textureName = "";
		this.scale = 1.0F;
		this.textureName = textureName;
	}

	public ActorConfig(String textureName, float moveSpeed, float jumpHeight,
			float range, float scale) {
		this.textureName = textureName;
		this.moveSpeed = moveSpeed;
		this.jumpHeight = jumpHeight;
		this.range = range;
		this.scale = scale;
	}
}
