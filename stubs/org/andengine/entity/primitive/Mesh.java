// Stand-in for AndEngine's Mesh: vertices of (x, y, packed colour) in the caller's own float[].
package org.andengine.entity.primitive;

import org.andengine.entity.primitive.vbo.HighPerformanceMeshVertexBufferObject;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Mesh extends Shape {
    public static final int VERTEX_SIZE = 3;
    public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT =
            new VertexBufferObjectAttributes();

    public Mesh(final float pX, final float pY, final float[] pBufferData, final int pVertexCount,
            final DrawMode pDrawMode, final VertexBufferObjectManager pVertexBufferObjectManager,
            final DrawType pDrawType) {
        this(pX, pY, pVertexCount, pDrawMode, new HighPerformanceMeshVertexBufferObject(pVertexBufferObjectManager,
                pBufferData, pVertexCount, pDrawType, true, VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT));
    }

    /**
     * The vertex count and draw mode are thrown away here, whereas AndEngine's Mesh keeps them and
     * draws that many vertices in that mode.
     */
    public Mesh(final float pX, final float pY, final int pVertexCount, final DrawMode pDrawMode,
            final HighPerformanceMeshVertexBufferObject pVertexBufferObject) {
        super(pX, pY, pVertexBufferObject.getVertexBufferObjectManager(), pVertexBufferObject);
        onUpdateVertices();
        onUpdateColor();
    }

    protected float[] getBufferData() {
        return getVertexBufferObject().getBufferData();
    }

    /** The positions are the caller's; they only need uploading. */
    @Override
    protected void onUpdateVertices() {
        getVertexBufferObject().setDirtyOnHardware();
    }

    @Override
    protected void onUpdateColor() {
        putColor(VERTEX_SIZE);
    }
}
