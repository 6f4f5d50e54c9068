/*
 * Lifecycle listener for the skill button: a press checks the cooldown, the hero and the mana,
 * then fires the skill through the level and charges its cost, while a release does nothing.
 */
package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.callback.HeroInput;
import com.talvovex.callback.LifecycleListener;

class SkillListener implements LifecycleListener {
    final IngameScene level;

    SkillListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPress() {
        // A skill runs only with the cooldown ready, the hero alive, an owned skill, and mana
        // at least its cost.
        if (!level.skillCooldown.finished || level.hero.dead) {
            return;
        }
        HeroInput skill = level.hero.getSkill();

        // The check is strictly greater, so mana equal to the cost is enough: mana 30 with cost 30
        // passes and leaves 0.
        if (skill == null || skill.manaCost > level.hero.mana) {
            return;
        }

        // Resetting elapsedTime to 0 re-enables the 2-second input guards in the other listeners.
        level.elapsedTime = 0;
        // Damage is applied and the cooldown restarted before mana is deducted; later presses
        // return early until the cooldown reports finished again.
        level.applySkillDamage();
        level.skillCooldown.restart();
        level.hero.onSkill();
        level.hero.mana = level.hero.mana
                - skill.manaCost;
        // The mana bar is set as a fraction of maxMana.
        level.hud.setManaFraction(level.hero.mana
                / GameConstants.maxMana);
    }

    @Override
    public void onRelease() {
    }

}
