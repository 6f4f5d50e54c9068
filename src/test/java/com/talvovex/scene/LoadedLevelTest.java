package com.talvovex.scene;

import com.talvovex.GameTest;
import com.talvovex.app.GameConstants;
import com.talvovex.enemy.SaveData;

import org.andengine.engine.camera.BoundCamera;

/** Shows level 1 straight away, without the route to it. */
public abstract class LoadedLevelTest extends GameTest {

    /** Loads level 1 for a new profile as the shop's Play starts it, and shows it. */
    protected IngameScene loadLevelOne() {
        GameConstants.profile = new SaveData();
        IngameScene.levelPath = "gfx/maps/chapter1/level_1.tmx";
        IngameScene.levelNumber = 0;
        IngameScene.levelName = "gfx/maps/chapter1/forest_1.png";
        IngameScene level = new IngameScene(activity);
        level.loadLevel((BoundCamera) activity.getEngine().getCamera());
        activity.register(level);
        return level;
    }
}
