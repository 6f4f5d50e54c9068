/*
 * The constructor reads the banner URL, and wires a BannerLoader to a BannerImageListener and a
 * click listener to the image view. start() attaches the view, either to the activity's content or
 * to a dialog that is reused, and then asks the loader for the image. Results come back through
 * the package-private fields and helpers: saveStream caches the raw data under a key from the URL,
 * prepareBitmap and needsScaling work out the display size, showFallback covers a missing image,
 * and openBanner opens the target page.
 */
package com.talvovex.i;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.talvovex.ads.AdCache;
import com.talvovex.ads.AdImage;
import com.talvovex.ads.BannerLoader;
import com.talvovex.demonhunter.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The studio's banner in an activity. start() downloads the image at the banner_url setting, keeps
 * it in the disk cache (which serves it while the server cannot be reached), and shows it in the
 * image view; a tap opens the studio's page. Without an image the fallback banner shows.
 */
public class BannerView {
   private static final String TAG = "BannerView";

   /** Null once destroyed; the loader's callbacks then drop what they receive. */
   Activity activity;
   final String imageUrl;
   final BannerLoader imageLoader;
   final ImageView imageView;
   private final boolean popup;
   private final boolean fitWidth;
   private Dialog dialog;
   Bitmap currentBitmap;
   AdImage loadedImage;
   AdImage displayedImage;
   int targetWidth;
   int targetHeight;

   /**
    * popup shows the banner in a dialog of its own rather than over the activity's content;
    * fitWidth scales it to the screen's width, otherwise it keeps its own size.
    */
   public BannerView(Activity activity, boolean popup, boolean fitWidth) {
      this.activity = activity;
      this.popup = popup;
      this.fitWidth = fitWidth;
      // Read once here, so both the load request and the cache key in saveStream follow the URL
      // set at construction.
      imageUrl = activity.getString(R.string.banner_url);
      imageLoader = new BannerLoader(activity, new BannerImageListener(this));
      imageView = new ImageView(activity);
      imageView.setOnClickListener(new BannerClickListener(this));
   }

   /** Shows the image view and loads the banner into it. */
   public void start() {
      if (!popup) {
         activity.addContentView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      } else {
         // The dialog is built once and reused, so a later start() shows the same dialog again.
         if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(imageView);
         }
         dialog.show();
      }
      loadedImage = new AdImage(AdImage.STREAM, "bannerImage", imageUrl);
      imageLoader.load(loadedImage);
   }

   public void destroy() {
      // Nothing else is released, so start, openBanner and saveStream, which all use activity,
      // must not be called after this.
      activity = null;
   }

   /** The interstitial was not shown: the studio's banner takes its place. */
   public void onAdNotShown() {
      start();
   }

   void openBanner() {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.banner_target))));
   }

   /** Keeps the downloaded banner in the disk cache; a failed download (null) keeps the old one. */
   void saveStream(InputStream data) {
      if (data != null) {
         try {
            // The cache key is imageUrl.hashCode() as decimal text, so a new banner_url gets a new
            // entry, and URLs with equal hashes would share one.
            AdCache.save(activity, "" + imageUrl.hashCode(), data);
         } catch (IOException e) {
            Log.w(TAG, "The banner could not be cached", e);
         }
      }
   }

   void showFallback() {
      imageView.setImageResource(R.drawable.banner_fallback);
   }

   /** Sets the target size: the screen's width at the bitmap's aspect, or the bitmap's own size. */
   static void prepareBitmap(BannerView view, Bitmap bitmap) {
      // With fitWidth on a 1080-pixel screen, a 600x150 bitmap gets 1080 by 150*1080/600 = 270.
      // Without fitWidth the height works out to the bitmap's own. The bitmap's width must not be
      // zero.
      view.targetWidth = view.fitWidth ? view.imageView.getResources().getDisplayMetrics().widthPixels : bitmap.getWidth();
      view.targetHeight = bitmap.getHeight() * view.targetWidth / bitmap.getWidth();
   }

   /** Whether the bitmap differs from the target size. */
   static boolean needsScaling(BannerView view, Bitmap bitmap) {
      // After prepareBitmap without fitWidth both sizes equal the bitmap's, so this returns false.
      return bitmap.getWidth() != view.targetWidth || bitmap.getHeight() != view.targetHeight;
   }
}
