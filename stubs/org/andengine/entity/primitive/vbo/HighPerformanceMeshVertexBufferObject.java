// Stand-in for AndEngine's HighPerformanceMeshVertexBufferObject: the caller's own array is the
// buffer.
package org.andengine.entity.primitive.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HighPerformanceMeshVertexBufferObject extends HighPerformanceVertexBufferObject {
    /**
     * The draw type, auto-dispose flag and attributes are ignored here; AndEngine's buffer passes
     * them on to its base class.
     */
    public HighPerformanceMeshVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager,
            final float[] pBufferData, final int pVertexCount, final DrawType pDrawType, final boolean pAutoDispose,
            final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
        super(pVertexBufferObjectManager, pBufferData);
    }
}
