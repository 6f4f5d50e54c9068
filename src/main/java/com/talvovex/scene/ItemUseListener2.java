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
    public void onPress() {
        // A skill runs only with the cooldown ready, the hero alive, an owned skill, and mana
        // at least its cost.
        if (!level.skillCooldown.finished || level.ajnuna.dead) {
            return;
        }
        HeroInput skill = level.ajnuna.getSkill();

        if (skill == null || skill.manaCost > level.ajnuna.mana) {
            return;
        }

        // Resetting elapsedTime to 0 re-enables the 2-second input guards in the other listeners.
        level.elapsedTime = 0;
        level.applySkillDamage();
        level.skillCooldown.restart();
        level.ajnuna.onSkill();
        level.ajnuna.mana = level.ajnuna.mana
                - skill.manaCost;
        // The mana bar is set as a fraction of maxMana.
        level.hud.setManaFraction(level.ajnuna.mana
                / GameConstants.maxMana);
    }

    @Override
    public void onRelease() {
    }

}
