package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.callback.HeroInput;
import com.talvovex.callback.LifecycleListener;

class ItemUseListener2 implements LifecycleListener {
    final IngameScene level;

    ItemUseListener2(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onShow() {
        // A skill runs only with the cooldown ready, the hero not busy, an active skill, and mana
        // at least its cost.
        if (!level.skillCooldown.ready || level.hero.busy) {
            return;
        }
        HeroInput skill = level.hero.getActiveSkill();

        if (skill == null || skill.cost > level.hero.mana) {
            return;
        }

        // Resetting elapsedTime to 0 re-enables the 2-second input guards in the other listeners.
        level.elapsedTime = 0;
        level.applySkillDamage();
        level.skillCooldown.start();
        level.hero.onReset();
        level.hero.mana = level.hero.mana
                - skill.cost;
        // The mana bar is set as a fraction of maxMana.
        level.hud.setManaLevel(level.hero.mana
                / GameConstants.maxMana);
    }

    @Override
    public void onHide() {
    }

}
