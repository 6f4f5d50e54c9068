/*
 * Robolectric tests of the list app's activity: they start it with and without the local banner
 * server, poll the main looper until the banner view holds a bitmap, and check the bitmap's size,
 * the click intent, the cache across restarts and the touch controller.
 */
package com.talvovex.listapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvovex.demonhunter.R;

import bannerserver.BannerServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The second activity: the studio's banner from the banner server and the touch controller. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The banner server, while it runs. */
    private BannerServer server;

    @After
    public void stopServer() {
        // Tests that start no server leave the field null, so there is nothing to stop.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the UI thread until done holds, for five seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Five hundred sleeps of 10 ms make the five-second bound; sleeping lets work off the main
        // thread progress, and idle then runs whatever it posted back.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting after the loop turns a timeout into a failure rather than a silent pass.
        assertTrue(done.getAsBoolean());
    }

    /** The bitmap an image view shows once it shows one. */
    private static Bitmap shown(ImageView view) throws InterruptedException {
        await(() -> view.getDrawable() != null);
        // The cast expects the banner to be set as a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** BannerView puts its image view over the activity's layout. */
    private static ImageView banner(MainActivity activity) {
        // Child 0 of the content frame is the activity's own layout, so the banner is child 1.
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    /** The server's 480x75 banner (the fallback is 468x60), scaled to the screen's width. */
    private static void assertScaledBanner(MainActivity activity, Bitmap bitmap) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, bitmap.getWidth());
        // Multiplying before dividing keeps integer precision: a width of 480 gives 75, and a
        // width of 1080 gives 81000 / 480, truncated to 168.
        assertEquals(width * 75 / 480, bitmap.getHeight());
    }

    @Test
    public void opensWithTheDownloadedBannerWhichATapOpensAndTheCacheKeeps() throws Exception {
        server = new BannerServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.main));
        assertScaledBanner(activity, shown(banner(activity)));

        banner(activity).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.banner_target), opened.getDataString());

        // Once the activity is destroyed and the server stopped, a new activity can only get the
        // 480x75 banner from its cache.
        controller.pause().stop().destroy();
        // stopServer also nulls the field, so the After hook does not stop the server twice.
        stopServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertScaledBanner(activity, shown(banner(activity)));
    }

    /** With nothing cached, the cache miss asks the server once more, and then the fallback shows. */
    @Test
    public void showsTheFallbackWithTheServerDown() throws Exception {
        // No server is started here, so every download attempt fails.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap bitmap = shown(banner(activity));
        assertEquals(468, bitmap.getWidth());
        assertEquals(60, bitmap.getHeight());
    }

    @Test
    public void aFinishedTouchActivatesTheController() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // A down alone leaves the controller inactive; only the matching up activates it.
        assertFalse(activity.touchController.isActive());
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
        assertTrue(activity.touchController.isActive());
    }
}
