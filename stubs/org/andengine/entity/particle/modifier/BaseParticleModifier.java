// Stand-in base of AndEngine's age-span particle modifiers: values go linearly from their start to
// their end while the age runs from fromTime to toTime; the step that passes toTime sets the end.
package org.andengine.entity.particle.modifier;

import static org.andengine.entity.modifier.EntityModifier.lerp;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public abstract class BaseParticleModifier<T extends Sprite> implements IParticleModifier<T> {
    private final float mFromTime, mToTime;
    private final float[] mFromTo;
    /** The current values, one per pair, handed to apply. */
    private final float[] mValues;

    /** pFromTo holds pairs: from0, to0, from1, to1, ... */
    protected BaseParticleModifier(final float pFromTime, final float pToTime, final float... pFromTo) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromTo = pFromTo;
        mValues = new float[pFromTo.length / 2];
    }

    @Override
    public void onUpdateParticle(final Particle<T> pParticle) {
        if (pParticle.getAge() < mFromTime || pParticle.getLastAge() > mToTime) {
            return;
        }
        final float span = mToTime - mFromTime;
        final float f = span <= 0 ? 1 : Math.min(1, (pParticle.getAge() - mFromTime) / span);
        for (int i = 0; i < mValues.length; i++) {
            mValues[i] = lerp(mFromTo[2 * i], mFromTo[2 * i + 1], f);
        }
        apply(pParticle.getEntity(), mValues);
    }

    protected abstract void apply(T pEntity, float[] pValues);
}
