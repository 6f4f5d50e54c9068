/*
 * Abstract base for game tests: each test gets a freshly set-up game activity and fixed
 * interstitial rolls, drives it through these helpers, and ends by destroying it and clearing the
 * static profile.
 */
package com.talvovex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talvovex.app.AdRolls;
import com.talvovex.app.GameConstants;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.scene.BaseScene;
import com.talvovex.ui2.ScreenManager;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as a device would, and plays frames, taps and keys on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainGameActivity> controller;
    protected MainGameActivity activity;

    @Before
    public void startGame() {
        // Robolectric's setup runs create, start and resume, so the engine exists before the first
        // frame is stepped.
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        activity = controller.get();
        AdRolls.set(rolling(99));
    }

    @After
    public void stopGame() {
        // A test may already have destroyed the activity, and destroying it a second time is
        // skipped.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The profile is static and outlives the activity, so clearing it keeps one test's player
        // data out of the next.
        GameConstants.profile = null;
    }

    /** Starts the game again as after the process was ended: the saved files stay. */
    protected void restartGame() {
        controller.pause().stop().destroy();
        startGame();
    }

    /** A Random whose rolls come out as the values, in turn and over again. */
    protected static Random rolling(final int... values) {
        return new Random() {
            // Counts the rolls made so far; the modulo makes it cycle, so values 3 and 7 give 3,
            // 7, 3, 7 and so on.
            private int next;

            @Override
            public int nextInt(int bound) {
                // The bound is ignored, so a value at or above it comes back unchanged; only
                // nextInt(int) is scripted.
                return values[next++ % values.length];
            }
        };
    }

    /** Runs frames at 60 per second. */
    protected void frames(float seconds) {
        // The count is rounded: 1/60 s is one frame and 2.1 s is 126.
        for (int i = Math.round(seconds * 60); i > 0; i--) {
            // One frame in nanoseconds is 16,666,666, while the looper below advances a whole 16
            // ms, so main-thread time runs slightly behind engine time.
            activity.getEngine().onUpdate(1000000000L / 60);
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger put down and lifted at a screen point, a frame apart. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1 / 60f);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1 / 60f);
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1 / 60f);
    }

    protected BaseScene screen() {
        return ScreenManager.getInstance().getCurrentScreen();
    }
}
