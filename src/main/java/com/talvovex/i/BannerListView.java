/*
 * The downloaded list arrives through saveStream, which fills bannerList. Images come back through
 * BannerListImageListener, the listener given to the BannerLoader, and through BannerListImageTask
 * and RetryBannerListImageTask, which call show with a slot index. That index doubles as the index
 * into bannerList, so slot i always shows entry i and its title.
 */
package com.talvovex.i;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.talvovex.ads.BannerLoader;
import com.talvovex.ads.BitmapUtils;
import com.talvovex.demonhunter.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The studio's banners as a list: a downloaded JSON array of objects with "title" and "imageUrl",
 * whose first two banners show in two image views, each as BannerView shows its one.
 */
public class BannerListView {
   private static final String TAG = "BannerListView";

   Activity activity;
   final List<BannerInfo> bannerList = new ArrayList<BannerInfo>();
   final BannerLoader loader;
   /**
    * Fixed at two, so at most the first two list entries ever appear, in list order.
    */
   final ImageView[] slots = new ImageView[2];

   public BannerListView(Activity activity) {
      this.activity = activity;
      loader = new BannerLoader(activity, new BannerListImageListener(this));
      for (int i = 0; i < slots.length; i++) {
         slots[i] = new ImageView(activity);
      }
   }

   /** Reads the downloaded list into bannerList; a failed download (null) leaves it empty. */
   void saveStream(InputStream data) {
      if (data != null) {
         try {
            // The \A delimiter makes next() return the whole stream as one string, which is parsed
            // as a single JSON array.
            JSONArray list = new JSONArray(new Scanner(data, "UTF-8").useDelimiter("\\A").next());
            // Entries are appended in array order, duplicates included. A malformed entry jumps to
            // the catch, and the entries read before it stay in the list.
            for (int i = 0; i < list.length(); i++) {
               BannerInfo info = new BannerInfo();
               info.title = list.getJSONObject(i).getString("title");
               info.imageUrl = list.getJSONObject(i).getString("imageUrl");
               bannerList.add(info);
            }
         } catch (JSONException e) {
            Log.w(TAG, "The banner list could not be read", e);
         }
      }
   }

   /** Shows bitmap in a slot scaled to the screen's width, or the fallback banner when it is null. */
   void show(int slot, Bitmap bitmap) {
      // slot must be below both slots.length and bannerList.size(). The entry's title becomes the
      // view's content description.
      slots[slot].setContentDescription(bannerList.get(slot).title);
      if (bitmap == null) {
         slots[slot].setImageResource(R.drawable.banner_fallback);
      } else {
         // The height keeps the bitmap's aspect at screen width: a 600x150 bitmap on a 1080-pixel
         // screen gives 150*1080/600 = 270. Multiplying before the integer division avoids
         // truncating early.
         int width = slots[slot].getResources().getDisplayMetrics().widthPixels;
         slots[slot].setImageBitmap(BitmapUtils.transform(new Matrix(), BitmapUtils.copy(bitmap), width,
               bitmap.getHeight() * width / bitmap.getWidth(), true));
      }
   }
}
