// Stand-in for AndEngine's ISpriteVertexBufferObject: the buffer type a Sprite accepts.
package org.andengine.entity.sprite.vbo;

/**
 * Empty here; AndEngine's declares the sprite buffer updates.
 */
public interface ISpriteVertexBufferObject {
}
