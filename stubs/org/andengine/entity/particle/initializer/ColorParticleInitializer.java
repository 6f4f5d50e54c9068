// Stand-in for AndEngine's ColorParticleInitializer: a fixed colour.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class ColorParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
    private final float mRed, mGreen, mBlue;

    public ColorParticleInitializer(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.getEntity().setColor(mRed, mGreen, mBlue);
    }
}
