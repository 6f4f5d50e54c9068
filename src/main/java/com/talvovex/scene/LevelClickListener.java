/*
 * Handles taps on the level grid. Index 0 opens the training scene; any other index, if the
 * profile has it unlocked for the current chapter, stores the level's map path, number and
 * background in IngameScene's static fields and pushes the shop screen.
 */
package com.talvovex.scene;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.ui.ItemClickListener;
import com.talvovex.ui.ItemSource;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.app.GameConstants;
import com.talvovex.ui2.ScreenManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;

class LevelClickListener implements ItemClickListener {
	final LevelSelectScreen screen;

	LevelClickListener(LevelSelectScreen scene) {
		this.screen = scene;
	}

	@Override
	public void onItemClicked(ItemSource source, IEntity child, int index) {
		if(index == 0){
			
			((MainGameActivity) screen.activity).showProgress();
			// The progress display is already up while the training scene is built and its level
			// loaded with the engine camera; the scene is pushed only after that.
			TrainingScene scene = new TrainingScene(screen.activity);
			scene.loadLevel((BoundCamera)(screen.activity.getEngine().getCamera()));
			((GameActivityListener)screen.activity).pushScene(scene);
		}else if(!GameConstants.profile.isLocked(IngameScene.chapter, index))
		{
			// The chapter folder is chapter + 1: chapter 0 with index 3 gives
			// "gfx/maps/chapter1/level_3.tmx".
			IngameScene.levelPath= "gfx/maps/chapter"+(IngameScene.chapter+1)+"/level_"+index+".tmx"; 
			IngameScene.levelNumber = index;
			// Levels 1 to 5 use forest_1 and 6 upward forest_2, both from the chapter1 folder
			// whatever the chapter.
			if(index<6)
				IngameScene.backgroundPath = "gfx/maps/chapter1/forest_1.png";
			else
				IngameScene.backgroundPath = "gfx/maps/chapter1/forest_2.png";
		((GameActivityListener)screen.activity).pushScreen(ScreenManager.SCREEN_SHOP,
				screen.activity);
		}
		// Plays for every tap, including one on a locked level that does nothing else.
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
	}

	@Override
	public void onNothingSelected(ItemSource source) {

	}

}
