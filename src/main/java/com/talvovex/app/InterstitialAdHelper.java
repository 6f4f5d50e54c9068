package com.talvovex.app;

import android.app.Activity;

import com.talvovex.i.BannerView;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Random;

public class InterstitialAdHelper {

    private Activity activity;
    static InterstitialAd interstitialAd = null;
    BannerView listener;
    static int shownCount = 0;
    public static boolean popupDisabled = false;
    /** One generator for both rolls, so that they are independent. */
    static Random random = new Random();
    
	/**
	 * Requires PreferenceStore.init first. Each new helper replaces the shared interstitialAd and
	 * rereads popupDisabled.
	 */
	public InterstitialAdHelper(Activity activity, BannerView listener) {
		this.activity = activity;
		this.listener = listener;
		popupDisabled = PreferenceStore.isPopupDisabled();
		interstitialAd = new InterstitialAd(activity, "YOUR_AD_UNIT_ID");
		AdRequest request = new AdRequest();
		interstitialAd.loadAd(request);
	}
	
	public static void disablePopupAds() {
		popupDisabled = true;
		PreferenceStore.setPopupDisabled(popupDisabled);
	}
	
	// Unless popups are disabled, roughly 40% of calls try to show the interstitial.
	public void maybeShowAd() {
		// nextInt(100) + 1 ranges over 1..100, and values 1 to 40 pass.
		if (!popupDisabled && random.nextInt(100) + 1 <= 40) {
			activity.runOnUiThread(new AdShowTask(this));
		}
	}
}
