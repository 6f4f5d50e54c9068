/*
 * Plays the button click, then opens the app's store listing through a market: URI in an
 * ACTION_VIEW intent started from the menu's activity.
 */
package com.talvovex.scene;

import android.content.Intent;
import android.net.Uri;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

import org.andengine.entity.sprite.ButtonSprite;

class RateClickListener  implements ButtonSprite.OnClickListener {
	
	final MenuScene menu;
	
	RateClickListener(MenuScene menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{						    						
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://details?id=com.talvovex.demonhunter"));
        // As with the more-games button, startActivity throws ActivityNotFoundException when no
        // installed app handles this scheme.
        menu.activity.startActivity(intent); 
	}
}
