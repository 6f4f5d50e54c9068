/*
 * Carries a downloaded bitmap and the AdImage it was fetched for. run walks bannerList and shows
 * the bitmap in every slot whose banner has that image URL, so one download can fill both slots.
 */
package com.talvovex.i;

import android.graphics.Bitmap;

import com.talvovex.ads.AdImage;

/**
 * Runs on the UI thread: shows a downloaded bitmap in the slot of each listed banner with its
 * address.
 */
class BannerListImageTask implements Runnable {

   private final Bitmap bitmap;
   private final AdImage image;
   final BannerListImageListener listener;

   BannerListImageTask(BannerListImageListener listener, Bitmap bitmap, AdImage image) {
      this.listener = listener;
      this.bitmap = bitmap;
      this.image = image;
   }

   @Override
   public void run() {
      BannerListView listView = listener.listView;
      // The loop stops at the shorter of slots and bannerList, so show(i), which reads
      // bannerList.get(i), is never reached for a missing entry.
      for (int i = 0; i < listView.slots.length && i < listView.bannerList.size(); i++) {
         if (listView.bannerList.get(i).imageUrl.equals(image.url)) {
            listView.show(i, bitmap);
         }
      }
   }
}
