/*
 * Holds the numbers of one attack: damage, timing, reach and projectile art. The id decides
 * whether a pooled projectile can be reused for it.
 */
package com.talvovex.callback;

import org.andengine.entity.sprite.AnimationData;

/**
 * One attack: a hero weapon, or the projectile an enemy or the boss sends along a path.
 */
public class AnimationConfig {
	/** Pool key: a finished projectile is reused only for a config with the same id. */
	public int id;
	/** 1 is a melee strike; any other value fires a projectile. */
	public int attackType;
	public float damage;
	/** Seconds between two attacks. */
	public float interval;
	/** Flight time of a projectile in seconds. */
	public float duration;
	/** Reach in pixels: the width of a melee strike, or how far a projectile flies. */
	public float range;
	/** Base path of the projectile texture (.png and .txt); empty for melee. */
	public String actorType;
	/** Key for EnemySprites.getAnimationData; 23 is the boss rock, which does not turn. */
	public int spriteType;
	/** Region map of the weapon skin laid over the hero; set after construction. */
	public String spritePath;
	/**
	 * Not set by the constructor, so it stays null until assigned.
	 */
	public AnimationData animationData;

	/**
	 * The third argument is not stored. spritePath and animationData must be assigned separately.
	 */
	public AnimationConfig(int id, int attackType, float unused, float damage, float interval,
			float duration, float range, String actorType, int spriteType) {
		this.id = id;
		this.attackType = attackType;
		this.damage = damage;
		this.interval = interval;
		this.duration = duration;
		this.range = range;
		this.actorType = actorType;
		this.spriteType = spriteType;
	}
}
