// Stand-in for AndEngine's Particle: one spawned entity with its age, velocity and lifetime
// (seconds).
package org.andengine.entity.particle;

import org.andengine.entity.sprite.Sprite;

import java.util.Random;

public class Particle<T extends Sprite> {
    private static final Random RANDOM = new Random();
    private final T mEntity;
    private float mAge, mLastAge, mExpireTime, mVelocityX, mVelocityY;

    Particle(final T pEntity) {
        mEntity = pEntity;
    }

    public T getEntity() {
        return mEntity;
    }

    /** Seconds since the particle spawned. */
    public float getAge() {
        return mAge;
    }

    /** The age before the last step. */
    public float getLastAge() {
        return mLastAge;
    }

    /** Lifetime in seconds; 0 lives on. */
    public void setExpireTime(final float pExpireTime) {
        mExpireTime = pExpireTime;
    }

    public void setVelocity(final float pVelocityX, final float pVelocityY) {
        mVelocityX = pVelocityX;
        mVelocityY = pVelocityY;
    }

    /** Ages and moves the particle; returns false once it has expired. */
    boolean step(final float pSecondsElapsed) {
        mLastAge = mAge;
        mAge += pSecondsElapsed;
        mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
        return mExpireTime <= 0 || mAge < mExpireTime;
    }

    /** A uniform random value between the bounds. */
    public static float random(final float pMin, final float pMax) {
        return pMin + RANDOM.nextFloat() * (pMax - pMin);
    }
}
