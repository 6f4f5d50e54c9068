/*
 * Handles the jump button of IngameScene. It shares the 2-second grace with AttackListener, as
 * both read the scene's elapsedTime, so neither input works at the very start of a level.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class JumpListener implements LifecycleListener {
    final IngameScene level;

    JumpListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPress() {
        // Ignored during the first 2 seconds of elapsedTime. After that, pressing makes the hero
        // jump.
        if (level.elapsedTime < 2.0F) {
            return;
        }

        level.hero.jump();
    }

    @Override
    public void onRelease() {
    }

}
