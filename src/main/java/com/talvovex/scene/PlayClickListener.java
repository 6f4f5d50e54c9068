package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.ui2.ScreenManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.ButtonSprite;

/**
 * Play button. It either attaches screen 2 (save slots) or builds and registers a training scene.
 */
class PlayClickListener implements ButtonSprite.OnClickListener {

	final MenuScene menu;
	
	PlayClickListener(MenuScene menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{			
		// Without the main game, open scene 2 (the save slots)
		if (!GameConstants.useMainGame)
		{
			((GameActivityListener)menu.activity).pushScreen(ScreenManager.SCREEN_PROFILE, menu.activity);
		}
		else
		{				        	
			// Show the progress bar
			MainGameActivity activity = ((MainGameActivity)menu.activity);
			activity.showProgress();
			
			// The level is loaded with the engine camera, which must be a BoundCamera, before the
			// scene is handed to the host.
			TrainingScene trainingScene = new TrainingScene(menu.activity);
			trainingScene.loadLevel((BoundCamera)menu.activity.getEngine().getCamera());
			
			((GameActivityListener)menu.activity).pushScene(trainingScene);
		}
		
		// The click sound plays after the switch in both branches.
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
	}
}
