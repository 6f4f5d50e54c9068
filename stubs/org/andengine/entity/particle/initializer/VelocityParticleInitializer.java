// Stand-in for AndEngine's VelocityParticleInitializer: a random velocity (pixels per second).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class VelocityParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private final float mMinVelocityX, mMaxVelocityX, mMinVelocityY, mMaxVelocityY;

    public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX,
            final float pMinVelocityY, final float pMaxVelocityY) {
        mMinVelocityX = pMinVelocityX;
        mMaxVelocityX = pMaxVelocityX;
        mMinVelocityY = pMinVelocityY;
        mMaxVelocityY = pMaxVelocityY;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.setVelocity(Particle.random(mMinVelocityX, mMaxVelocityX),
                Particle.random(mMinVelocityY, mMaxVelocityY));
    }
}
