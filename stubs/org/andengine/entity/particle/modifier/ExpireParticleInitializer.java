// Stand-in for AndEngine's ExpireParticleInitializer: the particle's lifetime in seconds.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.sprite.Sprite;

public class ExpireParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private final float mLifeTime;

    public ExpireParticleInitializer(final float pLifeTime) {
        mLifeTime = pLifeTime;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.setExpireTime(mLifeTime);
    }
}
