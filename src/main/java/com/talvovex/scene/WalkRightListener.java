/*
 * Mirror of the left walk listener for the level's hero; it keeps no state, so presses and
 * releases pass straight on in whatever order they arrive.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class WalkRightListener implements LifecycleListener {
    final IngameScene level;

    WalkRightListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPress() {
        // Pressing turns the hero right and walks. Releasing stops the walk with true.
        level.hero.faceRight();
        level.hero.walk();
    }

    @Override
    public void onRelease() {
        level.hero.stopWalk(true);
    }
}
