/*
 * Handles HUD input for an IngameScene. Joystick input drives the hero, and each panel button
 * plays a click sound, hides panels, then resumes music, resets the level or jumps to another
 * screen. During the first 2 seconds of elapsedTime, side changes are ignored and releases call
 * stopWalk(false). A revive spends 1000 from the profile's playTime and refills health and mana;
 * if the balance is too low, it opens the shop on the cash tab instead.
 */
package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.ui2.HudListener;
import com.talvovex.ui2.ScreenManager;

class PauseMenuListener implements HudListener {
    final IngameScene level;

    PauseMenuListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void onJoystickReleased() {
        // For example, a release at elapsedTime 1.5 calls stopWalk(false), while a release at 2.0
        // or later calls stopWalk(true).
        if (level.elapsedTime < 2.0F) {
            level.hero.stopWalk(false);
        } else {
            level.hero.stopWalk(true);
        }
    }

    @Override
    public void onJoystickSideChanged(boolean faceRight) {
        if (level.elapsedTime < 2.0F) {
            return;
        }
        if (faceRight) {
            level.hero.faceRight();
        } else {
            level.hero.faceLeft();
        }
        level.hero.walk();
    }

    @Override
    public void onResumeClicked() {
        SoundPlayer.getInstance().playSound(Sounds.BUTTON);
        level.hud.setMenuPanelVisible(false);
        level.playLevelMusic();
    }

    @Override
    public void onResetClicked() {
        SoundPlayer.getInstance().playSound(Sounds.BUTTON);
        // Both the menu panel and the result panel are closed before the reset.
        level.hud.setMenuPanelVisible(false);
        level.hud.setResultPanelVisible(false);
        level.resetLevel();
        level.playLevelMusic();
    }

    @Override
    public void onMenuClicked() {
        // level.activity must implement GameActivityListener, or the cast in the jump throws
        // ClassCastException.
        SoundPlayer.getInstance().playSound(Sounds.BUTTON);
        level.hud.setMenuPanelVisible(false);
        level.hud.setGiveUpDialogVisible(false);
        ((GameActivityListener) level.activity).jumpToScreen(ScreenManager.SCREEN_MENU, level.activity);
    }

    @Override
    public void onNextClicked() {
        SoundPlayer.getInstance().playSound(Sounds.BUTTON);
        level.hud.setMenuPanelVisible(false);
        level.hud.setGiveUpDialogVisible(false);
        ((GameActivityListener) level.activity).jumpToScreen(ScreenManager.SCREEN_LEVEL_SELECT, level.activity);
    }

    @Override
    public void onReviveClicked() {
        // The button sound plays whether or not the revive succeeds.
        SoundPlayer.getInstance().playSound(Sounds.BUTTON);
        // Reviving costs 1000 coins and restores health and mana
        if (GameConstants.profile.playTime >= 1000L) {
            GameConstants.profile.useTime(1000L);
            // The chained assignment runs right to left: maxHitPoints gets the truncated maxHealth
            // first, then hitPoints copies it, so both end up equal.
            level.hero.hitPoints = level.hero.maxHitPoints = (int) GameConstants.maxHealth;
            level.hero.mana = GameConstants.maxMana;
            level.hud.setGiveUpDialogVisible(false);
            level.playLevelMusic();
        } else {
            ((MainGameActivity) level.activity)
                    .showToast("You don't have enough coins!");
            // This branch also requires level.activity to be a MainGameActivity for the toast cast
            // above.
            level.hud.setGiveUpDialogVisible(false);
            // selectedTab is set before jumpToScreen(6), so the value is in place when the jump
            // runs.
            ShopScene.selectedTab = ShopScene.TAB_CASH;
            ((GameActivityListener) level.activity).jumpToScreen(ScreenManager.SCREEN_SHOP, level.activity);
        }
    }
}
