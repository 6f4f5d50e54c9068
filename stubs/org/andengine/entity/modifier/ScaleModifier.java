// Stand-in for AndEngine's ScaleModifier: uniform scale from a to b over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
    private final float mFrom, mTo;

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
        super(pDuration, null);
        mFrom = pFromScale;
        mTo = pToScale;
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pFraction) {
        pEntity.setScale(lerp(mFrom, mTo, pFraction));
    }
}
