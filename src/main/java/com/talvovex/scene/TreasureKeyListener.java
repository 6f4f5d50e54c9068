/*
 * Loot click handler that opens the clicked item and pays one gem for it, drawing on the run's
 * count before the saved profile's.
 */
package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.LootEntity;
import com.talvovex.widget.LootClickListener;

class TreasureKeyListener implements LootClickListener {
    final IngameScene level;

    TreasureKeyListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onItemClicked(LootEntity disappearedItem, float posX,
            float posY) {
        // A null item is ignored, and no count is consumed.
        if (disappearedItem != null) {
            // The item is opened before a gem is charged; with hero.gems at 1 this click leaves it
            // at 0, and the next click takes from the profile.
            disappearedItem.breakOpen();
            // Gems picked up in this run are used up before the profile's gems are decremented.
            if (level.hero.gems > 0) {
                level.hero.gems--;
            } else {
                GameConstants.profile.gems--;
            }
        }
    }
}
