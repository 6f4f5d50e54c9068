package com.talvovex.scene;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.ui2.HudListener;
import com.talvovex.ui2.ScreenManager;

class MenuListener implements HudListener {
	final TrainingScene game;

	MenuListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void onJoystickReleased() {
		game.player.stopWalk(true);
	}

	@Override
	public void onJoystickSideChanged(boolean facingRight) {
		if (facingRight) {
			game.player.faceRight();
		} else {
			game.player.faceLeft();
		}
		// After every side change the player turns to the new side, then walks.
		game.player.walk();
	}

	@Override
	public void onResumeClicked() {
		game.hud.setMenuPanelVisible(false);
		// Resume hides the menu and plays the level music again.
		SoundPlayer.getInstance().playMusicFromAsset(Sounds.BACKGROUND_LEVEL1_5);
	}

	@Override
	public void onResetClicked() {
		game.hud.setMenuPanelVisible(false);
		game.hud.setResultPanelVisible(false);
		// Reset also hides the actions and resets the level before the music plays.
		game.resetLevel();
		SoundPlayer.getInstance().playMusicFromAsset(Sounds.BACKGROUND_LEVEL1_5);
	}

	@Override
	public void onMenuClicked() {
		// Menu and next hide the menu and pass codes 1 and 5 to the activity, which must implement
		// GameActivityListener.
		game.hud.setMenuPanelVisible(false);
		game.hud.setResultPanelVisible(false);
		((GameActivityListener) game.activity).jumpToScreen(ScreenManager.SCREEN_MENU, game.activity);
	}

	@Override
	public void onNextClicked() {
		game.hud.setMenuPanelVisible(false);
		game.hud.setResultPanelVisible(false);
		((GameActivityListener) game.activity).jumpToScreen(ScreenManager.SCREEN_LEVEL_SELECT, game.activity);
	}

	@Override
	public void onReviveClicked() {

	}

}
