/*
 * Plain sprite subclass that adds nothing: position, texture and buffer manager go straight to
 * Sprite, and it behaves exactly like one.
 */
package com.talvovex.widget;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A still picture placed in a level, such as the sunlight over the map.
 */
public class Scenery extends Sprite {
	public Scenery(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
