package com.talvovex.enemy.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Calls onActionComplete on the platform when the animation finishes. The other animation events
 * are ignored.
 */
class AnimationEndListener implements IAnimationListener {
    final RangedEnemy platform;

    AnimationEndListener(RangedEnemy platform) {
        this.platform = platform;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        platform.onActionComplete();
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i, int j) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int j) {
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {
    }
}
