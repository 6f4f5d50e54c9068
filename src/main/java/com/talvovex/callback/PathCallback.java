/*
 * Receives a path as Vector2 points together with an AnimationConfig.
 */
package com.talvovex.callback;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public interface PathCallback {
	public void onPathReady(ArrayList<Vector2> path, AnimationConfig aniSetting);
}
