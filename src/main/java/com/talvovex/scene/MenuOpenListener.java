/*
 * On press, shows the HUD menu panel and stops background music through the shared sound player.
 * Release does nothing.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;
import com.talvovex.app.SoundPlayer;

class MenuOpenListener implements LifecycleListener {
	final TrainingScene game;

	MenuOpenListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onPress() {
		game.hud.setMenuPanelVisible(true);
		SoundPlayer.getInstance().stopMusic();
	}

	@Override
	public void onRelease() {
	}
}
