/*
 * Receives a BannerLoader's progress and results on that loader's worker thread.
 */
package com.talvovex.ads;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Callbacks of a BannerLoader, all made on its worker thread. A download that fails delivers null
 * to onBitmapLoaded or onStreamLoaded.
 */
public interface BannerListener {

    /**
     * For each image, BannerLoader makes these calls in this order: onRequestStart, onImageStart,
     * one onImageProgress per chunk read, then onBitmapLoaded or onStreamLoaded, then onImageEnd,
     * and last onRequestEnd.
     */
    void onRequestStart(BannerLoader request);

    void onImageStart(BannerLoader request, AdImage image);

    /** total is -1 when the server does not say the length. */
    void onImageProgress(BannerLoader request, AdImage image, long totalDownloaded, long total);

    /** For an AdImage.BITMAP image: the decoded image, already kept in the disk cache. */
    void onBitmapLoaded(AdImage image, Bitmap bitmap);

    /** For an AdImage.STREAM image: the downloaded bytes. */
    void onStreamLoaded(AdImage image, InputStream data);

    void onRequestEnd(BannerLoader request);

    void onImageEnd(BannerLoader request, AdImage image);
}
