// Stand-in for AndEngine's IModifier: a time-driven change of an item of type T.
package org.andengine.util.modifier;

public interface IModifier<T> {
    /** Advances by the given seconds on the item; returns true once finished. */
    boolean onUpdate(float pSecondsElapsed, T pItem);
}
