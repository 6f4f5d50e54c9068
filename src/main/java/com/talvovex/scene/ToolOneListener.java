package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class ToolOneListener implements LifecycleListener {
    final IngameScene level;

    ToolOneListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onShow() {
        // Showing turns the hero left and walks. Hiding stops the walk with true.
        level.ajnuna.faceLeft();
        level.ajnuna.walk();
    }

    @Override
    public void onHide() {
        level.ajnuna.stopWalk(true);
    }

}
