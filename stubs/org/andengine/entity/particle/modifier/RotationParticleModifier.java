// Stand-in for AndEngine's RotationParticleModifier: rotation (degrees) from a to b over an age
// span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.sprite.Sprite;

public class RotationParticleModifier<T extends Sprite> extends BaseParticleModifier<T> {
    public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFrom, final float pTo) {
        super(pFromTime, pToTime, pFrom, pTo);
    }

    @Override
    protected void apply(final T pEntity, final float[] pValues) {
        pEntity.setRotation(pValues[0]);
    }
}
