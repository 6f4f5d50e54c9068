/*
 * Keeps a reference to the hud and consults its listener per click, so the listener can be set
 * after the button is built.
 */
package com.talvovex.ui2;

import org.andengine.entity.sprite.ButtonSprite;

/**
 * Sends the give-up dialog's revive click to onReviveClicked when a listener is set.
 */
class ReviveClickListener implements ButtonSprite.OnClickListener {

	final GameHud hud;
	
	ReviveClickListener(GameHud hud) {
		this.hud = hud;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
		if (hud.listener != null)
			hud.listener.onReviveClicked();
	}
}
