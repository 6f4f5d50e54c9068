/*
 * Downloads one image per load call. The body is read into memory over HttpURLConnection, with
 * progress reported to the listener after every chunk. A BITMAP image is also written to AdCache
 * under its address's hash, then decoded. Every callback runs on the download's own thread, so a
 * listener that touches views must switch threads itself.
 */
package com.talvovex.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The banner loader: each load downloads one AdImage over HTTP on a worker thread of its own and
 * reports to the listener from there.
 */
public class BannerLoader {
    private static final String TAG = "BannerLoader";

    private final Context context;
    private final BannerListener listener;

    public BannerLoader(Context context, BannerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call starts a new thread, and there is no limit on how many run at once. Concurrent
     * loads share one listener, so their callbacks can interleave.
     */
    public void load(final AdImage image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(image);
            }
        }).start();
    }

    /**
     * The end callbacks always run, whether or not the download succeeded. On any IOException the
     * result delivered is null.
     */
    private void download(AdImage image) {
        listener.onRequestStart(this);
        listener.onImageStart(this, image);
        byte[] data = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(image.url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Holds -1 when the server sends no length, and that value is passed on unchanged.
                long total = connection.getContentLength();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                    // Called once per read of at most 4096 bytes, with the running total. For
                    // example, a 10000-byte body read in full chunks reports 4096, 8192 and then
                    // 10000.
                    listener.onImageProgress(this, image, out.size(), total);
                }
                data = out.toByteArray();
            } finally {
                // Runs even when reading fails, so the connection is always released.
                connection.disconnect();
            }
            if (image.type == AdImage.BITMAP) {
                // The key is the decimal string of the address's hashCode, the same form the
                // cache's callers use. If writing to the cache fails, data is already set, so the
                // image is still delivered.
                AdCache.save(context, "" + image.url.hashCode(), new ByteArrayInputStream(data));
            }
        } catch (IOException e) {
            Log.w(TAG, "Could not load or cache " + image.name + " from " + image.url, e);
        }
        if (image.type == AdImage.BITMAP) {
            // decodeByteArray returns null for bytes it cannot decode, so a listener can receive
            // null even after a successful download.
            listener.onBitmapLoaded(image, data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
        } else {
            listener.onStreamLoaded(image, data == null ? null : new ByteArrayInputStream(data));
        }
        listener.onImageEnd(this, image);
        listener.onRequestEnd(this);
    }
}
