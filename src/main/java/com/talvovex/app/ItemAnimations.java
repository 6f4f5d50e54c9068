/*
 * Two shared animation entries for item graphics, each pairing a gfx base path with three equal
 * frame durations in milliseconds.
 */
package com.talvovex.app;

import org.andengine.entity.sprite.AnimationData;

import com.talvovex.enemy.AnimationEntry;

public class ItemAnimations {
	public static AnimationEntry barrelItem = new AnimationEntry("gfx/items/thung", new AnimationData(new long[]{100, 100, 100}, 1, 3, false));
	public static AnimationEntry mirrorItem = new AnimationEntry("gfx/items/guong", new AnimationData(new long[]{200, 200, 200}, 0, 2, false));
}
