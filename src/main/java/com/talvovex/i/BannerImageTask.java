/*
 * Runnable, posted to the UI thread by BannerImageListener, that shows a delivered bitmap in the
 * banner's image view, or shows the fallback when the bitmap is null.
 */
package com.talvovex.i;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.talvovex.ads.BitmapUtils;

class BannerImageTask implements Runnable {
   
   private final Bitmap bitmap;
   final BannerImageListener listener;
   
   BannerImageTask(BannerImageListener listener, Bitmap bitmap) {
      this.listener = listener;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      if (bitmap != null) {
         Bitmap nb;
         // currentBitmap keeps the bitmap as delivered; the BitmapUtils.copy result is what gets
         // prepared, possibly scaled and displayed.
         listener.bannerView.currentBitmap = bitmap;
         Bitmap bitmapToDisplay = BitmapUtils.copy(listener.bannerView.currentBitmap);
         BannerView.prepareBitmap(listener.bannerView, bitmapToDisplay);
         if (BannerView.needsScaling(listener.bannerView, bitmapToDisplay)) {
            // Scales the copy to targetWidth by targetHeight when needsScaling reports it is
            // needed.
            nb = BitmapUtils.transform(new Matrix(), bitmapToDisplay, listener.bannerView.targetWidth, listener.bannerView.targetHeight, true);
         } else {
            nb = bitmapToDisplay;
         }
         listener.bannerView.imageView.setImageBitmap(nb);
         // Marks loadedImage as the image now on screen.
         listener.bannerView.displayedImage = listener.bannerView.loadedImage;
      } else {
         listener.bannerView.showFallback();
      }
   }
}
