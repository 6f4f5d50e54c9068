package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class UpgradeListener implements LifecycleListener {
    final IngameScene level;

    UpgradeListener(IngameScene level) {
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
