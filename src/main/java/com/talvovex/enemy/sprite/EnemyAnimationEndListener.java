package com.talvovex.enemy.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Calls onActionComplete on the enemy when the animation finishes. Enemy.onHurt uses it for the
 * reborn animation; other events are ignored.
 */
class EnemyAnimationEndListener implements IAnimationListener {
	final Enemy enemy;

	EnemyAnimationEndListener(Enemy enemy) {
		this.enemy = enemy;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite animatedSprite) {
		enemy.onActionComplete();
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i,
			int j) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i,
			int j) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {
	}
}
