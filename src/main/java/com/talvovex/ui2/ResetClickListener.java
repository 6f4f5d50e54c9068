/*
 * Holds only the hud and checks its listener on each click, so a click made while no listener is
 * set has no effect and raises no error.
 */
package com.talvovex.ui2;

import org.andengine.entity.sprite.ButtonSprite;

/**
 * Sends reset clicks from the pause menu and result panel to onResetClicked.
 */
class ResetClickListener implements ButtonSprite.OnClickListener {

	final GameHud hud;
	
	ResetClickListener(GameHud hud) {
		this.hud = hud;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite,	float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (hud.listener != null)
			hud.listener.onResetClicked();
	}
}
