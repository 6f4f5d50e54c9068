/*
 * Animation listener for a pickup effect. When the animation ends it hides the owning PickupSprite
 * and clears its active flag. Its other callbacks do nothing.
 */
package com.talvovex.enemy;

import org.andengine.entity.sprite.AnimatedSprite;

class HideOnFinishListener implements AnimatedSprite.IAnimationListener {

	final PickupSprite owner;

	HideOnFinishListener(PickupSprite owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite sprite) {
		owner.setVisible(false);
		owner.active = false;
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite sprite,
			int oldFrameIndex, int newFrameIndex) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite sprite,
			int remainingLoopCount, int initialLoopCount) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite sprite, int initialLoopCount) {
	}
}
