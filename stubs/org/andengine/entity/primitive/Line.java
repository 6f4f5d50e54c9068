// Stand-in for AndEngine's Line: a segment from (x1, y1), its position, to (x2, y2); no buffer
// here.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
    private final float mX2, mY2;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1, pVertexBufferObjectManager, null);
        mX2 = pX2;
        mY2 = pY2;
    }

    public float getX1() {
        return mX;
    }

    public float getY1() {
        return mY;
    }

    public float getX2() {
        return mX2;
    }

    public float getY2() {
        return mY2;
    }

    /**
     * Empty here; AndEngine's Line writes its two end points into its buffer.
     */
    @Override
    protected void onUpdateVertices() {
    }
}
