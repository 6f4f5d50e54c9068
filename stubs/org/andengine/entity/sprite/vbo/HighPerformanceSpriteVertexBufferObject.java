// Stand-in for AndEngine's HighPerformanceSpriteVertexBufferObject: a sprite's live float[].
package org.andengine.entity.sprite.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HighPerformanceSpriteVertexBufferObject extends HighPerformanceVertexBufferObject
        implements ISpriteVertexBufferObject {
    public HighPerformanceSpriteVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager,
            final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose,
            final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
        super(pVertexBufferObjectManager, pCapacity, pDrawType, pAutoDispose, pVertexBufferObjectAttributes);
    }
}
