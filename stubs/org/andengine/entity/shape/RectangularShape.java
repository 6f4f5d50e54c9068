// Stand-in for AndEngine's RectangularShape: a shape of width x height from its top-left corner,
// scaled and rotated about its centre by default; a touch area hit-tested through its transform.
package org.andengine.entity.shape;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Shape implements IAreaShape {
    protected float mWidth, mHeight;

    protected RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight,
            final VertexBufferObjectManager pVertexBufferObjectManager,
            final HighPerformanceVertexBufferObject pVertexBufferObject) {
        super(pX, pY, pVertexBufferObjectManager, pVertexBufferObject);
        mWidth = pWidth;
        mHeight = pHeight;
        mRotationCenterX = mScaleCenterX = pWidth * 0.5f;
        mRotationCenterY = mScaleCenterY = pHeight * 0.5f;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public float getWidthScaled() {
        return getWidth() * mScaleX;
    }

    @Override
    public float getHeightScaled() {
        return getHeight() * mScaleY;
    }

    /** Sets the size and rebuilds the vertices. */
    public void setSize(final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        onUpdateVertices();
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[1] >= 0 && local[0] <= getWidth() && local[1] <= getHeight();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {
        return false;
    }
}
