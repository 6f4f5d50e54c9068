/*
 * A sprite that, once start is called, hosts a particle system as its child, emitting tinted,
 * scaled and rotated copies of the given texture from a wide, thin rectangle; release removes and
 * disposes that system.
 */
package com.talvovex.widget;

import java.util.ArrayList;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class ParticleBackground extends Sprite {
	RectangleParticleEmitter emitter;

	public ParticleBackground(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	SpriteParticleSystem particleSystem;

	/**
	 * Clears the modifiers and update handlers, then detaches and disposes the system; if start
	 * has not run, it only clears the fields.
	 */
	public void release() {
		if (particleSystem != null) {
			particleSystem.clearEntityModifiers();
			particleSystem.clearUpdateHandlers();
			particleSystem.detachSelf();
			particleSystem.dispose();
		}
		particleSystem = null;
		emitter = null;
	}

	public void start(ITextureRegion particleTex) {
		ArrayList<Color> colors = new ArrayList<Color>();
		colors.add(new Color(0.6f, 0.4f, 0.39f));
		colors.add(new Color(0.49f, 0.47f, 0.49f));
		colors.add(new Color(0.8f, 0.8f, 0.8f));
		// The emitter is centred at (800, 700), 500 wide and 10 tall; the system spawns 1 to 3
		// particles per second, with at most 20 alive.
		emitter = new RectangleParticleEmitter(800, 700, 500, 10);
		particleSystem = new SpriteParticleSystem(emitter, 1, 3, 20, particleTex, getVertexBufferObjectManager());
		particleSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(0, colors));
		particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(1, 1));
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.2f, 0.7f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
		// Each particle lives 30 seconds and gets an x velocity between -70 and 5 and a y velocity
		// between -50 and 0.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(30));
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-70, 5, -50, 0));
		this.attachChild(particleSystem);
}
}
