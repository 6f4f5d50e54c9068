package com.talvovex.widget;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Falling leaves. The particle system is attached to the given scene at once; the caller keeps its
 * emitter at the top right of the view with updatePosition.
 */
public class LeafParticles {
	private final RectangleParticleEmitter emitter;

	public LeafParticles(Scene scene, ITextureRegion leafRegion, VertexBufferObjectManager vbom) {
		// A band 200 px wide; up to 15 leaves live 15 s each and drift down and to the left.
		emitter = new RectangleParticleEmitter(0, 0, 200, 10);
		SpriteParticleSystem particleSystem = new SpriteParticleSystem(emitter, 1, 2, 15, leafRegion, vbom);
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f, 1));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-80, -30, 30, 80));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(15));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0, 15, 0, 720));
		particleSystem.setZIndex(5);
		scene.attachChild(particleSystem);
	}

	/**
	 * Moves the centre of the band where new leaves appear.
	 */
	public void updatePosition(float x, float y) {
		emitter.setCenter(x, y);
	}
}
