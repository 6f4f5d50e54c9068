package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class RestartListener implements LifecycleListener {
	final TrainingScene game;

	RestartListener(TrainingScene game) {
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
