package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class ToolTwoListener implements LifecycleListener {
    final IngameScene level;

    ToolTwoListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onShow() {
        // Showing turns the hero right and walks. Hiding stops the walk with true.
        level.ajnuna.faceRight();
        level.ajnuna.walk();
    }

    @Override
    public void onHide() {
        level.ajnuna.stopWalk(true);
    }
}
