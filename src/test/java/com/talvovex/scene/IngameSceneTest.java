/*
 * Drives whole story levels through the HUD with simulated touches and engine frames, then reads
 * the hero, the HUD and the saved profile, much of it through the reflective field helper in
 * LevelTest. Each case starts with openLevel, which enters a numbered level. frames advances the
 * engine by the given seconds, so positions and animations are checked at set times. The shared
 * level and the static IngameScene flags (paused, loadFailed) carry state from step to step. Later
 * steps depend on what earlier ones left, such as a finished run before the result panel is read.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.talvovex.animation.SheetAnimator;
import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;
import com.talvovex.callback.TextureCache;
import com.talvovex.data.ShieldData;
import com.talvovex.enemy.SaveData;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Story levels: loading, moving, fighting, pausing and finishing, with touches on the HUD. */
public class IngameSceneTest extends StoryLevelTest {

    /**
     * The HUD keeps the panel private, so it is read by reflection; callers check isVisible to
     * know whether it is up.
     */
    private ResultPanel resultPanel() {
        return (ResultPanel) field(level.hud, "resultPanel");
    }

    @Test
    public void levelOneFromTheShopPutsTheHeroOnTheGroundWithFullHp() {
        openLevel(1);
        frames(1);
        // One frame lets the spawn settle: the hero stands at x 224 with its top at 576, the
        // ground line the other cases also check.
        assertEquals(224, hero().getCenterX(), 1);
        assertEquals(576, hero().getTop(), 1);
        assertEquals("Idle", animation());
        Sprite hpBar = (Sprite) field(level.hud, "hpBar");
        // Each bar starts at its frame's x; a bar slid left of its frame has lost part of its
        // value, as the mana check in the skill case shows.
        assertEquals(((Sprite) field(level.hud, "hpFrame")).getX(), hpBar.getX(), 0.01f);
        assertEquals(((Sprite) field(level.hud, "manaFrame")).getX(),
                ((Sprite) field(level.hud, "manaBar")).getX(), 0.01f);
        assertTrue(SoundPlayer.getInstance().isMusicPlaying());
        Camera camera = activity.getEngine().getCamera();
        // With a zoom of 0.9 the 960-px screen shows 960 / 0.9 = 1066.7 px of the map, so a camera
        // held at the left edge has its centre at 533.3.
        assertEquals(960 / 0.9f / 2, camera.getCenterX(), 1);
    }

    @Test
    public void theJoystickWalksTheHeroToTheWallAndOverTheGapAndTheButtonAndASwipeAttack() {
        openLevel(1);
        frames(2);
        holdJoystick(false);
        frames(0.5f);
        // Walking left for 0.5 s ends at a wall, with the hero's centre resting at 96, that is 32
        // + 64.
        assertEquals(32 + 64, hero().getCenterX(), 1);
        touch(MotionEvent.ACTION_MOVE, 260, 400);
        frames(1.85f);
        assertEquals("run", animation());
        // Moving the held finger right starts the run; at 384 px/s for 1.85 s from 96, the centre
        // reaches 96 + 710.4 = 806.4, within 10, and the camera follows it.
        assertEquals(96 + 384 * 1.85f, hero().getCenterX(), 10);
        assertEquals(hero().getCenterX(), activity.getEngine().getCamera().getCenterX(), 1);
        // The same button jumps from the ground, and tapped again in the air gives the double jump
        // that clears the gap.
        tap(775, 575);
        assertEquals("jumpup", animation());
        assertTrue(hero().getTop() < 560);
        tap(775, 575);
        assertEquals("jumpdb", animation());
        frames(1.2f);
        releaseJoystick();
        frames(0.1f);
        // Landing past 1118 shows the double jump cleared the gap whose edge is near 1088, the
        // fall zone in the checkpoint case, and the hero is back on the ground line.
        assertTrue(hero().getCenterX() > 1088 + 30);
        assertEquals(576, hero().getTop(), 10);
        assertEquals("Idle", animation());
        assertFalse(hero().dead);

        tap(895, 575);
        assertEquals("attack1", animation());
        frames(0.3f);
        float x = hero().getCenterX();
        // A right-to-left swipe while the first strike runs chains the second strike, which
        // carries the hero at least 5 px to the left.
        touch(MotionEvent.ACTION_DOWN, 900, 300);
        touch(MotionEvent.ACTION_UP, 700, 300);
        assertEquals("attack2", animation());
        frames(0.2f);
        assertTrue(hero().getCenterX() < x - 5);
    }

