/*
 * Like BannerListImageTask, but it fills one slot chosen by index instead of matching URLs; index
 * must be valid both as a slot and as a bannerList position.
 */
package com.talvovex.i;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread: shows a bitmap decoded from the disk cache in banner slot index.
 */
class RetryBannerListImageTask implements Runnable {

   private final Bitmap bitmap;
   private final int index;
   final BannerListImageListener listener;

   RetryBannerListImageTask(BannerListImageListener listener, Bitmap bitmap, int index) {
      this.listener = listener;
      this.bitmap = bitmap;
      this.index = index;
   }

   @Override
   public void run() {
      listener.listView.show(index, bitmap);
   }
}
