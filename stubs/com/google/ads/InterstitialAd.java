// Stand-in for the old AdMob SDK's InterstitialAd: no ad network can be reached here, so a loaded
// ad is a blank one, shown as an empty full-screen dialog. Like the real one, an ad is shown once.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;

public class InterstitialAd {

    private final Activity activity;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    /**
     * The request is ignored and the ad is ready at once, whereas the old AdMob SDK loads it over
     * the network first.
     */
    public void loadAd(AdRequest request) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Dialog blank = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        blank.setCanceledOnTouchOutside(true);
        blank.show();
    }
}
