// Stand-in for AndEngine's VertexBufferObjectAttributes: the vertex layout descriptor.
package org.andengine.opengl.vbo;

public class VertexBufferObjectAttributes {
}
