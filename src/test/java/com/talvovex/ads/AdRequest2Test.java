package com.talvovex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import bannerserver.BannerServer;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequest2Test {

    /** A bitmap download reports its progress to the end on a worker thread and lands in the cache. */
    @Test
    public void downloadsOnAWorkerThreadWithProgressIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://localhost:" + BannerServer.PORT + "/banner.png";
        long[] progress = new long[2];
        Bitmap[] loaded = new Bitmap[1];
        Thread[] worker = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        BannerServer server = new BannerServer();
        try {
            new AdRequest2(context, new BannerListener() {
                public void onRequestStart(AdRequest2 request) {
                    worker[0] = Thread.currentThread();
                }
                public void onImageStart(AdRequest2 request, AdImage image) {
                }
                public void onImageProgress(AdRequest2 request, AdImage image, long totalDownloaded, long total) {
                    progress[0] = totalDownloaded;
                    progress[1] = total;
                }
                public void onBitmapLoaded(AdImage image, Bitmap bitmap) {
                    loaded[0] = bitmap;
                }
                public void onStreamLoaded(AdImage image, InputStream data) {
                }
                public void onImageEnd(AdRequest2 request, AdImage image) {
                }
                public void onRequestEnd(AdRequest2 request) {
                    done.countDown();
                }
            }).load(new AdImage(AdImage.BITMAP, "banner", url));
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
        assertNotEquals(Looper.getMainLooper().getThread(), worker[0]);
        assertTrue(progress[0] > 0);
        assertEquals(progress[1], progress[0]);
        assertEquals(480, loaded[0].getWidth());
        assertEquals(75, BitmapFactory.decodeFile(AdCache.cachePath(context, "" + url.hashCode())).getHeight());
    }
}
