// Stand-in for AndEngine's CircleParticleEmitter: spawns inside a circle or ellipse.
package org.andengine.entity.particle.emitter;

import org.andengine.entity.particle.Particle;

public class CircleParticleEmitter extends ParticleEmitter {
    private final float mRadiusX, mRadiusY;

    public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
        this(pCenterX, pCenterY, pRadius, pRadius);
    }

    public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadiusX,
            final float pRadiusY) {
        super(pCenterX, pCenterY);
        mRadiusX = pRadiusX;
        mRadiusY = pRadiusY;
    }

    /**
     * Returns a new {x, y} array on each spawn, where AndEngine's emitters instead fill an array
     * passed to getPositionOffset.
     */
    @Override
    public float[] getPosition() {
        final double angle = Particle.random(0, (float) (2 * Math.PI));
        final double distance = Math.sqrt(Particle.random(0, 1));
        return new float[] {mCenterX + (float) (Math.cos(angle) * distance * mRadiusX),
                mCenterY + (float) (Math.sin(angle) * distance * mRadiusY)};
    }
}
