// Stand-in for AndEngine's Rectangle: 4 vertices of (x, y, packed colour): (0,0) (0,H) (W,0) (W,H).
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

    @Override
    protected void onUpdateVertices() {
        final float[] buffer = getVertexBufferObject().getBufferData();
        final float w = getWidth(), h = getHeight();
        buffer[0] = 0;
        buffer[1] = 0;
        buffer[3] = 0;
        buffer[4] = h;
        buffer[6] = w;
        buffer[7] = 0;
        buffer[9] = w;
        buffer[10] = h;
        getVertexBufferObject().setDirtyOnHardware();
    }

    @Override
    protected void onUpdateColor() {
        putColor(VERTEX_SIZE);
    }
}
