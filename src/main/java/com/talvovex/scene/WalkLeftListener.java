/*
 * Maps a held control onto the level's hero; all state lives in the hero, so repeated presses just
 * repeat faceLeft and walk.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class WalkLeftListener implements LifecycleListener {
    final IngameScene level;

    WalkLeftListener(IngameScene level) {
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
