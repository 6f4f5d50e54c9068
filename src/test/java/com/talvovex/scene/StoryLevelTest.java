package com.talvovex.scene;

import android.view.MotionEvent;

import com.talvovex.GameTest;
import com.talvovex.app.GameConstants;
import com.talvovex.enemy.CoinItem;
import com.talvovex.enemy.SaveData;
import com.talvovex.enemy.sprite.Enemy;
import com.talvovex.enemy.sprite.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;

/** Opens a story level from the shop, moves the hero about in it and reads what it holds. */
abstract class StoryLevelTest extends GameTest {
    IngameScene level;

    /** Level n from the shop's Play in profile slot 1, after the 2 s in which the controls wait. */
    void startLevel(int n) {
        frames(5);
        GameConstants.profile = new SaveData();
        GameConstants.profile.unlockedCol = 1;
        GameConstants.profile.energy = GameConstants.MAX_HP;
        ProfileScene.selectedSlot = 1;
        IngameScene.levelPath = "gfx/maps/chapter1/level_" + n + ".tmx";
        IngameScene.levelNumber = n;
        IngameScene.levelName = "gfx/maps/chapter1/forest_1.png";
        activity.attach(6, activity);
        frames(0.5f);
        tap(695, 588);
        level = (IngameScene) screen();
        frames(2.1f);
    }

    @After
    public void restoreStatics() {
        ShopScene.selectedTab = ShopScene.TAB_SWORD;
        GameConstants.vibrateOn = true;
    }

    Player hero() {
        return level.ajnuna;
    }

    /** Puts the hero standing on the ground (y 576) with its centre at x. */
    void moveHero(float x) {
        hero().getBody().setTransform(x / 32, 486 / 32f, 0);
        hero().updateGroundBody();
        frames(1 / 60f);
    }

    /** Holds the joystick to one side; walking starts on the move. */
    void holdJoystick(boolean right) {
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        touch(MotionEvent.ACTION_MOVE, right ? 260 : 140, 400);
    }

    void releaseJoystick() {
        touch(MotionEvent.ACTION_UP, 200, 400);
    }

    /** Runs frames until the hero's hit points fall below the given value, for at most 5 s. */
    void framesUntilHurt(int below) {
        for (int i = 0; i < 300 && hero().hitPoints >= below; i++) {
            frames(1 / 60f);
        }
    }

    @SuppressWarnings("unchecked")
    Enemy enemy(String name) {
        for (Enemy e : ((Map<String, Enemy>) field(level, "enemies")).values()) {
            if (e.tag.equals(name)) {
                return e;
            }
        }
        throw new AssertionError(name);
    }

    /** The pickups lying in the level. */
    List<CoinItem> pickups() {
        List<CoinItem> shown = new ArrayList<CoinItem>();
        for (Object o : (List<?>) field(level, "bullets")) {
            if (((CoinItem) o).isActive()) {
                shown.add((CoinItem) o);
            }
        }
        return shown;
    }

    /** A private field, searched up the class chain. */
    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // Declared higher up.
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    static void setField(Object owner, String name, Object value) {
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
