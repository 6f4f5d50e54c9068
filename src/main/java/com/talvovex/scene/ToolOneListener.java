package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class ToolOneListener implements LifecycleListener {
    final IngameScene level;

    ToolOneListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPress() {
        // Pressing turns the hero left and walks. Releasing stops the walk with true.
        level.hero.faceLeft();
        level.hero.walk();
    }

    @Override
    public void onRelease() {
        level.hero.stopWalk(true);
    }

}
