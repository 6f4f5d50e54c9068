/*
 * Describes enemy and projectile animations as tile ranges of their tiled textures, with 150 ms
 * per tile.
 */
package com.talvovex.app;

import com.talvovex.enemy.sprite.SpriteAnimations;

import java.util.Arrays;

import org.andengine.entity.sprite.AnimationData;

/**
 * Animations of the enemies and their projectiles, as tile ranges of their tiled textures.
 */
public class EnemySprites {
	/**
	 * The texture is "gfx/enemy/" plus the map object's name. Tiles 0-1 idle, 2-3 attack, 4-5
	 * death, 6-7 hurt and reborn.
	 */
	public static SpriteAnimations getSpriteSet(String name) {
		// One hurt animation object is passed in both the hurt and the reborn positions.
		AnimationData hurt = frames(6, 7, false);
		return new SpriteAnimations("gfx/enemy/" + name, frames(0, 1, true), frames(2, 3, false),
				frames(4, 5, false), hurt, hurt, null);
	}

	/**
	 * Flight (tiles 0-1) and break (tiles 2-3) of a projectile; every kind uses the same tiles.
	 */
	public static AnimationData[] getAnimationData(int spriteType) {
		return new AnimationData[] {frames(0, 1, true), frames(2, 3, false)};
	}

	private static AnimationData frames(int first, int last, boolean loop) {
		// Builds one duration per tile from first to last inclusive. For example, frames(0, 1,
		// true) gives {150, 150} over tiles 0–1, looping.
		long[] durations = new long[last - first + 1];
		Arrays.fill(durations, 150);
		return new AnimationData(durations, first, last, loop);
	}
}
