/*
 * Builds the configuration for an enemy in a map's "Enemy1" group from the first letter of its
 * name. Every type shares the same base stats, and a type that shoots gets a projectile id and its
 * range and flight time.
 */
package com.talvovex.app;

import com.talvovex.enemy.EnemyType;

/**
 * Settings of the enemies in a map's "Enemy1" group, by the first letter of the object's name: S
 * fights in melee, F flies and shoots down at the hero, B and M shoot ahead. The map object adds
 * its own hit points, damage, gold and attack delay.
 */
public class EnemyTypes {
	/**
	 * Returns a new instance on every call.
	 */
	public static EnemyType getEnemyType(String name) {
		// The defaults below apply to every letter. S keeps only these, with no projectile id set.
		EnemyType type = new EnemyType();
		type.hitPoints = 100;
		type.lives = 2;
		type.walkSpeed = 2;
		type.spawnType = 1;
		type.attackDelay = 1;
		type.attackDuration = 1;
		type.projectileDamage = 50;
		// Every shooting type uses the same projectile texture. They are kept apart by
		// projectileId.
		type.projectileTexture = "gfx/enemy/bullet";
		// A pooled projectile keeps the config it was made with, so each class has its own id.
		if (name.startsWith("F")) {
			// Shoots at a hero below it within 300 px sideways; shots fly 300 px in 0.5 s.
			type.projectileId = 1;
			type.detectRange = 300;
			type.attackDuration = 0.5f;
		} else if (!name.startsWith("S")) {
			// B and M shoot within 300 px of their front; shots fly 300 px in 0.25 s.
			type.projectileId = 2;
			type.attackRange = 300;
			type.attackDuration = 0.25f;
		}
		return type;
	}
}
