// Stand-in base of AndEngine's particle emitters: a centre and a random spawn point around it.
package org.andengine.entity.particle.emitter;

public abstract class ParticleEmitter {
    protected float mCenterX, mCenterY;

    protected ParticleEmitter(final float pCenterX, final float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    /** A fresh spawn point {x, y}. */
    public abstract float[] getPosition();
}
