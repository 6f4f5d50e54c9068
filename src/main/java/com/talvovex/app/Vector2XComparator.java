/*
 * Orders Vector2 values by x from largest to smallest; TileMapUtils uses it to sort checkpoints.
 */
package com.talvovex.app;

import com.badlogic.gdx.math.Vector2;

import java.util.Comparator;

class Vector2XComparator implements Comparator<Vector2> {

    @Override
    public int compare(Vector2 arg0, Vector2 arg1) {
        return compareX(arg0, arg1);
    }

    /**
     * Swapping the arguments in Float.compare is what makes the order descending.
     */
    public int compareX(Vector2 arg0, Vector2 arg1) {
        // Sorts by descending x.
        return Float.compare(arg1.x, arg0.x);
    }

}
