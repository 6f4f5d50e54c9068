/*
 * Holds the hero skill's cost, cooldown, damage and hit box. Only these five values are kept from
 * the constructor's arguments.
 */
package com.talvovex.callback;

/**
 * The hero's skill: it hits every enemy in a box of rangeX by rangeY ahead of the hero.
 */
public class HeroInput {
	public float manaCost;
	/** Seconds before the skill can be cast again. */
	public float cooldown;
	public float damage;
	public float rangeX;
	public float rangeY;

	public HeroInput(float manaCost, float cooldown, float damage, String animation, float scale,
			float rangeX, float rangeY, String effect) {
		this.manaCost = manaCost;
		this.cooldown = cooldown;
		this.damage = damage;
		this.rangeX = rangeX;
		this.rangeY = rangeY;
	}
}
