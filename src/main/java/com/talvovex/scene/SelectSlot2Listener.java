package com.talvovex.scene;

import org.andengine.entity.sprite.ButtonSprite;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.ui2.ScreenManager;

class SelectSlot2Listener implements ButtonSprite.OnClickListener {
	
	final ProfileScene scene;

	SelectSlot2Listener(ProfileScene profileScene) {
		this.scene = profileScene;
	}
	
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Stores slot 2 in the shared field first, so it is set before pushScreen(3) runs.
		ProfileScene.selectedSlot = 2;
		((GameActivityListener)scene.activity).pushScreen(ScreenManager.SCREEN_CHARACTER_SELECT, scene.activity);
	}
	
}
