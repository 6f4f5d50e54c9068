/*
 * Walks the hero screen from a new slot, cycles the heroes with the side buttons, then plays, and
 * checks the new profile and that the slot screen shows it again after a restart.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.SaveData;

import org.junit.Test;

public class CharacterSelectScreenTest extends RouteTest {

    @Test
    public void backAndNextCycleTheHeroesAndPlayCreatesTheSlotThatOutlivesARestart() {
        openSlots();
        tap(NEW_X[2], 356);
        CharacterSelectScreen heroes = (CharacterSelectScreen) screen();
        assertEquals(1, heroes.archerInfo.getAlpha(), 0);
        tap(65, 320);
        tap(65, 320);
        // The 0.6 s waits let the slide and fade settle before alphas and positions are read; the
        // second tap at 65 gets no such wait before it.
        frames(0.6f);
        assertEquals(2, heroes.selectedIndex);
        assertArrayEquals(new float[] { 0, 1, 0 }, new float[] { heroes.archerInfo.getAlpha(),
                heroes.mageInfo.getAlpha(), heroes.warriorInfo.getAlpha() }, 0);
        // The selected sprite must be centred: its left x plus half its width must equal centerX
        // to within 0.01.
        assertEquals(heroes.centerX, heroes.mageSprite.getX() + heroes.mageSprite.getWidth() / 2, 0.01f);
        tap(908, 320);
        frames(0.6f);
        tap(908, 320);
        frames(0.6f);
        assertEquals(3, heroes.selectedIndex);
        assertEquals(1, heroes.warriorInfo.getAlpha(), 0);

        tap(764, 543);
        assertTrue(screen() instanceof MapSelectScreen);
        // The profile is read from the static field right after the play tap.
        SaveData profile = GameConstants.profile;
        assertEquals(3, profile.coins);
        assertEquals(4000, profile.playTime);
        assertEquals(GameConstants.MAX_ENERGY, profile.energy, 0);
        assertTrue(!profile.isLocked(0, 1) && profile.isLocked(0, 2));

        // After the restart, the slot screen can only show this slot from what was saved.
        restartGame();
        openSlots();
        ProfileScene slots = (ProfileScene) screen();
        assertEquals("gfx/Profile/01_960x640.png", asset(slots.slotFrame2));
        assertEquals(" 4000", slots.goldText2.getText());
    }
}
