/*
 * Plays the training level reached from tile 0 of level select. The hero walks by holding the
 * joystick and attacks and jumps at fixed button points, while the level's private gates, enemy
 * and loot lists are read by reflection. The tests check that each gate opens once its area is
 * cleared and switches its hint, that pause, reset and menu work, and that the closing cutscene
 * saves coins and gems to the slot.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.talvovex.app.GameConstants;
import com.talvovex.enemy.Gate;
import com.talvovex.enemy.LootEntity;
import com.talvovex.enemy.SaveData;
import com.talvovex.enemy.sprite.Enemy;
import com.talvovex.enemy.sprite.Player;

import java.util.List;
import java.util.Map;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.IEntity;
import org.junit.Test;

/** The training level from tile 0 of level select: its gates, hints, actions, pause and end. */
public class TrainingSceneTest extends LevelTest {
    private TrainingScene level;

    /** A new game in slot 1, then tile 0 of level select; the release opens the training. */
    private void openTraining() {
        createSlot(1);
        tap(190, 198);
        tapTile(0);
        level = (TrainingScene) screen();
    }

    /** Holds the joystick right (dx 60) or left (dx -60) for the given seconds, then lets go. */
    private void walk(float dx, float seconds) {
        holdJoystick(dx > 0);
        frames(seconds);
        releaseJoystick();
    }

    /**
     * Walks until the hero's centre passes x, holding the joystick anew every 0.1 s: a gate or a
     * pickup that the hero bumps into stops his walk.
     */
    private void walkTo(float x) {
        // Direction follows the sign of dx; the loop runs while the hero has yet to pass x,
        // bounded at 100 steps of 0.1 s, so a hero blocked by a closed gate ends short, as at
        // 1110.
        float dx = x > hero().getCenterX() ? 60 : -60;
        for (int i = 0; i < 100 && (x - hero().getCenterX()) * dx > 0; i++) {
            walk(dx, 0.1f);
        }
    }

    private void jump() {
        // (775, 575) is the jump button; (895, 575) is attack.
        tap(775, 575);
    }

    @Override
    Player hero() {
        return level.player;
    }

    private OnScreenControls hints() {
        return level.hud.controls;
    }

    @SuppressWarnings("unchecked")
    private Gate gate(String name) {
        for (Gate g : (List<Gate>) field(level, "triggers")) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        throw new AssertionError(name);
    }

    @SuppressWarnings("unchecked")
    private Enemy skeleton() {
        // The level's only enemy is taken as the skeleton.
        return ((Map<String, Enemy>) field(level, "enemies")).values().iterator().next();
    }

    /** The crate ("crates") or the chest ("treasureKeys"). */
    @SuppressWarnings("unchecked")
    private LootEntity loot(String list) {
        return ((List<LootEntity>) field(level, list)).get(0);
    }

    /** Puts the hero past the last gate, 120 px before the end zone. */
    private void skipToTheEnd() {
        // x 2820 and y 520 px, divided by 32 for the body; a fifth of a second lets the hero land.
        hero().moveTo(new Vector2(2820 / 32f, 520 / 32f));
        frames(0.2f);
    }

    @Test
    public void tileZeroOpensTrainingAndTheMoveHintShowsAfterAStillSecond() {
        openTraining();
        frames(0.9f);
        // At 0.9 s the hero stands at top 576 and the first gate is open, but the move hint waits
        // a still second, so it shows only 0.2 s later.
        assertEquals(576, hero().getTop(), 1);
        assertTrue(gate("move_start").opened);
        assertFalse(hints().handLeft.isVisible());
        frames(0.2f);
        assertTrue(hints().handLeft.isVisible());
        assertFalse(hints().attackButton.isVisible());
        // A touch in the joystick area hides the hand at once; moving 60 px right walks the hero
        // to the attack gate.
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        assertFalse(hints().handLeft.isVisible());
        touch(MotionEvent.ACTION_MOVE, 260, 400);
        frames(0.8f);
        releaseJoystick();
        assertTrue(gate("attack_start").opened);
        frames(1.1f);
        assertTrue(hints().attackButton.isVisible());
        assertTrue(hints().handRight.isVisible());
        assertFalse(hints().handLeft.isVisible());
    }

    @Test
    public void eachGateTurnsItsHintOnAndClearingItsAreaOpensItAndTurnsItOff() {
        openTraining();
        walkTo(420);
        assertTrue(gate("attack_start").opened);
        assertTrue(hints().attackEnabled);
        walkTo(1200);
        // The closed attack_end gate stops the hero at x 1110 until the skeleton is killed.
        assertEquals(1110, hero().getCenterX(), 2);
        assertFalse(gate("attack_end").opened);
        assertTrue(hints().attackEnabled);
        walkTo(800);
        // Back at 800, the attack kills the skeleton within 0.4 s.
        tap(895, 575);
        frames(0.4f);
        assertTrue(skeleton().dead);
        walkTo(1200);
        assertTrue(gate("attack_end").opened);
        assertFalse(hints().attackEnabled);
        walkTo(1250);
        assertTrue(hints().jumpAttackEnabled);
        walkTo(1400);
        assertTrue(gate("jump_end").opened);
        assertFalse(hints().jumpAttackEnabled);
    }

