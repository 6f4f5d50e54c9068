package com.talvovex.app;

import java.util.Random;

/** Sets the interstitial's rolls from tests outside this package. */
public class AdRolls {
    public static void set(Random random) {
        InterstitialAdHelper.random = random;
    }

    /** No interstitial shown yet, as in a new process. */
    public static void clearShownCount() {
        InterstitialAdHelper.shownCount = 0;
    }
}
