// Stand-in for AndEngine's RotationParticleInitializer: a random rotation (degrees) between the
// bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class RotationParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private final float mMin, mMax;

    public RotationParticleInitializer(final float pMinRotation, final float pMaxRotation) {
        mMin = pMinRotation;
        mMax = pMaxRotation;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.getEntity().setRotation(Particle.random(mMin, mMax));
    }
}