    @Test
    public void attackJumpDoubleJumpAndTheKeyOnTheChestWorkAsInTheStoryLevels() {
        openTraining();
        walkTo(600);
        tap(895, 575);
        assertEquals("attack1", animation());
        frames(0.2f);
        assertTrue(skeleton().dead);
        assertEquals(1, hero().kills);
        jump();
        assertEquals("jumpup", animation());
        frames(0.2f);
        // A second tap in the air is a double jump, lifting the hero above top 450; 1.2 s later
        // the hero is on the ground again.
        jump();
        assertEquals("jumpdb", animation());
        assertTrue(hero().getTop() < 450);
        frames(1.2f);
        assertEquals(576, hero().getTop(), 1);

        walkTo(1670);
        // A jump and then an attack at the crate breaks it; the key it drops is picked up by
        // walking to 1800.
        jump();
        tap(895, 575);
        assertEquals("jumpattack", animation());
        assertTrue(loot("crates").dropped);
        frames(1.5f);
        walkTo(1800);
        int keys = hero().gems;
        assertTrue(keys > 0);
        walkTo(2500);
        frames(1.5f);
        // At the chest the camera zooms to 1.5 and the key hint turns on; tapping (520, 290)
        // spends one key to open it.
        assertEquals(1.5f, ((ZoomCamera) activity.getEngine().getCamera()).getZoomFactor(), 0.01f);
        assertTrue(hints().treasureKeyEnabled);
        tap(520, 290);
        assertTrue(loot("treasureKeys").dropped);
        assertEquals(keys - 1, hero().gems);
        assertFalse(hints().treasureKeyEnabled);
        walkTo(2800);
        assertTrue(gate("treasurekey_end").opened);
    }

    @Test
    public void pauseStopsTheLevelResumeGoesOnResetStartsOverAndMenuLeaves() {
        openTraining();
        walkTo(420);
        pauseAndResume();
        IEntity hpBar = (IEntity) field(level.hud, "hpBar");
        float fullX = hpBar.getX();
        // Damage moves the HP bar left, and the reset below must bring it back to fullX.
        hero().takeDamage(300);
        assertTrue(hpBar.getX() < fullX);

        holdJoystick(true);
        frames(0.2f);
        // Back pauses the level, so with the joystick still held the hero stays put for 0.5 s.
        back();
        float x = hero().getCenterX();
        frames(0.5f);
        assertEquals(x, hero().getCenterX(), 0.01f);
        releaseJoystick();
        // (324, 320) is reset: the hero starts over at x 210 with the first gate closed; (636,
        // 320) below is menu.
        tap(324, 320);
        assertFalse(IngameScene.paused);
        assertEquals(fullX, hpBar.getX(), 0.01f);
        frames(0.2f);
        assertEquals(210, hero().getCenterX(), 2);
        assertFalse(gate("attack_start").opened);
        walkTo(420);
        assertTrue(hero().getCenterX() > 330);
        back();
        tap(636, 320);
        assertTrue(screen() instanceof MenuScene);
    }

    @Test
    public void reachingTheEndPlaysTheCutsceneSavesTheProfileInItsSlotAndOpensLevelSelect() {
        openTraining();
        frames(0.5f);
        skipToTheEnd();
        long coins = GameConstants.profile.playTime;
        int gems = GameConstants.profile.gems;
        // The gold and gems the hero carries are added to the profile at the end, so the reloaded
        // slot must hold coins + 7 and gems + 2.
        hero().gold = 7;
        hero().gems = 2;
        walkTo(2900);
        assertTrue(level.cinematic);
        assertFalse(level.hud.isVisible());
        frames(1);
        assertEquals("victory", animation());
        frames(3.2f);
        assertTrue(screen() instanceof LevelSelectScreen);

        reopenSlotOne();
        SaveData profile = GameConstants.profile;
        assertNotNull(profile);
        assertEquals(coins + 7, profile.playTime);
        assertEquals(gems + 2, profile.gems);
    }

    @Test
    public void anAttackBeforeTheFirstGateIsTouchedSwingsWithoutACrash() {
        openTraining();
        // No gate is touched yet, so activeTriggerName is null, and an attack must still start.
        assertNull(level.activeTriggerName);
        touch(MotionEvent.ACTION_DOWN, 895, 575);
        assertTrue(animation().startsWith("attack"));
    }

    /**
     * The cutscene unregistered the buttons; a reset from the pause menu brings them back. The key
     * picked up before the reset goes with the run left behind, and the profile's gems are not
     * added to themselves.
     */
    @Test
    public void aResetDuringTheCutsceneGivesTheButtonsBackAndCountsNoGemTwice() {
        openTraining();
        GameConstants.profile.gems = 2;
        frames(0.5f);
        hero().moveTo(new Vector2(1680 / 32f, 520 / 32f));
        frames(0.2f);
        jump();
        tap(895, 575);
        frames(1.5f);
        walkTo(1800);
        assertEquals(1, hero().gems);
        skipToTheEnd();
        walkTo(2900);
        // Back during the cutscene opens the pause menu, where (324, 320) is reset.
        back();
        tap(324, 320);
        assertFalse(level.cinematic);
        assertTrue(level.hud.isVisible());
        tap(895, 575);
        assertEquals("attack1", animation());
        skipToTheEnd();
        walkTo(2900);
        frames(4.2f);
        assertTrue(screen() instanceof LevelSelectScreen);
        assertEquals(2, GameConstants.profile.gems);
    }
}
