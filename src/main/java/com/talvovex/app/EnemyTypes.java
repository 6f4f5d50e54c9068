package com.talvovex.app;

import com.talvovex.enemy.EnemyType;

/**
 * Settings of the enemies in a map's "Enemy1" group. Every kind shares one set of values; the map
 * object adds its own hit points, damage, gold and attack delay.
 */
public class EnemyTypes {
	/**
	 * Returns a new instance on every call.
	 */
	public static EnemyType getEnemyType(String name) {
		EnemyType type = new EnemyType();
		type.shapeType = 100;
		type.layer = 2;
		type.jumpHeight = 2;
		type.spawnType = 1;
		type.attackRange = 400;
		type.attackDelay = 1;
		type.attackDuration = 1;
		type.frameCount = 1;
		type.frameStep = 50;
		type.detectRange = 400;
		type.frameDelay = "gfx/enemy/bulletboss";
		return type;
	}
}
