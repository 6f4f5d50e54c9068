/*
 * Plays the button click, then opens an external web page with an ACTION_VIEW intent started from
 * the menu's activity, letting Android choose the app that handles it.
 */
package com.talvovex.scene;

import android.content.Intent;
import android.net.Uri;

import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

import org.andengine.entity.sprite.ButtonSprite;

class MoreGamesClickListener implements ButtonSprite.OnClickListener {
	
	final MenuScene menu;
	
	MoreGamesClickListener(MenuScene menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                Uri.parse("http://appstore.example/about/studio.html")); 
        // startActivity throws ActivityNotFoundException when no installed app can view the URI.
        menu.activity.startActivity(intent);
	}
}
