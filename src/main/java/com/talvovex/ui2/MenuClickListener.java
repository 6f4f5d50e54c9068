/*
 * The hud's listener field is read on every click, so a listener set or swapped after construction
 * takes effect; the button and the touch point are not used.
 */
package com.talvovex.ui2;

import org.andengine.entity.sprite.ButtonSprite;

/**
 * Sends menu clicks from the pause menu and result panel to onMenuClicked.
 */
class MenuClickListener implements ButtonSprite.OnClickListener {

	final GameHud hud;
	
	MenuClickListener(GameHud hud) {
		this.hud = hud;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
		if (hud.listener != null)
			hud.listener.onMenuClicked();
	}
}
