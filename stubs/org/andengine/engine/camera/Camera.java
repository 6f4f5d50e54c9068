// Stand-in for AndEngine's Camera: the world rectangle shown on the surface, kept as a centre and
// the surface size, optionally following a chased entity's centre each frame.
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

public class Camera {
    private final float mWidth, mHeight;
    protected float mCenterX, mCenterY;
    private IEntity mChaseEntity;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        mCenterX = pX + pWidth * 0.5f;
        mCenterY = pY + pHeight * 0.5f;
    }

    /** The surface (screen) width this camera shows. */
    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /** World units per screen unit are 1 / zoom; 1 here. */
    protected float getZoom() {
        return 1;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    public float getXMin() {
        return mCenterX - mWidth * 0.5f / getZoom();
    }

    public float getXMax() {
        return mCenterX + mWidth * 0.5f / getZoom();
    }

    public float getYMin() {
        return mCenterY - mHeight * 0.5f / getZoom();
    }

    public float getYMax() {
        return mCenterY + mHeight * 0.5f / getZoom();
    }

    /** Only 0 is ever used; rotation is not modelled. */
    public void setCameraSceneRotation(final float pRotation) {
    }

    public void setChaseEntity(final IEntity pChaseEntity) {
        mChaseEntity = pChaseEntity;
    }

    /** Frame step: centre on the chased entity, if any. */
    public void onUpdate(final float pSecondsElapsed) {
        // Only the chase runs here; AndEngine's Camera also updates its HUD in this step.
        if (mChaseEntity != null) {
            final float[] center = mChaseEntity.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
    }

    /** Screen point (0..width, 0..height) to world point. */
    public float[] convertScreenToSceneCoordinates(final float pX, final float pY) {
        return new float[] {getXMin() + pX / getZoom(), getYMin() + pY / getZoom()};
    }

    /** World point to screen point. */
    public float[] convertSceneToScreenCoordinates(final float pX, final float pY) {
        return new float[] {(pX - getXMin()) * getZoom(), (pY - getYMin()) * getZoom()};
    }
}
