/*
 * Back button of the level screen: plays the button sound, then calls the activity's
 * onBackPressed, leaving where to go up to the activity.
 */
package com.talvovex.scene;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;

class LevelBackListener implements OnClickListener {
	final LevelSelectScreen screen;

	LevelBackListener(LevelSelectScreen scene) {
		this.screen = scene;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		screen.activity.onBackPressed();

	}

}
