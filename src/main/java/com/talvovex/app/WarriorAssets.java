/*
 * Asset paths for the warrior player: two JSON files and six graphics paths, all under
 * player/warrior.
 */
package com.talvovex.app;

public class WarriorAssets {
	public static final String WARRIOR_JSON    = "player/warrior/warrior.json";
	public static final String SKILL1_JSON     = "player/warrior/skill1.json";

	/**
	 * The gfx entries carry no file extension, unlike the two JSON paths above.
	 */
	public static final String SKILL_GFX      = "gfx/player/warrior/skill";
	public static final String GIAP_GFX       = "gfx/player/warrior/giap1";
	public static final String EFFATK_GFX     = "gfx/player/warrior/effatk";
	public static final String SHADOW_GFX     = "gfx/player/warrior/shadow";
	public static final String WEAPON_GFX     = "gfx/player/warrior/weapon1";
	public static final String SKILL_ATT_GFX  = "gfx/player/warrior/skillatt";
}
