/*
 * Checks single story-level rules one at a time: an enemy coming back after its respawn delay, a
 * hero respawning through back and resume, the hero keeping to the ground line while it walks, and
 * a revive refused for lack of coins. Each case sets hit points, coins or a private delay
 * directly, then advances frames and reads the result.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.sprite.Enemy;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rules under the story-level jobs that once went wrong. */
public class LevelRulesTest extends StoryLevelTest {

    @Test
    public void aRespawnedEnemyFadesInAgainWithFullHitPoints() {
        startLevel(1);
        Enemy skeleton = enemy("Sskeleton");
        // The map's "time reborn" is 30 s by default.
        setField(skeleton, "respawnDelay", 3f);
        moveHero(1300);
        skeleton.hitPoints = 0;
        frames(2.5f);
        assertTrue(skeleton.dead);
        assertEquals(0, skeleton.sprite.getAlpha(), 0);
        frames(2);
        assertFalse(skeleton.dead);
        assertEquals(100, skeleton.hitPoints);
        assertEquals(1, skeleton.sprite.getAlpha(), 0);
    }

    @Test
    public void aHeroRespawningWithoutTheReviveGetsItsHitPointsBack() {
        startLevel(2);
        // With zero hit points the hero dies on the next frame, and the give-up dialog is up by
        // 2.2 s.
        hero().hitPoints = 0;
        frames(2.2f);
        // Back and resume over the give-up dialog let the level run on without a revive.
        back();
        tap(480, 320);
        assertFalse(IngameScene.paused);
        frames(1);
        assertFalse(hero().dead);
        // The hero comes back with maxHitPoints and is still alive 3 s later, so it is not killed
        // again at once.
        assertEquals(hero().maxHitPoints, hero().hitPoints);
        frames(3);
        assertFalse(hero().dead);
    }

    @Test
    public void theHeroStaysOnTheGroundWhileItWalks() {
        startLevel(2);
        holdJoystick(true);
        frames(3);
        // After 3 s of walking the top is within half a pixel of the ground line.
        assertEquals(576, hero().getTop(), 0.5f);
    }

    @Test
    public void reviveWithTooFewCoinsWarnsAndOpensTheShopOnItsCashTab() {
        startLevel(2);
        // 500 coins fall short of the 1000-coin revive: a toast shows, the shop opens on its cash
        // list and no coins are spent.
        GameConstants.profile.playTime = 500;
        hero().hitPoints = 0;
        frames(2.2f);
        tap(580, 355);
        assertEquals("You don't have enough coins!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ShopScene);
        assertTrue(((IEntity) field(screen(), "cashList")).isVisible());
        assertEquals(500, GameConstants.profile.playTime);
    }
}
