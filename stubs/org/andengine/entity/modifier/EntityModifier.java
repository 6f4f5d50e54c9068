// Stand-in base of AndEngine's entity modifiers: linear over a duration in seconds, ending on the
// exact final value. One instance may run on several entities; a finished one still gives each
// entity its final value.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
    protected float mDuration;
    private double mElapsed;
    private boolean mStarted, mFinished, mAutoUnregisterWhenFinished = true;
    private final IEntityModifierListener mListener;

    protected EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
        mDuration = pDuration;
        mListener = pListener;
    }

    /**
     * Returns whether the modifier has finished; AndEngine's onUpdate returns the seconds it used,
     * and a finished modifier does nothing more there.
     */
    @Override
    public boolean onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        boolean finishedNow = false;
        if (!mFinished) {
            if (!mStarted) {
                mStarted = true;
                if (mListener != null) {
                    mListener.onModifierStarted(this, pEntity);
                }
            }
            mElapsed = Math.min(mElapsed + pSecondsElapsed, mDuration);
            finishedNow = mFinished = mElapsed >= mDuration;
        }
        onSetValue(pEntity, mFinished ? 1 : (float) (mElapsed / mDuration));
        if (finishedNow && mListener != null) {
            mListener.onModifierFinished(this, pEntity);
        }
        return mFinished;
    }

    /** Sets the value for the given fraction 0..1 of the duration (1 means the exact end value). */
    protected abstract void onSetValue(IEntity pEntity, float pFraction);

    public static float lerp(final float pFrom, final float pTo, final float pFraction) {
        return pFraction >= 1 ? pTo : pFrom + (pTo - pFrom) * pFraction;
    }

    public void reset() {
        mElapsed = 0;
        mStarted = false;
        mFinished = false;
    }

    @Override
    public boolean isAutoUnregisterWhenFinished() {
        return mAutoUnregisterWhenFinished;
    }

    public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
        mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
    }
}
