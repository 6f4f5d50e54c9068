package com.talvovex.scene;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;

class ChapterClickListener implements OnClickListener {
	final MapSelectScreen screen;

	ChapterClickListener(MapSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// chapter is cleared before pushScreen(5, ...) runs, so the attached screen starts from 0
		// rather than a leftover value.
		IngameScene.chapter = 0;
		((GameActivityListener) screen.activity).pushScreen(ScreenManager.SCREEN_LEVEL_SELECT, screen.activity);
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
	}
}
