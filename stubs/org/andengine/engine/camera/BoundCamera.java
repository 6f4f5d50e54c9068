// Stand-in for AndEngine's BoundCamera: when bounds are on, the visible rectangle stays inside
// them.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
    private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
    private boolean mBoundsEnabled;

    public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBounds(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
        mBoundsXMin = pXMin;
        mBoundsYMin = pYMin;
        mBoundsXMax = pXMax;
        mBoundsYMax = pYMax;
        setCenter(mCenterX, mCenterY);
    }

    public void setBoundsEnabled(final boolean pBoundsEnabled) {
        mBoundsEnabled = pBoundsEnabled;
        setCenter(mCenterX, mCenterY);
    }

    /** Clamps the centre so the zoomed view stays in the bounds (centred if the bounds are smaller). */
    @Override
    public void setCenter(final float pCenterX, final float pCenterY) {
        if (!mBoundsEnabled) {
            super.setCenter(pCenterX, pCenterY);
            return;
        }
        super.setCenter(clamp(pCenterX, mBoundsXMin, mBoundsXMax, getWidth() * 0.5f / getZoom()),
                clamp(pCenterY, mBoundsYMin, mBoundsYMax, getHeight() * 0.5f / getZoom()));
    }

    private static float clamp(final float pCenter, final float pMin, final float pMax, final float pHalf) {
        if (pMax - pMin < 2 * pHalf) {
            return (pMin + pMax) * 0.5f;
        }
        return Math.max(pMin + pHalf, Math.min(pMax - pHalf, pCenter));
    }
}
