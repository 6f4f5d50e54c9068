/*
 * Holds process-wide game state in static fields: audio and vibration flags, the chosen profile
 * and inventory, stage grid size, and the hero's limits. Because nothing is final except the
 * constants, any screen can read and change the mutable fields, and they last until the process
 * ends.
 */
package com.talvovex.app;

import com.talvovex.data.SaveData;

/**
 * Game-wide settings, limits and the current save state. The settings are loaded from
 * PreferenceStore when the activity starts; profile and inventory are set when a save slot is
 * chosen or created and when the saved inventory is loaded.
 */
public class GameConstants {
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean vibrateOn = true;

	/** True opens the training level from the menu's Play; false goes through the save slots. */
	public static boolean useMainGame = false;
	public static boolean levelRunning;

	/** The chosen save slot. */
	public static com.talvovex.enemy.SaveData profile;
	/** The shop catalogue with what is owned and equipped. */
	public static SaveData inventory;

	/** One chapter of twelve stages: training, ten levels and the boss. */
	public static final int STAGE_ROWS = 1;
	/**
	 * STAGE_ROWS × STAGE_COLUMNS gives 1 × 12 = 12 stages.
	 */
	public static final int STAGE_COLUMNS = 12;

	/** The hero's full health. */
	public static final float MAX_HP = 1000f;
	/**
	 * Each of these aliases equals MAX_HP (1000). Changing MAX_HP changes all of them.
	 */
	public static final float MAX_HEALTH = MAX_HP;
	public static final float MAX_ENERGY = MAX_HP;
	public static final float maxHp = MAX_HP;
	public static final float maxHealth = MAX_HP;
	/** The hero's full mana. */
	public static final int MAX_MANA = 100;
	public static final int maxMana = MAX_MANA;
	/**
	 * MAX_MANA widened to float, 100f.
	 */
	public static final float ENERGY_DIVISOR = MAX_MANA;
	/** Animation and effect of the skill sold in the shop. */
	public static final String SKILL_ANIMATION = "skill1";
	public static final String SKILL_EFFECT = WarriorAssets.SKILL_ATT_GFX;
}
