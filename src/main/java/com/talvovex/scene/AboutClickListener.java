/*
 * Plays the button click, then asks the menu's activity, cast to GameActivityListener, to push the
 * About screen. The host then destroys the menu and makes About the current screen.
 */
package com.talvovex.scene;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;

class AboutClickListener implements ButtonSprite.OnClickListener {
	
	final MenuScene menu;
	
	AboutClickListener(MenuScene menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{							
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		
		((GameActivityListener)menu.activity).pushScreen(ScreenManager.SCREEN_ABOUT, menu.activity);
	}
}
