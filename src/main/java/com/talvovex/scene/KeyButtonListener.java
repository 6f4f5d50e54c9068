/*
 * Handles loot clicks for TrainingScene. Clicking a loot object breaks it open for one key, taken
 * from the player's gems or else from the saved profile. The HUD controls are then reset.
 */
package com.talvovex.scene;

import com.talvovex.enemy.LootEntity;
import com.talvovex.app.GameConstants;
import com.talvovex.widget.LootClickListener;

class KeyButtonListener implements LootClickListener {
	final TrainingScene game;

	KeyButtonListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onItemClicked(LootEntity lootObj, float x, float y) {
		if (lootObj != null) {
			lootObj.breakOpen();
			// Held keys are spent first, and the saved key count drops only when none are held.
			// The controls reset even when loot is null.
			if (game.player.gems > 0) {
				game.player.gems--;
			} else {
				GameConstants.profile.gems--;
			}
		}
		game.hud.controls.resetStates();
	}

}
