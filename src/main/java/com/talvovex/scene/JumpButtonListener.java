/*
 * Handles the jump button of TrainingScene. Unlike JumpListener there is no start delay, so the
 * player jumps on every press.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class JumpButtonListener implements LifecycleListener {
	final TrainingScene game;

	JumpButtonListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onPress() {
		// Each press makes the player jump; releasing does nothing.
		game.player.jump();
	}

	@Override
	public void onRelease() {
	}
}
