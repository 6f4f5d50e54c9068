/*
 * Path callback for the training scene: each finished path goes straight to the scene's chain
 * spawner with its animation settings, so the listener keeps no state besides the scene.
 */
package com.talvovex.scene;

import com.badlogic.gdx.math.Vector2;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.PathCallback;

import java.util.ArrayList;

class ShootListener implements PathCallback {
	final TrainingScene game;

	ShootListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onPathReady(ArrayList<Vector2> points,
			AnimationConfig metadata) {
		// This builds a chain from the player along the ready path, using the pool in
		// game.spareChains.
		game.spawnChain(game.spareChains, points, game.player, metadata, 4);
	}
}
