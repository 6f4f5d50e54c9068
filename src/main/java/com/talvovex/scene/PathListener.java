/*
 * Forwards each computed path to the level, which draws it from the hero using level.spareRopes,
 * the given animation config and a fixed final argument of 4.
 */
package com.talvovex.scene;

import com.badlogic.gdx.math.Vector2;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.PathCallback;

import java.util.ArrayList;

class PathListener implements PathCallback {
    final IngameScene level;

    PathListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPathReady(ArrayList<Vector2> path, AnimationConfig conf) {
        level.drawHook(level.spareRopes, path, level.hero, conf, 4);
    }
}
