// Stand-in for AndEngine's AlphaModifier: alpha from a to b over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
    private float mFrom, mTo;

    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        super(pDuration, null);
        mFrom = pFromAlpha;
        mTo = pToAlpha;
    }

    /** Re-arms the modifier with a new duration and values. */
    public void reset(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        mDuration = pDuration;
        mFrom = pFromAlpha;
        mTo = pToAlpha;
        reset();
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pFraction) {
        pEntity.setAlpha(lerp(mFrom, mTo, pFraction));
    }
}
