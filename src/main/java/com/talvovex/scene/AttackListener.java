/*
 * Handles the attack button of IngameScene. After the 2-second start grace it selects the hero's
 * first weapon, then either strikes in range (attack type 1, when startAction allows it) or goes
 * after the nearest enemy. Release does nothing.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class AttackListener implements LifecycleListener {
    final IngameScene level;

    AttackListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPress() {
        // Ignored during the first 2 seconds. selectFirstWeapon runs before the weapon check.
        if (level.elapsedTime < 2.0F) {
            return;
        }
        level.hero.selectFirstWeapon();

        // With weapon type 1, a strike happens only if startAction returns true. Otherwise the
        // nearest enemy is attacked.
        if (level.hero.getWeapon().attackType == 1) {
            if (level.hero.startAction()) {
                level.strikeInRange();
            }
        } else {
            level.attackNearestEnemy();
        }
    }

    @Override
    public void onRelease() {
    }
}
