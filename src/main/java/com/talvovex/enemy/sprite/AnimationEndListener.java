/*
 * Hands the end of a played animation back to a RangedEnemy through onActionComplete, so the enemy
 * learns that its action is over.
 */
package com.talvovex.enemy.sprite;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Calls onActionComplete on the enemy when the animation finishes. The other animation events
 * are ignored.
 */
class AnimationEndListener implements IAnimationListener {
    final RangedEnemy enemy;

    AnimationEndListener(RangedEnemy enemy) {
        this.enemy = enemy;
    }

    /**
     * An animation that loops without end never finishes, so this fires only for animations with a
     * finite loop count.
     */
    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        enemy.onActionComplete();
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
