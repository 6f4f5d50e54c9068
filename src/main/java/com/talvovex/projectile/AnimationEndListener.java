/*
 * Listener attached to a projectile's break animation. When that animation finishes, it clears the
 * projectile's target, marks it finished, deactivates its body, hides its sprite and stops the
 * animation. These are the same teardown steps Projectile.deactivate runs directly when no break
 * animation is set.
 */
package com.talvovex.projectile;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class AnimationEndListener implements IAnimationListener {
	final Projectile owner;
	
	AnimationEndListener(Projectile owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		owner.target = null;
		owner.finished = true;
		owner.body.setActive(false);
		owner.sprite.setVisible(false);
		owner.stopAnimation();
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
			int pOldFrameIndex, int pNewFrameIndex) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
			int pRemainingLoopCount, int pInitialLoopCount) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
			int pInitialLoopCount) {
	}
};
