/*
 * Checks the level-select grid of twelve tiles built from the profile: lock icons and stars per
 * tile, the vertical drag that springs back, and the taps that open the shop for a level. The
 * static IngameScene fields levelPath, levelNumber and backgroundPath carry the chosen level to
 * the next scene, so the cases read them to see which map a tap picked.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.SaveData;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class LevelSelectScreenTest extends RouteTest {

    @Test
    public void tilesShowTheProfileScrollAndAnOpenTileOpensTheShopForItsLevel() {
        createSlot(1);
        // A score of 2 for chapter 0, level 1; the tap at (190, 198) then opens the grid.
        GameConstants.profile.recordScore(0, 1, 2);
        tap(190, 198);
        IEntity grid = grid();
        assertEquals(12, grid.getChildCount());
        for (int i = 0; i < 12; i++) {
            // Child 1 of each tile is its lock, so only the first two tiles are open.
            assertEquals(i > 1, grid.getChildByIndex(i).getChildByIndex(1).isVisible());
        }
        IEntity tile = grid.getChildByIndex(1);
        // In the grid tile 0 marks an earned star, so a score of 2 shows 0, 0, 1.
        int[] stars = { 0, 0, 1 };
        for (int s = 0; s < 3; s++) {
            assertTrue(tile.getChildByIndex(2 + s).isVisible());
            assertEquals(stars[s], ((TiledSprite) tile.getChildByIndex(2 + s)).getCurrentTileIndex());
        }

        touch(MotionEvent.ACTION_DOWN, 500, 300);
        touch(MotionEvent.ACTION_MOVE, 500, 234);
        // Dragging up 66 px moves the tiles to y -66, the read vertex moves with them, and on
        // release the grid springs back to 0 within 0.5 s.
        assertEquals(-66, tile.getY(), 0.01f);
        assertEquals(66, vertex(tile, 3, 0, 1), 0.01f);
        touch(MotionEvent.ACTION_UP, 500, 234);
        frames(0.5f);
        assertEquals(0, tile.getY(), 0.01f);

        // levelPath is cleared so that the locked tile's tap can be seen to set nothing.
        IngameScene.levelPath = null;
        tapTile(5);
        assertSame(grid, grid());
        assertNull(IngameScene.levelPath);
        tapTile(1);
        assertTrue(screen() instanceof ShopScene);
        // An open tile goes through the shop with its map, number and background already set.
        assertEquals("gfx/maps/chapter1/level_1.tmx", IngameScene.levelPath);
        assertEquals(1, IngameScene.levelNumber);
        assertEquals("gfx/maps/chapter1/forest_1.png", IngameScene.backgroundPath);
    }

    @Test
    public void aCancelledTouchOnAnOpenTileOpensNothing() {
        createSlot(1);
        tap(190, 198);
        // A cancelled touch must not count as a tap: the screen stays, and the tile still opens on
        // a real tap.
        touch(MotionEvent.ACTION_DOWN, 406, 146);
        touch(MotionEvent.ACTION_CANCEL, 406, 146);
        frames(0.1f);
        assertTrue(screen() instanceof LevelSelectScreen);
        tapTile(1);
        assertTrue(screen() instanceof ShopScene);
    }

    /** Finishing a level opens the next once; a replay or the last level opens nothing more. */
    @Test
    public void levelsOpenInOrderAndNeverCloseAgain() {
        createSlot(1);
        SaveData profile = GameConstants.profile;
        for (int level = 1; level <= 5; level++) {
            profile.unlockNext(0, level);
        }
        // Replaying level 2 and finishing level 11 open nothing more, so the tiles up to index 6
        // are the open ones.
        profile.unlockNext(0, 2);
        profile.unlockNext(0, 11);
        tap(190, 198);
        for (int i = 0; i < 12; i++) {
            assertEquals(i > 6, grid().getChildByIndex(i).getChildByIndex(1).isVisible());
        }
        tapTile(6);
        assertEquals("gfx/maps/chapter1/level_6.tmx", IngameScene.levelPath);
        // Level 6 uses a different background from level 1.
        assertEquals("gfx/maps/chapter1/forest_2.png", IngameScene.backgroundPath);
    }
}
