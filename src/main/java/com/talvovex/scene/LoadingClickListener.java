package com.talvovex.scene;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;

/**
 * A click calls pushScreen with code 4. The owner's activity must implement GameActivityListener or
 * the cast throws.
 */
class LoadingClickListener implements ButtonSprite.OnClickListener {
    final LoadingScene owner;

    LoadingClickListener(LoadingScene owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
        ((GameActivityListener) owner.activity).pushScreen(ScreenManager.SCREEN_MAP, owner.activity);
    }
}
