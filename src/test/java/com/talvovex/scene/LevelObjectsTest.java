/*
 * Plays story levels as a user would and checks what the hero meets: enemies, crates, the chest,
 * the checkpoint, the falling floor, the give-up dialog and the boss. moveHero places the hero,
 * joystick holds and button taps act, and frames advances time. Hit points, the HUD's hp bar,
 * spareRopes and the pickups list then show the outcome. Random sources are replaced by reflection
 * with rolling values so that drops and boss rocks follow a known course. Each case walks on from
 * the state the earlier steps left.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.CoinItem;
import com.talvovex.enemy.LootEntity;
import com.talvovex.enemy.MovingPlatform;
import com.talvovex.enemy.sprite.BossEnemy;
import com.talvovex.enemy.sprite.Enemy;
import com.talvovex.projectile.Projectile;

import java.util.List;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/** What the hero meets in the story levels, played through the HUD as a user would. */
public class LevelObjectsTest extends StoryLevelTest {

    /**
     * The hp bar slides left as the hero loses hit points, so its x serves as a quick damage
     * gauge.
     */
    private float hpBarX() {
        return ((Sprite) field(level.hud, "hpBar")).getX();
    }

    /**
     * Projectiles are matched by config id; the cases use 1 for the bat's bolt, 2 for the goblin's
     * shot and 23 for the boss's rock.
     */
    private boolean shot(int id) {
        for (Projectile p : level.spareRopes) {
            if (p.config.id == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enemiesPatrolStrikeShootAndDieFromTheSwordAndTheSkillDroppingCoins() {
        GameConstants.inventory.getShields().get(0).setActive(true);
        GameConstants.vibrateOn = true;
        startLevel(1);
        Enemy skeleton = enemy("Sskeleton");
        // Near enough for the skeleton to be switched on, outside its zone 1550..1850.
        moveHero(1300);
        float min = 2000;
        float max = 0;
        // 360 frames of 1/60 s give 6 s of patrol, long enough to reach both turning points at
        // 1600 and 1800.
        for (int i = 0; i < 360; i++) {
            frames(1 / 60f);
            min = Math.min(min, skeleton.getCenterX());
            max = Math.max(max, skeleton.getCenterX());
        }
        assertEquals(1600, min, 3);
        assertEquals(1800, max, 3);

        // Inside its zone the skeleton turns to the hero and strikes: 50 from the map's "damge".
        float bar = hpBarX();
        moveHero(1700);
        framesUntilHurt(1000);
        assertEquals(950, hero().hitPoints);
        assertTrue(hpBarX() < bar);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibration on, the hit vibrates with the pattern 0, 100, 10.
        assertArrayEquals(new long[] {0, 100, 10}, shadowOf(vibrator).getPattern());

        // Two sword strikes of 50 kill it (HP 100); the combo counter shows 2.
        moveHero(skeleton.getCenterX() - 120);
        hero().faceRight();
        tap(895, 575);
        frames(0.3f);
        tap(895, 575);
        frames(0.1f);
        assertTrue(skeleton.dead);
        assertEquals(1, hero().kills);
        // comboCount holds the two hits, and the HUD's ones digit loads the image for 2.
        assertEquals(2, level.comboCount);
        assertEquals("gfx/ingame/2.png", RouteTest.asset(
                (Sprite) field(field(level.hud, "infoPanel"), "ones")));
        // The kill leaves a 10-gold coin, which a 0.5-s walk right collects.
        CoinItem coin = pickups().get(0);
        assertEquals(10, coin.getValue(), 0);
        holdJoystick(true);
        frames(0.5f);
        releaseJoystick();
        assertEquals(10, hero().gold);

        // The bat, flying over its zone 2700..3000, sees the hero 210 px off and shoots down at
        // once; the bolt, coming in from the side, flies 0.5 s. The goblin, further on, is still
        // more than 300 px off.
        moveHero(2640);
        int hp = hero().hitPoints;
        frames(0.6f);
        assertEquals(hp - 50, hero().hitPoints);
        // The bat's bolt (id 1) is in flight, and the goblin's (id 2) is not yet.
        assertTrue(shot(1));
        assertFalse(shot(2));

        // From 2500 the skill (200 damage) reaches 470 px ahead: the bat (HP 60) dies and drops
        // its 15 gold; the goblin's zone begins further on.
        while (!level.skillCooldown.finished) {
            frames(0.5f);
        }
        // The loop above waits out the cooldown in half-second steps so that the tap fires the
        // skill; 2500 + 470 = 2970 lies inside the bat's zone.
        moveHero(2500);
        tap(895, 455);
        frames(0.1f);
        assertTrue(enemy("Fbat").dead);
        assertEquals(2, hero().kills);
        // The bat's coin is now the only pickup, its 15 gold not yet collected.
        assertEquals(15, pickups().get(0).getValue(), 0);

        // The goblin and the shaman shoot ahead at a hero within 300 px of their front.
        moveHero(3100);
        hp = hero().hitPoints;
        // The next hit takes 50, and the goblin's shot, id 2, is in flight.
        framesUntilHurt(hp);
        assertEquals(hp - 50, hero().hitPoints);
        assertTrue(shot(2));
    }

    /** Strikes at the crate from 120 px to its left and waits for its break animation. */
    private void breakCrate(LootEntity crate) {
        // The crate's bounds are used so that the strike lands whatever the crate's width.
        moveHero(crate.getBounds().centerX() - 120);
        hero().faceRight();
        tap(895, 575);
        frames(0.5f);
    }

    private void walkOnto(CoinItem pickup) {
        holdJoystick(true);
        frames(0.4f);
        releaseJoystick();
        // A collected pickup is deactivated, so an inactive one means the hero took it.
        assertFalse(pickup.isActive());
    }

    @Test
    public void cratesBreakOnAStrikeAndDropCoinsHpOrAGemThatTheHeroPicksUp() {
        startLevel(1);
        @SuppressWarnings("unchecked")
        List<LootEntity> crates = (List<LootEntity>) field(level, "crates");
        // The first crate holds coins (10..20), HP and a gem: rolls 1-10 of 100 give the gem,
        // 11-30 the HP and the rest coins. Roll 51, then 15 coins.
        setField(crates.get(0), "random", rolling(50));
        level.random = rolling(4);
        breakCrate(crates.get(0));
        // dropped is set once the strike breaks the crate.
        assertTrue(crates.get(0).dropped);
        CoinItem pickup = pickups().get(0);
        assertEquals(CoinItem.TYPE_COIN, pickup.getType());
        walkOnto(pickup);
        assertEquals(15, hero().gold);

        // The second holds only HP: 20 % of the maximum.
        hero().hitPoints = 500;
        breakCrate(crates.get(1));
        pickup = pickups().get(0);
        assertEquals(CoinItem.TYPE_HP, pickup.getType());
        walkOnto(pickup);
        // 20 % of the 1000 maximum is 200, so 500 becomes 700.
        assertEquals(700, hero().hitPoints);

        // The third, past the falling floor, holds only a gem.
        breakCrate(crates.get(2));
        pickup = pickups().get(0);
        assertEquals(CoinItem.TYPE_KEY, pickup.getType());
        walkOnto(pickup);
        assertEquals(1, hero().gems);
        // Gold stays at 15, so the gem crate dropped nothing else.
        assertEquals(15, hero().gold);

        // After a reset from the pause menu, the first crate again: roll 25 gives the HP.
        back();
        tap(324, 320);
        frames(2.1f);
        setField(crates.get(0), "random", rolling(24));
        breakCrate(crates.get(0));
        assertEquals(CoinItem.TYPE_HP, pickups().get(0).getType());
    }

    @Test
    public void theChestOpensWithTheKeyButtonWhileAGemIsHeldAndSpendsTheHerosFirst() {
        startLevel(1);
        LootEntity chest = (LootEntity) ((List<?>) field(level, "treasureKeys")).get(0);
        TiledSprite key = (TiledSprite) field(level, "keyButton");
        ZoomCamera camera = (ZoomCamera) activity.getEngine().getCamera();
        moveHero(2300);
        holdJoystick(true);
        frames(0.5f);
        releaseJoystick();
        // The hero stops at the chest, the camera zooms in and the key button shows, greyed
        // without a gem.
        assertTrue(camera.getZoomFactor() > 1);
        assertTrue(key.isVisible());
        assertEquals(1, key.getCurrentTileIndex());
        // Tapping the greyed button without a gem leaves the chest closed.
        tap(key.getX() + 40, key.getY() + 40);
        frames(1);
        assertFalse(chest.dropped);

        hero().gems = 1;
        GameConstants.profile.gems = 1;
        // One frame lets the button switch to tile 0 once a gem is held.
        frames(1 / 60f);
        assertEquals(0, key.getCurrentTileIndex());
        tap(key.getX() + 40, key.getY() + 40);
        frames(1);
        assertTrue(chest.dropped);
        assertEquals(0, hero().gems);
        // The gem spent is the hero's, so the profile still has its 1, and the chest drops a
        // 200-coin pile.
        assertEquals(1, GameConstants.profile.gems);
        assertEquals(200, pickups().get(0).getValue(), 0);
        assertEquals(CoinItem.TYPE_COINS, pickups().get(0).getType());
        assertFalse(key.isVisible());
        frames(1);
        // Once the chest is open, the camera returns to its normal zoom of 0.9.
        assertEquals(0.9f, camera.getZoomFactor(), 0.01f);
    }

    @Test
    public void theCheckpointMovesTheRespawnPointTheFloorFallsAndTheFallZoneKills() {
        startLevel(1);
        // A walk right from 1100 passes the flag, which makes 1150 the respawn point.
        moveHero(1100);
        holdJoystick(true);
        frames(0.5f);
        releaseJoystick();

        // The floor over the second gap shakes for 1.5 s under the hero, then falls with it.
        MovingPlatform floor = level.fallingWoods.get(0);
        Sprite wood = (Sprite) field(floor, "sprite");
        moveHero(1900);
        holdJoystick(true);
        frames(0.4f);
        releaseJoystick();
        // The hero stands on the floor's own physics body.
        assertEquals(field(floor, "body"), hero().getGroundBody());
        frames(1.2f);
        // While it shakes, the floor stays near y 567; 0.5 s later it has dropped below 640, and
        // it carries the hero down to die.
        assertEquals(567, wood.getY(), 5);
        assertFalse(hero().dead);
        frames(0.5f);
        assertTrue(wood.getY() > 640);
        frames(1.5f);
        assertTrue(hero().dead);

        // Revived, the hero comes back at the flag it passed.
        GameConstants.profile.playTime = 1500;
        frames(2);
        tap(580, 355);
        frames(1.5f);
        assertFalse(hero().dead);
        assertEquals(1150, hero().getCenterX(), 1);

        // Walking off the edge into the fall zone over the first gap kills at once.
        holdJoystick(false);
        frames(0.6f);
        assertTrue(hero().dead);
        assertEquals(1088, hero().getCenterX(), 5);
    }

    private boolean giveUpShown() {
        return ((GiveUpDialog) field(level.hud, "giveUpDialog")).isVisible();
    }

    @Test
    public void deathShowsTheGiveUpDialogWhoseReviveCosts1000CoinsAndWhoseBackLeavesTheLevel() {
        startLevel(1);
        GameConstants.profile.playTime = 1500;
        hero().hitPoints = 50;
        hero().mana = 3;
        moveHero(1700);
        // One 50-point strike from the skeleton kills a hero left with 50 hit points.
        framesUntilHurt(50);
        frames(0.1f);
        assertTrue(hero().dead);
        // The dialog comes 2 s after death: hidden at 1.8 s, shown at 2 s, with the level paused.
        frames(1.8f);
        assertFalse(giveUpShown());
        frames(0.2f);
        assertTrue(giveUpShown());
        assertTrue(IngameScene.paused);

        // The revive spends 1000 of the 1500 coins and refills hit points to 1000 and mana to 100;
        // with no flag passed, the hero returns to the start at 224.
        tap(580, 355);
        assertFalse(giveUpShown());
        assertFalse(IngameScene.paused);
        assertEquals(500, GameConstants.profile.playTime);
        assertEquals(1000, hero().hitPoints);
        assertEquals(100, hero().mana, 0);
        frames(1);
        assertFalse(hero().dead);
        assertEquals(224, hero().getCenterX(), 1);

        // Walking right from 900 falls into the gap, the dialog shows again, and its left button
        // leaves for level select.
        moveHero(900);
        holdJoystick(true);
        frames(2.5f);
        assertTrue(giveUpShown());
        tap(345, 355);
        assertTrue(screen() instanceof LevelSelectScreen);
    }

    @Test
    public void theBossThrowsAndDropsRocksLosesHpToTheSwordAndOpensTheEndOnlyOnceDead() {
        startLevel(11);
        BossEnemy boss = (BossEnemy) field(level, "bossEnemy");
        // The five dropped rocks are shifted by 100 px or not; shifted, one falls on the hero.
        setField(boss, "random", rolling(1));
        assertFalse(level.endPoint.isOpen());

        // Within 648 px left of the boss, a rock is thrown 1 s into every 5-s cycle: 100 damage.
        moveHero(740);
        framesUntilHurt(1000);
        assertEquals(900, hero().hitPoints);
        assertTrue(shot(23));

        // Right at the boss, 1 s into every 7-s cycle five rocks fall.
        holdJoystick(true);
        frames(0.8f);
        framesUntilHurt(900);
        assertEquals(800, hero().hitPoints);

        // The sword takes 50 of its 2000 hit points; the end opens once it is dead.
        tap(895, 575);
        // One strike leaves 2000 - 50 = 1950, and the end stays shut while the boss lives.
        assertEquals(1950, boss.hitPoints);
        frames(1);
        assertFalse(level.endPoint.isOpen());
        // Leaving it 50 hit points lets one more strike kill it.
        boss.hitPoints = 50;
        tap(895, 575);
        frames(0.1f);
        assertTrue(boss.dead);
        assertTrue(level.endPoint.isOpen());
        holdJoystick(true);
        frames(1.5f);
        assertTrue(level.finished);
    }
}
