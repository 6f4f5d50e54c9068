/*
 * Reacts to hero events inside an IngameScene. On death it logs an analytics event with the level
 * and position, then opens the give-up dialog. Health changes update the HUD bar, and a touched
 * gate opens once the level reports no enemy below it. Falling platforms restart on respawn and
 * are marked done at a checkpoint, and reaching the goal once hides the HUD for the cutscene.
 */
package com.talvovex.scene;

import com.badlogic.gdx.math.Vector2;
import com.talvovex.app.SoundPlayer;
import com.talvovex.callback.HeroListener;
import com.talvovex.enemy.Gate;
import com.talvovex.enemy.MovingPlatform;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Each callback drives a level event: onHeroDied handles death, and onGoalReached ends the level.
 */
class GameEventListener implements HeroListener {
    final IngameScene level;

    GameEventListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onHeroDied() {
        Map<String, String> params = new HashMap<String, String>();
        // The level is logged one-based because the int addition happens before the string
        // concatenation, so levelNumber 0 logs "1".
        params.put("Level", IngameScene.levelNumber + 1 + "");
        params.put("X", level.hero.getCenterX() + "");
        params.put("Y", level.hero.getCenterY() + "");
        FlurryAgent.logEvent("Die", params);

        level.hud.setGiveUpDialogVisible(true);
        SoundPlayer.getInstance().stopMusic();
    }

    @Override
    public void onHealthChanged(float scaleValue) {
        level.hud.setHpFraction(scaleValue);
    }

    @Override
    public void onRespawned(Vector2 pointer) {
        for (MovingPlatform currentWood : level.fallingWoods) {
            // Only platforms that have started and not finished are restarted; waiting ones are
            // left as they are and done ones stay done.
            if (!currentWood.isWaiting() && !currentWood.isDone()) {
                currentWood.restart();
            }
        }
    }

    @Override
    public void onGateTouched(Object result) {
        Gate gate = (Gate) result;
        // The gate opens only when no enemy is below its trigger x.
        if (level.hasNoEnemyBelow(gate.getX())) {
            gate.open();
        }
    }

    @Override
    public void onDragMove(Vector2 pointer) {

    }

    @Override
    public void onGoalReached(Vector2 pointer) {
        // The finished flag makes this block run only once even if the goal is touched again, and
        // cutsceneTime restarts from 0 here.
        if (!level.finished) {
            level.finished = true;
            level.cutsceneTime = 0;
            level.hud.setVisible(false);
            level.hud.unregisterTouchArea(level.pauseButton);
            level.hud.unregisterTouchArea(level.attackButton);
            // skillButton can be null, so it is unregistered only when present.
            if (level.skillButton != null) {
                level.hud.unregisterTouchArea(level.skillButton);
            }
            level.hud.unregisterTouchArea(level.upButton);
            FlurryAgent.logEvent("End level " + (IngameScene.levelNumber + 1));
        }
    }

    @Override
    public void onCheckpointReached(Vector2 pointer) {
        MovingPlatform currentWood;
        // Every platform that has left the waiting state is marked done, so a later respawn's
        // restart check skips it.
        for (int i = level.fallingWoods.size() - 1; i >= 0; i--) {
            currentWood = level.fallingWoods.get(i);
            if (!currentWood.isWaiting()) {
                currentWood.markDone();
            }
        }
    }
}
