/*
 * Checks which full-screen ad dialog appears when the player leaves a level, with the menus driven
 * by taps and the ad's chances steered through AdRolls. shown counts every dialog Robolectric has
 * recorded since the case began, so each assertion is cumulative. The @Before method clears the
 * count of shown interstitials, so the five-interstitial cap starts from zero in every case.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvovex.app.AdRolls;
import com.talvovex.app.InterstitialAdHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial asked for where a level is left, with the studio's banner in its place. */
public class InterstitialAdTest extends StoryLevelTest {

    @Before
    public void noInterstitialShownYet() {
        AdRolls.clearShownCount();
    }

    private static void rolls(int... values) {
        // Queues the values the ad code draws; going by the cases, 0 passes a roll and 99 fails
        // it.
        AdRolls.set(rolling(values));
    }

    /**
     * Counts the shown interstitials (blank dialogs) and studio banners (a dialog with an image),
     * leaving out the levels' loading dialogs.
     */
    private static int[] shown() {
        int[] count = new int[2];
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                continue;
            }
            ViewGroup content = dialog.findViewById(android.R.id.content);
            // Slot 1 counts a dialog whose content view starts with an image, slot 0 counts every
            // other dialog.
            count[content.getChildCount() > 0 && content.getChildAt(0) instanceof ImageView ? 1 : 0]++;
        }
        return count;
    }

    /** The pause menu's menu button leaves the level for the main menu. */
    private void leaveLevel() {
        back();
        tap(636, 320);
        frames(0.1f);
    }

    /** From the main menu: Play, the filled slot 1, and level 1 again. */
    private void playAgain() {
        tap(190, 410);
        tap(160, 300);
        enterLevel(1);
    }

    /**
     * Each roll is a roll of its own: the second can fail after the first passed. Ending the game
     * in a level releases it, which asks once more; the banner then still has its activity.
     */
    @Test
    public void leavingALevelShowsAnInterstitialOrTheStudiosBannerOrNothingAsTheRollsFall() {
        playLevel(1);
        // rolls(0) lets the first roll pass and an interstitial shows; rolls(0, 99) passes the
        // first and fails the second, so the banner shows; rolls(99) fails the first and nothing
        // new shows, leaving both counts at 1.
        rolls(0);
        leaveLevel();
        assertEquals(1, shown()[0]);
        playAgain();
        rolls(0, 99);
        leaveLevel();
        assertEquals(1, shown()[1]);
        playAgain();
        rolls(99);
        leaveLevel();
        assertEquals(1, shown()[0]);
        assertEquals(1, shown()[1]);
        playAgain();
        rolls(0, 99);
        // Destroying the activity inside a level asks once more; with rolls(0, 99) the banner
        // shows again, bringing its count to 2.
        controller.pause().stop().destroy();
        assertEquals(2, shown()[1]);
    }

    @Test
    public void atMostFiveInterstitialsAreShownAndThenTheStudiosBanner() {
        // A single rolls(0) serves all six leaves; the first five give interstitials and the sixth
        // gets the banner.
        rolls(0);
        playLevel(1);
        leaveLevel();
        for (int i = 0; i < 5; i++) {
            playAgain();
            leaveLevel();
        }
        assertEquals(5, shown()[0]);
        assertEquals(1, shown()[1]);
    }

    @Test
    public void withPopupsDisabledNoInterstitialIsAskedForEvenAfterARestart() {
        // The setting has to outlast restartGame, so even a passing roll shows nothing.
        InterstitialAdHelper.disablePopupAds();
        restartGame();
        rolls(0);
        playLevel(1);
        leaveLevel();
        assertEquals(0, shown()[0] + shown()[1]);
    }
}
