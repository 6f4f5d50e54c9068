/*
 * Loader callback for a list of banners. Decoded bitmaps go to the UI thread in a
 * BannerListImageTask, together with their AdImage. A loaded stream is saved first; then each of
 * the first banners' images is either taken from the ad cache through a RetryBannerListImageTask
 * or requested from the list's loader. Callbacks are ignored when listView.activity is null.
 */
package com.talvovex.i;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvovex.ads.AdCache;
import com.talvovex.ads.AdImage;
import com.talvovex.ads.BannerLoader;
import com.talvovex.ads.BannerListener;

import java.io.InputStream;

class BannerListImageListener implements BannerListener {

   final BannerListView listView;

   BannerListImageListener(BannerListView listView) {
      this.listView = listView;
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
      if (listView.activity != null) {
         listView.activity.runOnUiThread(new BannerListImageTask(this, bitmap, image));
      }
   }

   @Override
   public void onStreamLoaded(AdImage image, InputStream data) {
      if (listView.activity != null) {
         listView.saveStream(data);
         // Only the first two banners are handled: a list of 5 gives 2, a list of 1 gives 1, and
         // an empty list skips the loop.
         int count = 2 > listView.bannerList.size() ? listView.bannerList.size() : 2;
         for(int i=0; i<count; i++)
         {
            AdImage adImage = new AdImage(AdImage.BITMAP, "bannerImage", listView.bannerList.get(i).imageUrl);
            if(AdCache.exists(listView.activity, ""+listView.bannerList.get(i).imageUrl.hashCode())) {
               Bitmap bitmap = BitmapFactory.decodeFile(AdCache.cachePath(listView.activity, ""+listView.bannerList.get(i).imageUrl.hashCode()));
               // The retry task receives the banner's list index i along with the decoded bitmap.
               listView.activity.runOnUiThread(new RetryBannerListImageTask(this, bitmap, i));
            } else {
               listView.loader.load(adImage);
            }           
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
