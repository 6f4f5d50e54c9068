// Stand-in for AndEngine's ScaleParticleInitializer: a random scale between the bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class ScaleParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private final float mMin, mMax;

    public ScaleParticleInitializer(final float pMinScale, final float pMaxScale) {
        mMin = pMinScale;
        mMax = pMaxScale;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.getEntity().setScale(Particle.random(mMin, mMax));
    }
}
