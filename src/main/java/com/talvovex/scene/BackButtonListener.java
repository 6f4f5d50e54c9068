/*
 * Click handler for the about screen's back button: plays the button sound, then hands navigation
 * to the activity's onBackPressed through the stored scene.
 */
package com.talvovex.scene;

import org.andengine.entity.sprite.ButtonSprite;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

class BackButtonListener implements ButtonSprite.OnClickListener {
	
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		scene.activity.onBackPressed();
	}

	final AboutScene scene;
	
	BackButtonListener(AboutScene aboutScene) {
		this.scene = aboutScene;
	}
}
