/*
 * The SpawnCallback for IngameScene. It turns a drop request into one item at posX, posY: it rolls
 * the amount when a range is given, picks a single coin or a coin pile by the final amount, and
 * plays the drop sound.
 */
package com.talvovex.scene;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.enemy.CoinItem;

class ItemSpawnListener implements SpawnCallback {
    final IngameScene level;

    ItemSpawnListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onSpawn(int itemType, int amount, int maxAmount,
            float posX, float posY) {
        // Spawns that arrive after the level is finished are ignored.
        if (!level.finished) {
            // Equal amount and maxAmount means a fixed amount, used as given without touching
            // random.
            if (amount != maxAmount) {
                // Picks a value from amount+1 to maxAmount inclusive; e.g. 10 and 15
                // gives 11 to 15. nextInt throws if maxAmount is below amount.
                amount = level.random.nextInt(maxAmount - amount)
                        + amount + 1;
            }
            // Type 2 needs an amount of at least 100, otherwise type 1 is used
            if (itemType == CoinItem.TYPE_COINS && amount < 100) {
                // Other item types pass through unchanged at any amount. For example, type 2
                // rolled to 40 becomes type 1 here.
                itemType = CoinItem.TYPE_COIN;
            } else if (itemType == CoinItem.TYPE_COIN && amount >= 100) {
                itemType = CoinItem.TYPE_COINS;
            }
            // Every dropped item also plays the item-drop sound.
            level.dropItem(itemType, amount, posX, posY);
            SoundPlayer.getInstance().playSound(Sounds.ITEM_DROP);
        }
    }
}
