// Stand-in base of AndEngine's age-span particle modifiers: values go linearly from their start to
// their end while the age runs from fromTime to toTime; the step that passes toTime sets the end.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public abstract class BaseParticleModifier<T extends Sprite> implements IParticleModifier<T> {
    private final float mFromTime, mToTime;
    private final float[] mFromTo;

    /** pFromTo holds pairs: from0, to0, from1, to1, ... */
    protected BaseParticleModifier(final float pFromTime, final float pToTime, final float... pFromTo) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromTo = pFromTo;
    }

    @Override
    public void onUpdateParticle(final Particle<T> pParticle) {
        if (pParticle.getAge() < mFromTime || pParticle.getLastAge() > mToTime) {
            return;
        }
        final float span = mToTime - mFromTime;
        final float f = span <= 0 ? 1 : Math.min(1, (pParticle.getAge() - mFromTime) / span);
        final float[] values = new float[mFromTo.length / 2];
        for (int i = 0; i < values.length; i++) {
            final float from = mFromTo[2 * i], to = mFromTo[2 * i + 1];
            values[i] = f >= 1 ? to : from + (to - from) * f;
        }
        apply(pParticle.getEntity(), values);
    }

    protected abstract void apply(T pEntity, float[] pValues);
}
