// Stand-in for AndEngine's ColorParticleModifier: red, green and blue from a to b over an age span.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.sprite.Sprite;

public class ColorParticleModifier<T extends Sprite> extends BaseParticleModifier<T> {
    public ColorParticleModifier(final float pFromTime, final float pToTime, final float pFromRed,
            final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue,
            final float pToBlue) {
        super(pFromTime, pToTime, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
    }

    @Override
    protected void apply(final T pEntity, final float[] pValues) {
        pEntity.setColor(pValues[0], pValues[1], pValues[2]);
    }
}
