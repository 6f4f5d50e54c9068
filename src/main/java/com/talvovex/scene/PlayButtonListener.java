package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.enemy.SaveData;
import com.talvovex.app.SaveManager;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;

class PlayButtonListener implements OnClickListener {
	final CharacterSelectScreen screen;

	PlayButtonListener(CharacterSelectScreen screen){
		this.screen = screen;
	}
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Writes a fresh profile with full health: the selected character index goes into both hits
		// and coins, with chapter row 0 open up to column 1 (training and level 1).
		SaveData saveData = new SaveData();
		saveData.hits = screen.selectedIndex;
		saveData.coins = screen.selectedIndex;
		saveData.unlockedRow = 0;
		saveData.unlockedCol = 1;
		saveData.playTime = 4000L;
		saveData.energy = GameConstants.MAX_ENERGY;
		GameConstants.profile = saveData;
		try {
			// A failed save is only logged; the map (4) is attached either way.
			SaveManager.saveObject(screen.activity, saveData, "profile"+ProfileScene.selectedSlot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		((GameActivityListener)screen.activity).pushScreen(ScreenManager.SCREEN_MAP, screen.activity);
	}

}
