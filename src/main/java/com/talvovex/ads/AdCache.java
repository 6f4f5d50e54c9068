/*
 * Stores downloaded banners on disk, one file per key in the application's cache folder. cachePath
 * gives the single place where a key becomes a file, and both exists and save go through it.
 */
package com.talvovex.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The disk cache of downloaded banners: one file per key in the application's cache folder. The
 * callers' key is the decimal string of the address's hashCode().
 */
public class AdCache {

    public static boolean exists(Context context, String key) {
        return new File(cachePath(context, key)).exists();
    }

    public static String cachePath(Context context, String key) {
        // The key is used directly as the file name. A negative hashCode gives a name that starts
        // with '-'.
        return new File(context.getCacheDir(), key).getPath();
    }

    /** Writes data, to its end, as the file of key. */
    public static void save(Context context, String key, InputStream data) throws IOException {
        // Opening the file replaces any earlier file for the same key. The input is copied to its
        // end in chunks of at most 4096 bytes. The input stream is left open for the caller to
        // close.
        try (OutputStream out = new FileOutputStream(cachePath(context, key))) {
            byte[] buffer = new byte[4096];
            for (int n; (n = data.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        }
    }
}
