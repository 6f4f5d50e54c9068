/*
 * Handles the pause button of IngameScene. A press touches only the HUD panel and the sound
 * player, not the scene's own state, and release does nothing.
 */
package com.talvovex.scene;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.LifecycleListener;

class PauseListener implements LifecycleListener {
    final IngameScene level;

    PauseListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onPress() {
        // Opens the pause menu and stops the music. Resuming through onResumeClicked restarts it.
        level.hud.setMenuPanelVisible(true);
        SoundPlayer.getInstance().stopMusic();
        SoundPlayer.getInstance().playSound(Sounds.BUTTON);
    }

    @Override
    public void onRelease() {
    }
}
