package com.talvovex.scene;

import com.talvovex.callback.Callback;

class ResetListener implements Callback {
    final IngameScene level;

    ResetListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void invoke() {
        // Invoking this callback makes the level cast the shadow attack.
        level.castShadowAttack();
    }
}
