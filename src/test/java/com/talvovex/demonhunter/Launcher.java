/*
 * Test that builds the chosen activity, starts the banner server, and then runs the
 * semicolon-separated script from the play property one step at a time, stepping the engine and
 * the main looper after input. Steps run as they are parsed, so a bad step fails only after the
 * ones before it have run. Output goes to standard out, and the server is stopped even when a step
 * throws.
 */
package com.talvovex.demonhunter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import bannerserver.BannerServer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.ITexture;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a device would and plays the steps of -Dplay, separated by ';':
 * "wait S" (S seconds of frames at 60 per second), "tap X Y" (a touch at that screen point),
 * "down X Y", "move X Y", "up X Y" (a finger held, dragged and lifted),
 * "back", "pause", "resume", "restart" (the activity ended and started again; saved files stay)
 * and "show" (prints what the screen holds). -Dactivity names another activity of the manifest to
 * start; "show" then prints its views. The banner server's stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private ActivityController<? extends Activity> controller;

    @Test
    public void play() throws Exception {
        // An empty value selects the game activity; any other value must be a fully qualified
        // class name.
        String name = System.getProperty("activity", "");
        // asSubclass throws ClassCastException for a class that is not an Activity, and it does so
        // before the server is created.
        Class<? extends Activity> type = name.isEmpty() ? MainGameActivity.class
                : Class.forName(name).asSubclass(Activity.class);
        BannerServer server = new BannerServer();
        controller = Robolectric.buildActivity(type).setup();
        try {
            play(type);
        } finally {
            // Stopping in finally keeps the server from outliving a failed script.
            server.stop();
        }
    }

    private void play(Class<? extends Activity> type) {
        // An unset property gives a single empty step, and empty steps from ";;" or from blanks
        // around ';' fall into the empty case.
        for (String step : System.getProperty("play", "").split(";")) {
            // Trimming first keeps leading blanks from making w[0] empty; a step that lacks its
            // numbers throws ArrayIndexOutOfBoundsException.
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
            case "wait":
                // Seconds become whole frames: "wait 0.5" runs 30 frames, and "wait 0.01" rounds
                // to 0 and runs none.
                frames(Math.round(Float.parseFloat(w[1]) * 60));
                break;
            case "tap":
                // A tap is a down and an up at the same point with one frame after each, so
                // listeners that act on the up see a finished touch.
                touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                frames(1);
                touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                frames(1);
                break;
            case "down":
            case "move":
            case "up":
                // Each drag event is followed by one frame, so the engine handles it before the
                // next one arrives.
                touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN : w[0].equals("move") ? MotionEvent.ACTION_MOVE
                        : MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                frames(1);
                break;
            case "back":
                // The activity is fetched here each time because restart replaces the controller.
                Activity a = controller.get();
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                frames(1);
                break;
            case "pause":
                // Pause and resume only move the lifecycle; no frames run until a later step steps
                // them.
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "restart":
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(type).setup();
                break;
            case "show":
                show();
                break;
            case "":
                break;
            default:
                // Any unknown word, a misspelled one included, fails the test with the whole step
                // in the message.
                throw new IllegalArgumentException("Unknown step: " + step);
            }
        }
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Only a game activity has an engine to step; other activities just get the looper
            // idled.
            if (controller.get() instanceof BaseGameActivity) {
                ((BaseGameActivity) controller.get()).getEngine().onUpdate(1000000000L / 60);
            }
            shadowOf(Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        controller.get().dispatchTouchEvent(event);
        event.recycle();
    }

    private void show() {
        Activity activity = controller.get();
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof BaseGameActivity) {
            print(((BaseGameActivity) activity).getEngine().getScene(), 0);
        } else {
            print(activity.getWindow().getDecorView(), 0);
        }
    }

    private void print(IEntity entity, int depth) {
        // An invisible entity is skipped together with all its children.
        if (entity == null || !entity.isVisible()) {
            return;
        }
        // Each line has two spaces per depth level, then the class name and the rounded position,
        // for example "  Sprite (120, 40)".
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(entity.getClass().getSimpleName())
                .append(" (").append(Math.round(entity.getX())).append(", ").append(Math.round(entity.getY())).append(')');
        if (entity instanceof RectangularShape) {
            RectangularShape shape = (RectangularShape) entity;
            line.append(' ').append(Math.round(shape.getWidth())).append('x').append(Math.round(shape.getHeight()));
        }
        if (entity instanceof Text) {
            line.append(" \"").append(((Text) entity).getText()).append('"');
        } else if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() != null) {
            ITexture texture = ((Sprite) entity).getTextureRegion().getTexture();
            line.append(' ').append(texture == null ? "?" : texture.getAssetPath());
            if (entity instanceof TiledSprite) {
                line.append(" tile ").append(((TiledSprite) entity).getCurrentTileIndex());
            }
        }
        System.out.println(line);
        for (int i = 0; i < entity.getChildCount(); i++) {
            print(entity.getChildByIndex(i), depth + 1);
        }
        // A scene's child scene is held apart from its children, so it is printed after them under
        // a label, with its content one level deeper than the label.
        if (entity instanceof Scene) {
            Scene child = ((Scene) entity).getChildScene();
            if (child != null) {
                // HUD is a Scene subclass, so this check tells the HUD apart from other child
                // scenes.
                System.out.println("  ".repeat(depth + 1) + (child instanceof HUD ? "[HUD]" : "[child scene]"));
                print(child, depth + 2);
            }
        }
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The position is relative to the parent, and the id part appears only for views that have
        // an id.
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + " (" + view.getLeft() + ", "
                + view.getTop() + ") " + view.getWidth() + "x" + view.getHeight()
                + (view.getId() != View.NO_ID ? " id " + view.getResources().getResourceEntryName(view.getId()) : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
