/*
 * The hud, not this class, owns the listener; the field is read fresh on each click, so a later
 * replacement is picked up.
 */
package com.talvovex.ui2;

import org.andengine.entity.sprite.ButtonSprite;

/**
 * Sends the pause-menu resume click to onResumeClicked, and does nothing without a listener.
 */
class ResumeClickListener implements ButtonSprite.OnClickListener {

	final GameHud hud;
	
	ResumeClickListener(GameHud hud) {
		this.hud = hud;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite,	float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (hud.listener != null)
			hud.listener.onResumeClicked();
	}
}
