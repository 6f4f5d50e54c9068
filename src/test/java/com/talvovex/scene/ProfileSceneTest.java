/*
 * Drives the save-slot screen by taps after writing a profile straight to its file. It checks what
 * each slot shows, that an empty slot's frame ignores taps, and that a filled slot loads its
 * profile and opens the map. It also checks that delete removes the file and that the back key
 * retraces the route to the menu.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvovex.app.GameConstants;
import com.talvovex.app.SaveManager;
import com.talvovex.enemy.SaveData;

import java.io.File;

import org.junit.Test;

public class ProfileSceneTest extends RouteTest {

    @Test
    public void slotsShowWhatIsSavedAndAFilledSlotGoesOnWithItsProfile() throws Exception {
        SaveData mage = new SaveData();
        mage.coins = 2;
        mage.playTime = 4000;
        // Saved before the screen opens, so slot 2 is the only filled slot; slots 1 and 3 keep the
        // empty frame and their new buttons.
        SaveManager.saveObject(activity, mage, "profile2");
        openSlots();
        ProfileScene slots = (ProfileScene) screen();
        assertEquals("gfx/Profile/04_960x640.png", asset(slots.slotFrame1));
        assertEquals("gfx/Profile/03_960x640.png", asset(slots.slotFrame2));
        assertEquals("gfx/Profile/04_960x640.png", asset(slots.slotFrame3));
        assertEquals("CHAPTER: 1", slots.chapterLabel2.getText());
        // The gold text shows playTime, not coins, with a leading space: 4000 reads " 4000".
        assertEquals(" 4000", slots.goldText2.getText());
        assertNull(slots.newButton2);
        assertTrue(slots.newButton1.isVisible() && slots.newButton3.isVisible() && slots.deleteButton2.isVisible());

        // x 160 is on slot 1's empty frame: the screen stays, selectedSlot stays 0 and no profile
        // is loaded.
        tap(160, 200);
        assertSame(slots, screen());
        assertEquals(0, ProfileScene.selectedSlot);
        assertNull(GameConstants.profile);
        tap(480, 200);
        assertTrue(screen() instanceof MapSelectScreen);
        assertEquals(2, ProfileScene.selectedSlot);
        assertEquals(4000, GameConstants.profile.playTime);

        back();
        slots = (ProfileScene) screen();
        // Slot 2's delete button removes the file and puts back the empty frame; the frame then
        // ignores taps until the new button at x 533 is tapped.
        tap(548, 533);
        assertFalse(new File(activity.getFilesDir(), "profile2").exists());
        assertEquals("gfx/Profile/04_960x640.png", asset(slots.slotFrame2));
        assertFalse(slots.chapterLabel2.isVisible() || slots.deleteButton2.isVisible());
        tap(480, 200);
        assertSame(slots, screen());
        tap(533, 356);
        assertTrue(screen() instanceof CharacterSelectScreen);
        assertEquals(2, ProfileScene.selectedSlot);
    }

    @Test
    public void theBackKeyWalksTheRouteBackToTheMenu() {
        // Slot 3 and the chapter at (190, 198) reach level select; each back returns one screen,
        // and the fourth lands on the menu without finishing the activity.
        createSlot(3);
        tap(190, 198);
        assertTrue(screen() instanceof LevelSelectScreen);
        Class<?>[] route = { MapSelectScreen.class, CharacterSelectScreen.class, ProfileScene.class, MenuScene.class };
        for (Class<?> previous : route) {
            back();
            assertEquals(previous, screen().getClass());
        }
        assertFalse(activity.isFinishing());
    }
}
