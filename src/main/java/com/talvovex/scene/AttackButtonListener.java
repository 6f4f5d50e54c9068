/*
 * On press, switches the player to the first weapon. For attack type 1 it runs hit handling, but
 * only if startAction succeeds; any other attack type attacks the nearest target instead.
 */
package com.talvovex.scene;

import com.talvovex.callback.LifecycleListener;

class AttackButtonListener implements LifecycleListener {
	final TrainingScene game;

	AttackButtonListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onPress() {
		game.player.selectFirstWeapon();
		if (game.player.getWeapon().attackType == 1) {
			if (game.player.startAction()) {
				game.handleHits();
			}
		} else {
			game.attackNearest();
		}
	}

	@Override
	public void onRelease() {
	}
}
