/*
 * Base for the scene tests: turns the menu route into taps at fixed screen points and reads
 * sprites and vertex buffers out of entities. A button moved in a scene therefore means a changed
 * coordinate here.
 */
package com.talvovex.scene;

import com.talvovex.GameTest;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;

/** Walks the route from the menu towards a level as a player would, by taps. */
abstract class RouteTest extends GameTest {
    /** Centre x of each slot's new button, by slot number. */
    static final float[] NEW_X = { 0, 214, 533, 844 };

    /** Menu Play after the splash: the save slots. */
    void openSlots() {
        // Runs past the splash so that the tap lands on the menu's Play.
        frames(5);
        tap(190, 410);
    }

    /** A new game in the slot with the first hero shown (the archer), which opens the map. */
    void createSlot(int slot) {
        openSlots();
        tap(NEW_X[slot], 356);
        tap(764, 543);
    }

    /** Taps tile i of the level grid at rest: four tiles a row, 151 by 173 apart. */
    void tapTile(int i) {
        // Example: tile 5 is column 1, row 1, tapped at (406, 319).
        tap(255 + 151 * (i % 4), 146 + 173 * (i / 4));
    }

    /** The level grid of level select; tile i's child 1 is its lock, children 2 to 4 its stars. */
    IEntity grid() {
        return screen().getChildByIndex(1);
    }

    static String asset(IEntity sprite) {
        return ((Sprite) sprite).getTextureRegion().getTexture().getAssetPath();
    }

    /** A vertex buffer float: vertex v, field f (0 x, 1 y, 4 v) of a shape with size floats a vertex. */
    static float vertex(IEntity shape, int size, int v, int f) {
        return ((Shape) shape).getVertexBufferObject().getBufferData()[v * size + f];
    }
}
