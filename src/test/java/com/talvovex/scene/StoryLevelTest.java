/*
 * Base for the story level tests: sets the statics that level select and the profile screen would
 * set, or taps the real route there, then enters the level through the shop's Play at (695, 588).
 * It then reads the level's private enemies and items by reflection to move the hero and check
 * state.
 */
package com.talvovex.scene;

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
abstract class StoryLevelTest extends LevelTest {
    IngameScene level;

    /** Level n from the shop's Play in profile slot 1, after the 2 s in which the controls wait. */
    void startLevel(int n) {
        openLevel(n);
        frames(2.1f);
    }

    /** Opens level n from the shop's Play, after setting what level select and profile slot 1 set. */
    void openLevel(int n) {
        frames(5);
        // A fresh profile with column 1 unlocked and energy at MAX_HP, slot 1 chosen, and the map,
        // number and background set before the shop is pushed.
        GameConstants.profile = new SaveData();
        GameConstants.profile.unlockedCol = 1;
        GameConstants.profile.energy = GameConstants.MAX_HP;
        ProfileScene.selectedSlot = 1;
        IngameScene.levelPath = "gfx/maps/chapter1/level_" + n + ".tmx";
        IngameScene.levelNumber = n;
        IngameScene.backgroundPath = "gfx/maps/chapter1/forest_1.png";
        activity.pushScreen(6, activity);
        frames(0.5f);
        tap(695, 588);
        level = (IngameScene) screen();
    }

    /** Level n as a player opens it: a new game in slot 1, the chapter, tile n and the shop's Play. */
    void playLevel(int n) {
        createSlot(1);
        enterLevel(n);
    }

    /** From the map: the chapter, tile n and the shop's Play. */
    void enterLevel(int n) {
        tap(190, 198);
        tapTile(n);
        tap(695, 588);
        level = (IngameScene) screen();
    }

    @After
    public void restoreStatics() {
        // selectedTab is static and outlives a test, so it goes back to the sword tab for the next
        // one.
        ShopScene.selectedTab = ShopScene.TAB_SWORD;
    }

    @Override
    Player hero() {
        return level.hero;
    }

    /** Puts the hero standing on the ground (y 576) with its centre at x. */
    void moveHero(float x) {
        // Body positions are in 32 px units; the frame lets the move take effect before the test
        // goes on.
        hero().getBody().setTransform(x / 32, 486 / 32f, 0);
        hero().updateGroundBody();
        frames(1 / 60f);
    }

    /** Runs frames until the hero's hit points fall below the given value, for at most 5 s. */
    void framesUntilHurt(int below) {
        // 300 frames of 1/60 s bound the wait at 5 s; the wait may end with the hero unhurt, so
        // callers must assert.
        for (int i = 0; i < 300 && hero().hitPoints >= below; i++) {
            frames(1 / 60f);
        }
    }

    @SuppressWarnings("unchecked")
    Enemy enemy(String name) {
        // Looked up by tag; an unknown name fails the test with that name.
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
        for (Object o : (List<?>) field(level, "items")) {
            if (((CoinItem) o).isActive()) {
                shown.add((CoinItem) o);
            }
        }
        return shown;
    }
}
