package com.talvovex.scene;

import com.talvovex.callback.HeroInput;
import com.talvovex.callback.LifecycleListener;
import com.talvovex.app.GameConstants;

class ItemUseListener implements LifecycleListener {
	final GameScene game;

	ItemUseListener(GameScene game) {
		this.game = game;
	}

	@Override
	public void onShow() {
		if (game.progressIndicator.ready && !game.player.dead) {
			HeroInput input = game.player.pollInput();
			// This acts only when input is queued and affordable. Its cost is deducted after the
			// attack and reset, and the HUD shows energy divided by ENERGY_DIVISOR.
			if (input != null && input.cost <= game.player.energy) {
				game.checkPlayerAttack();
				game.progressIndicator.advance();
				game.player.onReset();

				game.player.energy -= input.cost;
				game.hud.setValue(game.player.energy / GameConstants.ENERGY_DIVISOR);
			}
		}
	}

	@Override
	public void onHide() {
	}
}