    @Test
    public void pauseResumeResetAndMenu() {
        openLevel(1);
        frames(2);
        pauseAndResume();

        holdJoystick(true);
        frames(1);
        releaseJoystick();
        // Back opens the pause menu; the hero's x staying put over 0.5 s of frames shows the world
        // is frozen, not just the input.
        back();
        float x = hero().getCenterX();
        frames(0.5f);
        assertTrue(IngameScene.paused);
        assertEquals(x, hero().getCenterX(), 0.01f);
        // The pause menu's reset button unpauses and puts the hero back at the start, x 224.
        tap(324, 320);
        assertFalse(IngameScene.paused);
        frames(0.1f);
        assertEquals(224, hero().getCenterX(), 1);

        back();
        // Back again, then the menu button, leaves the level for the main menu.
        tap(636, 320);
        assertTrue(screen() instanceof MenuScene);
    }

    @Test
    public void finishingLevelOneShowsTheResultAndKeepsTheProfile() {
        openLevel(1);
        // The stats are set before any frame runs, so the result panel must show them unchanged:
        // 12 gold, 15 kills and a 5-hit combo.
        hero().gold = 12;
        hero().kills = 15;
        hero().maxCombo = 5;
        frames(2);
        // From 3300 a 1.5-s walk right reaches the end zone, which sets finished at once; the
        // victory animation follows within 1 s and the panel 3.5 s later, pausing the level.
        moveHero(3300);
        holdJoystick(true);
        frames(1.5f);
        releaseJoystick();
        assertTrue(level.finished);
        frames(1);
        assertEquals("victory", animation());
        frames(3.5f);
        ResultPanel result = resultPanel();
        assertTrue(result.isVisible());
        assertTrue(IngameScene.paused);
        assertEquals("12", result.goldValue.getText().toString());
        assertEquals("5", result.comboValue.getText().toString());
        assertEquals("15", result.enemiesValue.getText().toString());
        assertEquals("320", result.scoreValue.getText().toString());
        // On the result panel tile 1 marks an earned star, so a lit third star means three stars.
        assertEquals(1, result.star3.getCurrentTileIndex());
        int hitPoints = hero().hitPoints;

        // The panel's right button goes to level select: the next tile's lock is hidden, and the
        // grid shows an earned star with tile 0, the reverse of the panel.
        tap(646, 513);
        assertTrue(screen() instanceof LevelSelectScreen);
        assertFalse(grid().getChildByIndex(2).getChildByIndex(1).isVisible());
        assertEquals(0, ((TiledSprite) grid().getChildByIndex(1).getChildByIndex(4)).getCurrentTileIndex());

        // After a full restart the profile is read back from storage: playTime holds the coins
        // (the revive cases spend it as coins), level 1 keeps 3 stars and energy keeps the hero's
        // final hit points.
        reopenSlotOne();
        SaveData profile = GameConstants.profile;
        assertNotNull(profile);
        assertEquals(12, profile.playTime);
        assertEquals(3, profile.scores[0][1]);
        assertEquals(2, profile.unlockedCol);
        assertEquals(hitPoints, profile.energy, 0);
    }

    /** Walks level 2 (flat) to its end zone with the run timer set back by the given minutes. */
    private void runLevelTwo(int minutes) {
        holdJoystick(true);
        frames(1);
        // Moving startTime back makes the run look that many minutes longer, which the star rating
        // reads; 3.8 s of walking in all reaches the end, and 4.2 s more brings up the result
        // panel.
        level.startTime -= minutes * 60000L;
        frames(2.8f);
        releaseJoystick();
        assertTrue(level.finished);
        frames(4.2f);
    }

