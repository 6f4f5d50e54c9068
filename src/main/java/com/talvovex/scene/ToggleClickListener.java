/*
 * Maps each toggle's tag to a GameConstants flag (1 sound, 2 music, 3 vibrate), matching the tags
 * MenuScene sets. Turning music off stops playback, and turning it on restarts the intro track.
 * Any tag, including an unknown one, ends with the button click.
 */
package com.talvovex.scene;

import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.gfx.widget.ToggleListener;
import com.talvovex.gfx.widget.ToggleSprite;

class ToggleClickListener implements ToggleListener {

	final MenuScene menu;
	
	ToggleClickListener(MenuScene menu) {
		this.menu = menu;
	}

	@Override
	public void onToggled(ToggleSprite toggle, boolean state) {
		if (toggle.getTag() == 1)
		{
			GameConstants.soundOn = state;
		}
		else if (toggle.getTag() == 2)
		{
			GameConstants.musicOn = state;	
			
			if (!state)
			{					
				SoundPlayer.getInstance().stopMusic();
			}
			else
			{
				SoundPlayer.getInstance().playMusicFromAsset(Sounds.MUSIC_INTRO);
			}
		}
		else if (toggle.getTag() == 3)
		{
			GameConstants.vibrateOn = state;
		}
		
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
	}
}
