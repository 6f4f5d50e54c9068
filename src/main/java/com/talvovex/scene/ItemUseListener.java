package com.talvovex.scene;

import com.talvovex.callback.HeroInput;
import com.talvovex.callback.LifecycleListener;
import com.talvovex.app.GameConstants;

class ItemUseListener implements LifecycleListener {
	final TrainingScene game;

	ItemUseListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onPress() {
		if (game.progressIndicator.finished && !game.player.dead) {
			HeroInput input = game.player.getSkill();
			// This acts only when a skill is owned and affordable. Its cost is deducted after the
			// attack and reset, and the HUD shows mana divided by ENERGY_DIVISOR.
			if (input != null && input.manaCost <= game.player.mana) {
				game.applySkillDamage();
				game.progressIndicator.restart();
				game.player.onSkill();

				game.player.mana -= input.manaCost;
				game.hud.setManaFraction(game.player.mana / GameConstants.ENERGY_DIVISOR);
			}
		}
	}

	@Override
	public void onRelease() {
	}
}
