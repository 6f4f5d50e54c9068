/*
 * Callback that hands each invocation to the level it was built with; it keeps no state besides
 * that reference.
 */
package com.talvovex.scene;

import com.talvovex.callback.Callback;

class ShadowAttackListener implements Callback {
    final IngameScene level;

    ShadowAttackListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void invoke() {
        // Invoking this callback makes the level cast the shadow attack.
        level.castShadowAttack();
    }
}