    @Test
    public void theResultPanelResetStartsOverAndLaterRunsEarnFewerStars() {
        openLevel(2);
        // Two gems in the profile plus the one held give the 3 checked after both finishes.
        GameConstants.profile.gems = 2;
        // A gem the hero holds, as one picked up from a crate (level 2 has none): counted once.
        hero().gems = 1;
        frames(2);
        // Six extra minutes earn only one star.
        runLevelTwo(6);
        ResultPanel result = resultPanel();
        assertEquals(1, result.star1.getCurrentTileIndex());
        assertEquals(0, result.star2.getCurrentTileIndex());

        // The panel's left button resets the level: the panel hides, the level runs again
        // unfinished and the hero is back at 224.
        tap(314, 513);
        assertFalse(result.isVisible());
        assertFalse(IngameScene.paused);
        frames(0.1f);
        assertFalse(level.finished);
        assertEquals(224, hero().getCenterX(), 1);
        // Four extra minutes earn two stars, and the profile keeps the better score, 2, for this
        // level.
        runLevelTwo(4);
        assertEquals(1, result.star2.getCurrentTileIndex());
        assertEquals(0, result.star3.getCurrentTileIndex());
        assertEquals(2, GameConstants.profile.scores[0][2]);
        // The count is still 3, because the second finish does not add the held gem again.
        assertEquals(3, GameConstants.profile.gems);
        // The panel's middle button goes to the main menu.
        tap(480, 513);
        assertTrue(screen() instanceof MenuScene);
    }

    @Test
    public void aMapThatFailsToLoadWarnsReturnsToLevelSelectAndTheNextLevelLoads() {
        // The map of level 12 cannot be loaded, so loadFailed is set and an alert shows; its
        // positive button leads back to level select.
        openLevel(12);
        assertTrue(IngameScene.loadFailed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(0.1f);
        assertTrue(screen() instanceof LevelSelectScreen);

        // The failure does not carry over: the next level clears loadFailed, puts the hero on the
        // ground and its timer runs.
        openLevel(2);
        frames(1);
        assertFalse(IngameScene.loadFailed);
        assertEquals(576, hero().getTop(), 1);
        assertTrue(level.elapsedTime > 0.9f);
    }

    @Test
    public void theOwnedSkillCostsManaAfterItsCooldownAndTheSwordSkinIsWorn() {
        // Activating the first shield gives the hero its skill, and equipping the first weapon
        // changes the sword the hero wears.
        GameConstants.inventory.getShields().get(0).setActive(true);
        ShieldData sword = GameConstants.inventory.getWeapons().get(0);
        sword.setActive(true);
        GameConstants.inventory.equipWeapon(sword);
        openLevel(2);
        Sprite blade = ((SheetAnimator) field(hero(), "animator")).getSprite("sword#2");
        // The sword#2 slot must draw from the texture of the blue sword map loaded through the
        // shared TextureCache, so the very same texture object is expected.
        assertSame(TextureCache.getInstance().loadRegionMap("gfx/player/warrior/blue_sword",
                activity.getAssets(), activity.getTextureManager()).get("sword").getTexture(),
                blade.getTextureRegion().getTexture());

        frames(5);
        // At 5 s the skill is still cooling down from the level start, so this tap costs no mana.
        tap(895, 455);
        assertEquals(100, hero().mana, 0);
        frames(6.5f);
        // With onKeyDown(2) in effect, the skill still fires at 11.7 s and takes 5 mana.
        level.onKeyDown(2);
        frames(0.2f);
        tap(895, 455);
        assertEquals("skill1", animation());
        assertEquals(95, hero().mana, 0);
        level.onKeyUp(2);
        // The hero keeps its place during the skill, moving less than 1 px in 0.5 s.
        float x = hero().getCenterX();
        frames(0.5f);
        assertEquals(x, hero().getCenterX(), 1);
        // Tapping again while the cooldown runs spends nothing more, within 1 mana, and the mana
        // bar now sits left of its frame.
        tap(895, 455);
        assertEquals(95, hero().mana, 1);
        assertTrue(((Sprite) field(level.hud, "manaBar")).getX()
                < ((Sprite) field(level.hud, "manaFrame")).getX());
    }
}
