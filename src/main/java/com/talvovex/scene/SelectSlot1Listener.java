package com.talvovex.scene;

import org.andengine.entity.sprite.ButtonSprite;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.ui2.ScreenManager;

class SelectSlot1Listener implements ButtonSprite.OnClickListener {
	
	final ProfileScene scene;

	SelectSlot1Listener(ProfileScene profileScene) {
		this.scene = profileScene;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Stores slot 1 in the shared field first, so it is set before pushScreen(3) runs.
		ProfileScene.selectedSlot = 1;
		((GameActivityListener)scene.activity).pushScreen(ScreenManager.SCREEN_CHARACTER_SELECT, scene.activity);
	}
	
}
