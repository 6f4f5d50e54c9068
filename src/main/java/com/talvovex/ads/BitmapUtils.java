/*
 * Prepares banner bitmaps for display: a mutable copy, and a scale-to-cover followed by a centred
 * crop.
 */
package com.talvovex.ads;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap steps for showing a banner.
 */
public class BitmapUtils {

    /** A mutable copy. */
    public static Bitmap copy(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Scales source with scaler until it covers targetWidth by targetHeight, keeping its aspect,
     * and crops the middle to that size. Without scaleUp a smaller source is not enlarged.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight,
            boolean scaleUp) {
        // The larger of the two ratios makes the scaled image cover both sides of the target. For
        // example, a 200×100 source with a 300×300 target gives max(1.5, 3) = 3, so the scaled
        // image is 600×300 and the crop starts at (150, 0). Without scaleUp, the scale is capped
        // at 1, so the 200×100 source stays whole and the result is smaller than the target.
        float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        if (!scaleUp) {
            scale = Math.min(scale, 1);
        }
        scaler.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
        int width = Math.min(targetWidth, scaled.getWidth());
        int height = Math.min(targetHeight, scaled.getHeight());
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2,
                width, height);
    }
}
