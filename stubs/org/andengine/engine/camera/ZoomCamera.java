// Stand-in for AndEngine's ZoomCamera: a zoom factor above 1 shows a smaller world rectangle.
package org.andengine.engine.camera;

public class ZoomCamera extends BoundCamera {
    private float mZoomFactor = 1;

    public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public float getZoomFactor() {
        return mZoomFactor;
    }

    public void setZoomFactor(final float pZoomFactor) {
        mZoomFactor = pZoomFactor;
        setCenter(mCenterX, mCenterY);
    }

    @Override
    protected float getZoom() {
        return mZoomFactor;
    }
}
