package com.talvovex.scene;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.enemy.SaveData;
import com.talvovex.app.SaveManager;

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
		// Writes a fresh profile: the selected character index goes into both hits and coins, with
		// row 1 and column 1 unlocked.
		SaveData saveData = new SaveData();
		saveData.hits = screen.selectedIndex;
		saveData.coins = screen.selectedIndex;
		saveData.unlockedRow = 1;
		saveData.unlockedCol = 1;
		saveData.playTime = 4000L;
		try {
			// A failed save is only logged; scene 6 is attached either way.
			SaveManager.saveObject(screen.activity, saveData, "profile"+ProfileScene.selectedSlot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		((GameActivityListener)screen.activity).attach(6, screen.activity);
	}

}
