package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class RestartListener implements LifecycleListener {
	final TrainingScene game;

	RestartListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onShow() {
		// Each show makes the player jump; hiding does nothing.
		game.player.jump();
	}

	@Override
	public void onHide() {
	}
}
