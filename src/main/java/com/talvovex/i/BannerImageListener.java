/*
 * Loader callback for a single banner image that moves results onto the UI thread. A decoded
 * bitmap is shown by a BannerImageTask. A loaded stream is saved, then either served from the ad
 * cache through a RetryBannerImageTask or requested again as a bitmap from imageLoader. Callbacks
 * are ignored when bannerView.activity is null.
 */
package com.talvovex.i;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvovex.ads.AdCache;
import com.talvovex.ads.AdImage;
import com.talvovex.ads.BannerLoader;
import com.talvovex.ads.BannerListener;

import java.io.InputStream;

class BannerImageListener implements BannerListener {
   
   final BannerView bannerView;

   BannerImageListener(BannerView bannerView) {
      this.bannerView = bannerView;
   }

   @Override
   public void onRequestStart(BannerLoader request) {

   }

   @Override
   public void onImageStart(BannerLoader request, AdImage image) {

   }

   @Override
   public void onImageProgress(BannerLoader request, AdImage image,
         long totalDownloaded, long total) {

   }

   @Override
   public void onBitmapLoaded(AdImage image, Bitmap bitmap) {
      // A null bitmap is still posted, and the task then shows the fallback.
      if (bannerView.activity != null) {
         bannerView.activity.runOnUiThread(new BannerImageTask(this, bitmap));
      }
   }

   @Override
   public void onStreamLoaded(AdImage image, InputStream data) {
      if (bannerView.activity != null) {
         bannerView.saveStream(data);
         AdImage adImage = new AdImage(AdImage.BITMAP, "bannerImage", bannerView.imageUrl);
         // The cache key is the decimal text of imageUrl.hashCode(), which may start with a minus
         // sign.
         if(AdCache.exists(bannerView.activity, ""+bannerView.imageUrl.hashCode())) {
            Bitmap bitmap = BitmapFactory.decodeFile(AdCache.cachePath(bannerView.activity, ""+bannerView.imageUrl.hashCode()));
            bannerView.activity.runOnUiThread(new RetryBannerImageTask(this, bitmap));
         } else {
            bannerView.imageLoader.load(adImage);
         }         
      }
   }

   @Override
   public void onRequestEnd(BannerLoader request) {

   }

   @Override
   public void onImageEnd(BannerLoader request, AdImage image) {

   }

}
