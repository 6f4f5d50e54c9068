package com.talvovex.ads;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Callbacks of an AdRequest2, all made on its worker thread. A download that fails delivers null
 * to onBitmapLoaded or onStreamLoaded.
 */
public interface BannerListener {

    void onRequestStart(AdRequest2 request);

    void onImageStart(AdRequest2 request, AdImage image);

    /** total is -1 when the server does not say the length. */
    void onImageProgress(AdRequest2 request, AdImage image, long totalDownloaded, long total);

    /** For an AdImage.BITMAP image: the decoded image, already kept in the disk cache. */
    void onBitmapLoaded(AdImage image, Bitmap bitmap);

    /** For an AdImage.STREAM image: the downloaded bytes. */
    void onStreamLoaded(AdImage image, InputStream data);

    void onRequestEnd(AdRequest2 request);

    void onImageEnd(AdRequest2 request, AdImage image);
}
