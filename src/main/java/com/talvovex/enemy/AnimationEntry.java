/*
 * Pairs a name with an AnimationData in two public, mutable fields.
 */
package com.talvovex.enemy;

import org.andengine.entity.sprite.AnimationData;

public class AnimationEntry {
	public String name;
	public AnimationData animationData;
	public AnimationEntry(String name, AnimationData animationData) {
		this.name = name;
		this.animationData = animationData;
	}
}
