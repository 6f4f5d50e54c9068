/*
 * Builds a sprite particle system fed by an elliptical circle emitter and attaches it to the given
 * parent entity. Callers move the emitter with setCenter, toggle spawning, advance the system
 * through update, and release it with dispose. Dispose nulls both the system and the emitter.
 */
package com.talvovex.projectile;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleEffect {

	CircleParticleEmitter emitter;
	SpriteParticleSystem particleSystem;
	final RockProjectile owner;

	public ParticleEffect(RockProjectile owner, Entity parent, ITextureRegion particleTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, float emitterRadiusX, float emitterRadiusY, float cX, float cY) {
		this.owner = owner;
		emitter = new CircleParticleEmitter(cX, cY, emitterRadiusX, emitterRadiusY);
		// Spawns between 10 and 20 particles per second, with at most 20 alive at once.
		particleSystem = new SpriteParticleSystem(emitter, 10, 20, 20, particleTextureRegion, vertexBufferObjectManager);
		particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.5f, 1f));
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.2f, 0.8f));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1f));
		// Horizontal speed ranges from -100 to 100, while vertical speed is never positive, so all
		// particles share one vertical direction.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-100, 100, -100, 0));
		// Alpha goes from 1 to 0 over the first second, matching the one-second lifetime set
		// above, so each particle has faded out by the time it expires.
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 1, 1, 0));
		parent.attachChild(particleSystem);
	}

	public void update(float seconds) {
		particleSystem.onUpdate(seconds);
	}
	
	public void setCenter(float cX, float cY) {
		emitter.setCenter(cX, cY);
	}
	
	public void setSpawnEnabled(boolean enabled) {
		particleSystem.setParticlesSpawnEnabled(enabled);
	}
	
	public boolean isSpawnEnabled() {
		return particleSystem.isParticlesSpawnEnabled();
	}

	public void dispose() {
		particleSystem.clearEntityModifiers();
		particleSystem.clearUpdateHandlers();
		particleSystem.dispose();
		// After dispose, update, setCenter, setSpawnEnabled and isSpawnEnabled all throw
		// NullPointerException, because both fields are null.
		particleSystem = null;
		emitter = null;
	}

}
