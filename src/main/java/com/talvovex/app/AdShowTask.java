/*
 * Runnable that maybeShowAd posts to the UI thread; it either shows the shared interstitial or
 * tells the helper's listener that none was shown.
 */
package com.talvovex.app;

class AdShowTask implements Runnable {

	final InterstitialAdHelper adHelper;

	AdShowTask(InterstitialAdHelper interstitialAdHelper) {
		this.adHelper = interstitialAdHelper;
	}

	// Shows at most five interstitials; otherwise hands control back to the listener.
	@Override
	public void run() {
		// nextInt(100) <= 60 passes for 61 of its 100 values, 0 through 60.
		if (InterstitialAdHelper.shownCount < 5 && InterstitialAdHelper.random.nextInt(100) <= 60) {
			if (InterstitialAdHelper.interstitialAd != null && InterstitialAdHelper.interstitialAd.isReady()) {
				InterstitialAdHelper.shownCount++;
				InterstitialAdHelper.interstitialAd.show();
				return;
			}
		}
		this.adHelper.listener.onAdNotShown();
	}
}
