// Stand-in for AndEngine's VertexBufferObjectManager: the owner of vertex buffers (no GL here).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
