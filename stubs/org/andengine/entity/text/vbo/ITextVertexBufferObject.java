// Stand-in for AndEngine's ITextVertexBufferObject: the buffer type a Text accepts.
package org.andengine.entity.text.vbo;

public interface ITextVertexBufferObject {
}
