// Stand-in for AndEngine's HighPerformanceVertexBufferObject: a live float[] of vertex data.
package org.andengine.opengl.vbo;

public class HighPerformanceVertexBufferObject {
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    protected float[] mBufferData;

    /**
     * Draw type, auto-dispose flag and attributes are ignored in this stub; AndEngine keeps them
     * to create and bind the GL buffer.
     */
    public HighPerformanceVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager,
            final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose,
            final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
        this(pVertexBufferObjectManager, new float[pCapacity]);
    }

    protected HighPerformanceVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager,
            final float[] pBufferData) {
        mVertexBufferObjectManager = pVertexBufferObjectManager;
        mBufferData = pBufferData;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public float[] getBufferData() {
        return mBufferData;
    }

    /** Grows the buffer (keeping its contents) to hold at least pCapacity floats. */
    public void ensureCapacity(final int pCapacity) {
        if (mBufferData.length < pCapacity) {
            mBufferData = java.util.Arrays.copyOf(mBufferData, pCapacity);
        }
    }

    /** Nothing to upload without GL: the array itself is the buffer. */
    public void setDirtyOnHardware() {
    }
}
