// Stand-in for AndEngine's ScaleParticleModifier: scale from a to b over an age span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.sprite.Sprite;

public class ScaleParticleModifier<T extends Sprite> extends BaseParticleModifier<T> {
    public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFrom, final float pTo) {
        super(pFromTime, pToTime, pFrom, pTo);
    }

    @Override
    protected void apply(final T pEntity, final float[] pValues) {
        pEntity.setScale(pValues[0]);
    }
}
