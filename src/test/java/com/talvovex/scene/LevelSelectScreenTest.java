package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.SaveData;
import com.talvovex.widget.LevelSelectView;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class LevelSelectScreenTest extends RouteTest {

    @Test
    public void theChapterOpensLevelSelectAndBackReturnsToTheMap() {
        createSlot(1);
        tap(190, 198);
        assertTrue(screen() instanceof LevelSelectScreen);
        assertEquals(0, IngameScene.startHealth);
        tap(70, 600);
        assertTrue(screen() instanceof MapSelectScreen);
    }

    @Test
    public void tilesShowTheProfileScrollAndAnOpenTileOpensTheShopForItsLevel() {
        createSlot(1);
        GameConstants.profile.recordScore(0, 1, 2);
        tap(190, 198);
        IEntity grid = grid();
        assertEquals(12, grid.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(i > 1, grid.getChildByIndex(i).getChildByIndex(1).isVisible());
        }
        IEntity tile = grid.getChildByIndex(1);
        int[] stars = { 0, 0, 1 };
        for (int s = 0; s < 3; s++) {
            assertTrue(tile.getChildByIndex(2 + s).isVisible());
            assertEquals(stars[s], ((TiledSprite) tile.getChildByIndex(2 + s)).getCurrentTileIndex());
        }

        touch(MotionEvent.ACTION_DOWN, 500, 300);
        touch(MotionEvent.ACTION_MOVE, 500, 234);
        assertEquals(-66, tile.getY(), 0.01f);
        assertEquals(66, vertex(tile, 3, 0, 1), 0.01f);
        touch(MotionEvent.ACTION_UP, 500, 234);
        frames(0.5f);
        assertEquals(0, tile.getY(), 0.01f);

        IngameScene.levelPath = null;
        tapTile(5);
        assertSame(grid, grid());
        assertNull(IngameScene.levelPath);
        tapTile(1);
        assertTrue(screen() instanceof ShopScene);
        assertEquals("gfx/maps/chapter1/level_1.tmx", IngameScene.levelPath);
        assertEquals(1, IngameScene.levelNumber);
        assertEquals("gfx/maps/chapter1/forest_1.png", IngameScene.levelName);
    }

    /** Finishing a level opens the next once; a replay or the last level opens nothing more. */
    @Test
    public void levelsOpenInOrderAndNeverCloseAgain() {
        createSlot(1);
        SaveData profile = GameConstants.profile;
        for (int level = 1; level <= 5; level++) {
            profile.unlockNext(0, level);
        }
        profile.unlockNext(0, 2);
        profile.unlockNext(0, 11);
        tap(190, 198);
        for (int i = 0; i < 12; i++) {
            assertEquals(i > 6, grid().getChildByIndex(i).getChildByIndex(1).isVisible());
        }
        tapTile(6);
        assertEquals("gfx/maps/chapter1/level_6.tmx", IngameScene.levelPath);
        assertEquals("gfx/maps/chapter1/forest_2.png", IngameScene.levelName);
    }

    /** The clip of a tile and of its icon and stars, at each edge of the grid's window. */
    @Test
    public void aTileIsCutAtEachEdgeOfItsClipAndWhatIsWhollyOutCollapses() {
        frames(5);
        LevelSelectView tile = new LevelSelectView(0, 0, 111, 133, activity);
        tile.setLevel("level1_1.png", activity, false, 3);
        IEntity icon = tile.getChildByIndex(0), star1 = tile.getChildByIndex(2), star3 = tile.getChildByIndex(4);
        tile.setClipSize(600, 479);

        tile.setSize2(-20, -12);
        assertEquals(20, vertex(tile, 3, 0, 0), 0);
        assertEquals(12, vertex(tile, 3, 0, 1), 0);
        assertEquals(20, vertex(icon, 5, 0, 0), 0);
        assertEquals(0, vertex(icon, 5, 0, 1), 0);
        assertEquals(12, vertex(star1, 5, 0, 1), 0);
        assertEquals(12 / 23f, vertex(star1, 5, 0, 4), 1e-6f);

        tile.setSize2(540, 400);
        assertEquals(60, vertex(tile, 3, 2, 0), 0);
        assertEquals(79, vertex(tile, 3, 1, 1), 0);
        assertEquals(56, vertex(icon, 5, 1, 1), 0);
        assertEquals(56 / 110f, vertex(icon, 5, 1, 4), 1e-6f);
        assertEquals(0, vertex(star3, 5, 2, 0) - vertex(star3, 5, 0, 0), 0);
        assertFalse(vertex(star1, 5, 2, 0) == vertex(star1, 5, 0, 0));
    }
}
