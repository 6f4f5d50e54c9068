// Stand-in for AndEngine's Rectangle: 4 vertices of (x, y, packed colour).
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
    private static final int VERTEX_SIZE = 3;

    public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager, new HighPerformanceVertexBufferObject(
                pVertexBufferObjectManager, 4 * VERTEX_SIZE, DrawType.STATIC, true, null));
        onUpdateVertices();
        onUpdateColor();
    }

    /** Nothing is drawn here, so the positions are not written. */
    @Override
    protected void onUpdateVertices() {
    }

    @Override
    protected void onUpdateColor() {
        putColor(VERTEX_SIZE);
    }
}
