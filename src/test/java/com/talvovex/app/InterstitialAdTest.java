package com.talvovex.app;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvovex.scene.LoadedLevelTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial asked for where a level is left, with the studio's banner in its place. */
public class InterstitialAdTest extends LoadedLevelTest {

    @Before
    public void resetCount() {
        InterstitialAdHelper.shownCount = 0;
    }

    private static void rolls(int... values) {
        InterstitialAdHelper.random = rolling(values);
    }

    /** Counts the shown interstitials (blank dialogs) and studio banners (a dialog with an image). */
    private static int[] shown() {
        int[] count = new int[2];
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.findViewById(android.R.id.content);
            count[content.getChildCount() > 0 && content.getChildAt(0) instanceof ImageView ? 1 : 0]++;
        }
        return count;
    }

    /** Plays level 1 as the shop's Play starts it, and leaves it for level select. */
    private void playAndLeaveLevel() {
        loadLevelOne();
        frames(0.5f);
        activity.detach(5, activity);
        frames(0.1f);
    }

    @Test
    public void leavingALevelShowsAnInterstitial() {
        rolls(0);
        playAndLeaveLevel();
        assertEquals(1, shown()[0]);
    }

    @Test
    public void atMostFiveInterstitialsAreShownAndThenTheStudiosBanner() {
        rolls(0);
        for (int i = 0; i < 6; i++) {
            activity.initCore();
        }
        assertEquals(5, shown()[0]);
        assertEquals(1, shown()[1]);
    }

    /** The second roll is a roll of its own: passing the first one does not pass it. */
    @Test
    public void aFailedSecondRollShowsTheStudiosBannerAndAFailedFirstRollNothing() {
        rolls(0, 99);
        activity.initCore();
        assertEquals(0, shown()[0]);
        assertEquals(1, shown()[1]);
        rolls(99);
        activity.initCore();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withPopupsDisabledNoInterstitialIsAskedForEvenAfterARestart() {
        InterstitialAdHelper.disablePopupAds();
        restartGame();
        rolls(0);
        activity.initCore();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /** Ending the game in a level releases it, which asks once more; the banner then still has its activity. */
    @Test
    public void endingTheGameInALevelAfterAnInterstitialShowsTheBannerBeforeTheActivityGoes() {
        loadLevelOne();
        rolls(0);
        activity.initCore();
        rolls(0, 99);
        controller.pause().stop().destroy();
        assertEquals(1, shown()[1]);
    }
}
