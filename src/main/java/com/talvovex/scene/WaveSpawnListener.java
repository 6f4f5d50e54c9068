package com.talvovex.scene;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.SpawnCallback;

class WaveSpawnListener implements SpawnCallback {
    final IngameScene level;

    WaveSpawnListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onSpawn(int bulletType, int repeatCount, int attackFrequency,
            float posX, float posY) {
        // Spawns that arrive after the level is finished are ignored.
        if (!level.finished) {
            if (repeatCount != attackFrequency) {
                // Picks a value from repeatCount+1 to attackFrequency inclusive; e.g. 10 and 15
                // gives 11 to 15. nextInt throws if attackFrequency is below repeatCount.
                repeatCount = level.random.nextInt(attackFrequency - repeatCount)
                        + repeatCount + 1;
            }
            // Type 2 needs an amount of at least 100, otherwise type 1 is used
            if (bulletType == 2 && repeatCount < 100) {
                bulletType = 1;
            } else if (bulletType == 1 && repeatCount >= 100) {
                bulletType = 2;
            }
            // Every fired bullet also plays the item-drop sound.
            level.fireBullet(bulletType, repeatCount, posX, posY);
            SoundPlayer.getInstance().playSound(Sounds.ITEM_DROP);
        }
    }
}
