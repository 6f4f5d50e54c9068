// Stand-in for AndEngine's AlphaParticleModifier: alpha from a to b over an age span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.sprite.Sprite;

public class AlphaParticleModifier<T extends Sprite> extends BaseParticleModifier<T> {
    public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFrom, final float pTo) {
        super(pFromTime, pToTime, pFrom, pTo);
    }

    @Override
    protected void apply(final T pEntity, final float[] pValues) {
        pEntity.setAlpha(pValues[0]);
    }
}
