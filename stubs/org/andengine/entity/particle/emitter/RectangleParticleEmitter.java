// Stand-in for AndEngine's RectangleParticleEmitter: spawns inside a width x height box about its
// centre.
package org.andengine.entity.particle.emitter;

import org.andengine.entity.particle.Particle;

public class RectangleParticleEmitter extends ParticleEmitter {
    private final float mWidth, mHeight;

    public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth,
            final float pHeight) {
        super(pCenterX, pCenterY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public float[] getPosition() {
        return new float[] {mCenterX + Particle.random(-0.5f, 0.5f) * mWidth,
                mCenterY + Particle.random(-0.5f, 0.5f) * mHeight};
    }
}
