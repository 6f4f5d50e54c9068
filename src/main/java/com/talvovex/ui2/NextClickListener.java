/*
 * Reads hud.listener at click time rather than caching it, so the hud can change its listener
 * freely; the touch coordinates go unused.
 */
package com.talvovex.ui2;

import org.andengine.entity.sprite.ButtonSprite;

/**
 * Sends result-panel next clicks and give-up back clicks to onNextClicked.
 */
class NextClickListener implements ButtonSprite.OnClickListener {

	final GameHud hud;
	
	NextClickListener(GameHud hud) {
		this.hud = hud;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
		if (hud.listener != null)
			hud.listener.onNextClicked();
	}
}
