package com.talvovex.scene;

import com.talvovex.callback.SpawnCallback;

class SpawnListener implements SpawnCallback {
	final TrainingScene game;

	SpawnListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onSpawn(int projType, int proj, int sel, float x, float y) {
		// No projectile is fired while a cinematic plays.
		if (!game.cinematic) {
			// This picks a value from proj+1 to sel, so sel must be greater than proj. Example:
			// proj 3 and sel 6 give 4, 5 or 6.
			if (sel != proj) {
				proj = game.random.nextInt(sel - proj) + proj + 1;
			}

			// values of 100 and above belong to the second projectile type
			if (projType == 2 && proj < 100) {
				projType = 1;
			} else if (projType == 1 && proj >= 100) {
				projType = 2;
			}
			game.fireProjectile(projType, proj, x, y);
		}
	}
}
