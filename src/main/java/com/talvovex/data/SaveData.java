/*
 * Serializable save state holding lists of skills, equipment and three item groups, plus helpers
 * that turn the equipped items into combat settings. The equipped weapon is the one whose locked
 * flag is set. equipWeapon sets that flag, and buildWeaponStat reads it together with the active
 * flag.
 */
package com.talvovex.data;

import com.talvovex.app.GameConstants;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.HeroInput;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveData implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<StatEntry> skills;
	ArrayList<ItemData> equipments;

	ArrayList<ShieldData> weapons;
	ArrayList<ListItemData> armors;
	ArrayList<ArmorData> shields;

	/**
	 * Maps three known weapon names to sprite paths; any other name falls back to owl_sword.
	 */
	public String getWeaponSprite(String name) {
		if (name.equals("Heaven sword")) {
			return "gfx/player/warrior/blue_sword";
		} else if (name.equals("Fury sword")) {
			return "gfx/player/warrior/emerald_sword";
		} else if (name.equals("Justice sword")) {
			return "gfx/player/warrior/gold_sword";
		} else {
			return "gfx/player/warrior/owl_sword";
		}
	}

	public ArrayList<StatEntry> getSkills() {
		return skills;
	}

	/**
	 * Clears locked on every listed weapon before setting it on newWeapon, so at most one listed
	 * weapon stays locked.
	 */
	public void equipWeapon(ShieldData newWeapon) {
		for (ShieldData weapon : weapons) {
			weapon.setLocked(false);
		}
		newWeapon.setLocked(true);
	}

	public void setSkills(ArrayList<StatEntry> skills) {
		this.skills = skills;
	}

	public ArrayList<ItemData> getEquipments() {
		return equipments;
	}

	public void setEquipments(ArrayList<ItemData> equipments) {
		this.equipments = equipments;
	}

	public ArrayList<ShieldData> getWeapons() {
		return weapons;
	}

	public void setWeapons(ArrayList<ShieldData> weapons) {
		this.weapons = weapons;
	}

	public ArrayList<ListItemData> getArmors() {
		return armors;
	}

	public void setArmors(ArrayList<ListItemData> armors) {
		this.armors = armors;
	}

	public ArrayList<ArmorData> getShields() {
		return shields;
	}

	public void setShields(ArrayList<ArmorData> shields) {
		this.shields = shields;
	}

	/**
	 * Uses the first weapon that is both active and locked and takes its width at the current
	 * stage. If there is no such weapon, it returns default settings with 50 in that position.
	 */
	public AnimationConfig buildWeaponStat() {
		for (ShieldData weapon : weapons) {
			if (weapon.isActive() && weapon.isLocked()) {
				int stage = weapon.getStage();
				AnimationConfig weaponConf = new AnimationConfig(0, 1, 0, weapon.getWidths()[stage], 0.6f, 0.2f, 200, "", 0);
				weaponConf.spritePath = getWeaponSprite(weapon.getName());
				return weaponConf;
			}
		}
		return new AnimationConfig(0, 1, 0, 50, 0.6f, 0.2f, 200, "", 0);
	}

	/**
	 * Builds settings from the first active shield's width at its stage, or returns null when no
	 * shield is active.
	 */
	public HeroInput buildShieldStat() {
		for (ArmorData shield : shields) {
			if (shield.isActive()) {
				int stage = shield.getStage();
				return new HeroInput(5, 10, shield.getWidths()[stage], GameConstants.SKILL_ANIMATION, 1.0f, 600, 600, GameConstants.SKILL_EFFECT);
			}
		}
		return null;
	}
}
