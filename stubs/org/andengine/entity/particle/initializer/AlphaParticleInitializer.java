// Stand-in for AndEngine's AlphaParticleInitializer: a random alpha between the bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class AlphaParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private final float mMin, mMax;

    public AlphaParticleInitializer(final float pAlpha) {
        this(pAlpha, pAlpha);
    }

    public AlphaParticleInitializer(final float pMinAlpha, final float pMaxAlpha) {
        mMin = pMinAlpha;
        mMax = pMaxAlpha;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.getEntity().setAlpha(Particle.random(mMin, mMax));
    }
}
