/*
 * Handles the back button on the map-select screen. It plays the button sound, then calls the
 * activity's onBackPressed, so this button goes where the device back key would.
 */
package com.talvovex.scene;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;

class BackClickListener implements OnClickListener {
	final MapSelectScreen screen;

	BackClickListener(MapSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		screen.activity.onBackPressed();
	}
}
