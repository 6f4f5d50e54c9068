package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.enemy.LootEntity;
import com.talvovex.widget.ItemClickListener2;

class UnitRemovedListener implements ItemClickListener2 {
    final IngameScene level;

    UnitRemovedListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onItemClicked(LootEntity disappearedItem, float posX,
            float posY) {
        // A null item is ignored, and no count is consumed.
        if (disappearedItem != null) {
            disappearedItem.addSensorFixture();
            // Free items are used up before the profile's itemStock is decremented.
            if (level.hero.freeItems > 0) {
                level.hero.freeItems--;
            } else {
                GameConstants.profile.itemStock--;
            }
        }
    }
}
