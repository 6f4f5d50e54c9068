/*
 * Holds the settings of one enemy kind as plain public fields with no logic of their own.
 * RangedEnemy reads fields of these names from its config: detectRange and attackDelay time its
 * shots, and projectileId, projectileDamage, attackDuration and projectileTexture go into each
 * AnimationConfig it sends.
 */
package com.talvovex.enemy;

/**
 * Settings of one enemy kind. Enemy writes the map's "gold" and "delayattack" into it, so every
 * enemy needs its own instance.
 */
public class EnemyType {
	/** Hit points until the map's "HP" replaces them. */
	public int hitPoints;
	/** Lives: -1 respawns for ever, 1 never respawns. */
	public int lives;
	/** Walking speed in metres per second. */
	public float walkSpeed;
	public int gold;
	public int reward;
	/** Pickup type dropped on death: 1 coin, 2 coins, 3 key, 4 health. */
	public int spawnType;
	/** Distance in pixels from which a B or M enemy shoots. */
	public float attackRange;
	/** Pause between attack cycles in seconds. */
	public float attackDelay;
	/** Length of one attack in seconds; melee damage lands halfway. */
	public float attackDuration;
	/** Id and sprite type of the projectile. */
	public int projectileId;
	/** Damage of the projectile. */
	public float projectileDamage;
	/** Horizontal distance in pixels within which an F enemy shoots. */
	public float detectRange;
	/** Base path of the projectile texture. */
	public String projectileTexture;
}
