/*
 * Click listener that passes every click on its view to bannerView.openBanner.
 */
package com.talvovex.i;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

   final BannerView bannerView;

   BannerClickListener(BannerView bannerView) {
      this.bannerView = bannerView;
   }

   @Override
   public void onClick(View v) {
      bannerView.openBanner();
   }

}
