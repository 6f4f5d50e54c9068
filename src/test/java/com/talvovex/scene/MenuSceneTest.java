/*
 * Checks the main menu from launch: the splash bar filling, the buttons appearing with the intro
 * music, the sound, music and vibrate toggles and their survival across a restart, the about
 * screen and back navigation, and the view intents of the page buttons. Taps go to fixed screen
 * points, and frames advances time past the splash before the buttons are used.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvovex.GameTest;
import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;

import org.andengine.entity.IEntity;
import org.junit.Test;

public class MenuSceneTest extends GameTest {

    @Test
    public void splashBarFillsThenTheMenuShowsWithTheIntroMusic() {
        MenuScene menu = (MenuScene) screen();
        // The overlay's first child is the loading icon, which moves as the bar fills.
        IEntity icon = menu.loadingOverlay.getChildByIndex(0);
        frames(1.5f);
        float width = ((org.andengine.entity.shape.RectangularShape) icon).getWidth();
        // At 1.5 s the icon's right edge has moved half its width past 196, so the bar is about
        // half full.
        assertEquals(0.5f, (icon.getX() + width - 196) / width, 0.05f);
        assertFalse(menu.playButton.isVisible());
        // By 5.1 s the overlay is gone and all seven buttons show.
        frames(3.6f);
        assertFalse(menu.loadingOverlay.isVisible());
        IEntity[] buttons = { menu.playButton, menu.soundButton, menu.musicButton, menu.vibrateButton,
                menu.aboutButton, menu.moreGamesButton, menu.rateButton };
        for (IEntity button : buttons) {
            assertTrue(button.isVisible());
        }
        assertTrue(SoundPlayer.getInstance().isMusicPlaying());
    }

    @Test
    public void togglesFlipTheirTileAndSettingAndHoldAfterARestart() {
        frames(5);
        MenuScene menu = (MenuScene) screen();
        // Sound, music and vibrate sit along the bottom at x 50, 130 and 210, and tile 1 marks a
        // toggle that is off.
        tap(50, 590);
        assertEquals(1, menu.soundButton.getCurrentTileIndex());
        assertFalse(GameConstants.soundOn);
        tap(130, 590);
        assertFalse(GameConstants.musicOn);
        assertFalse(SoundPlayer.getInstance().isMusicPlaying());
        // A second music tap turns it back on, so music is expected on after the restart.
        tap(130, 590);
        assertTrue(SoundPlayer.getInstance().isMusicPlaying());
        tap(210, 590);
        assertFalse(GameConstants.vibrateOn);

        controller.pause().stop().destroy();
        // Sound and vibrate are forced back on before startGame, so only the stored settings can
        // turn them off again.
        GameConstants.soundOn = GameConstants.vibrateOn = true;
        startGame();
        menu = (MenuScene) screen();
        assertFalse(GameConstants.soundOn);
        assertTrue(GameConstants.musicOn);
        assertFalse(GameConstants.vibrateOn);
        assertEquals(1, menu.soundButton.getCurrentTileIndex());
        assertEquals(0, menu.musicButton.getCurrentTileIndex());
        assertEquals(1, menu.vibrateButton.getCurrentTileIndex());
    }

    @Test
    public void aboutReturnsByItsButtonAndTheBackKeyAndBackAtTheMenuLeaves() {
        frames(5);
        tap(296, 596);
        assertTrue(screen() instanceof AboutScene);
        // The about screen closes with its own button and with back.
        tap(70, 600);
        assertTrue(screen() instanceof MenuScene);
        tap(296, 596);
        back();
        assertTrue(screen() instanceof MenuScene);
        assertFalse(activity.isFinishing());
        // Back at the main menu finishes the activity.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesAndRateOpenTheirPages() {
        frames(5);
        // Each of the two buttons starts a view intent for its own page.
        tap(376, 596);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://appstore.example/about/studio.html", page.getDataString());
        tap(456, 596);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.talvovex.demonhunter", page.getDataString());
    }
}
