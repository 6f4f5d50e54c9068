// Stand-in base of AndEngine's shapes: an entity with a vertex buffer (a live float[]).
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity {
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    private final HighPerformanceVertexBufferObject mVertexBufferObject;

    protected Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager,
            final HighPerformanceVertexBufferObject pVertexBufferObject) {
        super(pX, pY);
        mVertexBufferObjectManager = pVertexBufferObjectManager;
        mVertexBufferObject = pVertexBufferObject;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public HighPerformanceVertexBufferObject getVertexBufferObject() {
        return mVertexBufferObject;
    }

    /** Nothing is drawn here, so blending changes nothing. */
    public void setBlendingEnabled(final boolean pBlendingEnabled) {
    }

    /** Rewrites the vertex positions in the buffer. */
    protected abstract void onUpdateVertices();

    /** Writes the packed colour at float 2 of every vertex of pStride floats. */
    protected void putColor(final int pStride) {
        final float[] buffer = getVertexBufferObject().getBufferData();
        final float color = getColor().getABGRPackedFloat();
        for (int i = 2; i < buffer.length; i += pStride) {
            buffer[i] = color;
        }
        getVertexBufferObject().setDirtyOnHardware();
    }
}
