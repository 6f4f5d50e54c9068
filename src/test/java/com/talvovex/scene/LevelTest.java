/*
 * Base for the level cases. The subclass tells where the hero is, and the helpers turn joystick
 * and button use into touches at fixed screen points. field and setField reach private state by
 * reflection, which the cases use to read or steer HUD sprites, animators and random sources.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.talvovex.animation.AnimationDef;
import com.talvovex.app.SoundPlayer;
import com.talvovex.enemy.sprite.Player;

/** Moves the hero of a level (story or training) by its HUD and reads what the level holds. */
abstract class LevelTest extends RouteTest {

    abstract Player hero();

    /** The name of the hero's current animation. */
    String animation() {
        // Reads the animator's current AnimationDef, whose name the cases compare with strings
        // such as Idle or run.
        return ((AnimationDef) field(field(hero(), "animator"), "animation")).name;
    }

    /** Holds the joystick to one side; walking starts on the move. */
    void holdJoystick(boolean right) {
        // A press at the joystick's centre, then a 60-px move to either side.
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        touch(MotionEvent.ACTION_MOVE, right ? 260 : 140, 400);
    }

    void releaseJoystick() {
        // Lifting at the centre stops the walk.
        touch(MotionEvent.ACTION_UP, 200, 400);
    }

    /** The HUD's pause button stops the level and its music; the pause menu's resume starts both. */
    void pauseAndResume() {
        tap(900, 60);
        assertTrue(IngameScene.paused);
        assertFalse(SoundPlayer.getInstance().isMusicPlaying());
        tap(480, 320);
        assertFalse(IngameScene.paused);
        assertTrue(SoundPlayer.getInstance().isMusicPlaying());
    }

    /** Starts the game again and opens profile slot 1, which loads the saved profile. */
    void reopenSlotOne() {
        // 5 s of frames takes the splash past its end (see the menu cases), then screen 2 is
        // pushed and slot 1 tapped.
        restartGame();
        frames(5);
        activity.pushScreen(2, activity);
        frames(0.5f);
        tap(160, 300);
    }

    /** A private field, searched up the class chain. */
    static Object field(Object owner, String name) {
        // Starting at the runtime class means a field declared in a subclass wins over one of the
        // same name higher up.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // Declared higher up.
            } catch (IllegalAccessException e) {
                // An access failure is a fault in the case itself, not a missing field.
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares the field, so the check fails with its name.
        throw new AssertionError(name);
    }

    static void setField(Object owner, String name, Object value) {
        // The same search as field; the value is set at the first class that declares the name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(owner, value);
                return;
            } catch (NoSuchFieldException e) {
                // Declared higher up.
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }
}
