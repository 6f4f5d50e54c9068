package com.talvovex.scene;

import com.talvovex.callback.SpawnCallback;
import com.talvovex.enemy.CoinItem;

class SpawnListener implements SpawnCallback {
	final TrainingScene game;

	SpawnListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onSpawn(int itemType, int amount, int maxAmount, float x, float y) {
		// No item is dropped while a cinematic plays.
		if (!game.cinematic) {
			// This picks a value from amount+1 to maxAmount, so maxAmount must be greater than
			// amount. Example: amount 3 and maxAmount 6 give 4, 5 or 6.
			if (maxAmount != amount) {
				amount = game.random.nextInt(maxAmount - amount) + amount + 1;
			}

			// values of 100 and above belong to the second item type
			if (itemType == CoinItem.TYPE_COINS && amount < 100) {
				itemType = CoinItem.TYPE_COIN;
			} else if (itemType == CoinItem.TYPE_COIN && amount >= 100) {
				itemType = CoinItem.TYPE_COINS;
			}
			game.dropItem(itemType, amount, x, y);
		}
	}
}
