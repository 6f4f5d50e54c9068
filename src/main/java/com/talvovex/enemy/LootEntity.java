/*
 * Breakable container placed from a TMX object that plays a drop animation and then hands one loot
 * item to a SpawnCallback. The constructor reads the key, hp, coinmin and coinmax properties,
 * resets hit points and the first tile, then builds a particle system attached to the sprite with
 * spawning off. breakOpen calls onKilled once per drop. onKilled turns the particles on and starts
 * the configured animation with a LootDropListener, which on finish fades the sprite, deactivates
 * the body, stops the particles and picks the loot using the three weights and random.
 */
package com.talvovex.enemy;

import android.opengl.GLES20;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.sprite.ActorConfig;

public class LootEntity extends AnimatedEntity {

	/**
	 * Package-visible so LootDropListener can call it; setLootSink replaces it.
	 */
	SpawnCallback lootSink;

	CircleParticleEmitter emitter;

	SpriteParticleSystem particles;

	private AnimationEntry config;
	/**
	 * Lets breakOpen run onKilled only once; reset does not clear it.
	 */
	public boolean dropped;
	Random random;

	/**
	 * Relative weights for the drop roll. A kind counts only when its amount (coinMin for coins)
	 * is above zero, so with only hp and coins present the roll runs from 1 to 90.
	 */
	final int coinWeight = 70;
	final int hpWeight = 20;
	final int keyWeight = 10;

	/**
	 * Read from the map properties and used by LootDropListener for the amounts it spawns.
	 */
	int keyAmount;
	int hpAmount;
	int coinMin;
	int coinMax;

	@Override
	public void takeDamage(float damage) {

	}

	@Override
	public void onBodyHit(Body body) {
	}

	@Override
	public void onContactBegin(Contact contact) {
	}

	/**
	 * Create a loot entity from a map object. The object's "key", "hp",
	 * "coinmin" and "coinmax" properties define what it drops.
	 * 
	 * @param physicsWorld
	 *            physics world to add the loot to
	 * @param config
	 *            texture name and drop animation of this loot
	 * @param lootSink
	 *            receives the dropped loot
	 */

	public LootEntity(BodyType bodyType, FixtureDef fixtureDef,
			TMXObject object, PhysicsWorld physicsWorld,
			SimpleBaseGameActivity activity, AnimationEntry config,
			SpawnCallback lootSink) {

		// Uses the object's x and y as pixel position, shape type 2 (box body) and parentId 2;
		// this EntityDef sets startHp 1, so maxHitPoints is 1.
		super(bodyType, fixtureDef, new EntityDef(object.getX(),
				object.getY(), (short) 2, 2), physicsWorld, activity,
				new ActorConfig(config.name));

		this.config = config;
		dropped = false;
		this.lootSink = lootSink;
		random = new Random();

		keyAmount = TileMapUtils.getIntProperty(object, "key");
		hpAmount = TileMapUtils.getIntProperty(object, "hp");
		coinMin = TileMapUtils.getIntProperty(object, "coinmin");
		coinMax = TileMapUtils.getIntProperty(object, "coinmax");

		// Needs the sprite, which exists only once the super constructor has called createShape.
		reset();
		// The particles are attached to the sprite so they move with it; the emitter centre is
		// taken from getBounds at this moment.
		createParticles(activity);
	}

	private void createParticles(SimpleBaseGameActivity activity) {
		emitter = new CircleParticleEmitter(getBounds().centerX(), getBounds()
				.centerY(), 100);
		// In AndEngine's SpriteParticleSystem these numbers are a spawn rate of 5 to 50 per second
		// and at most 50 particles alive.
		particles = new SpriteParticleSystem(emitter, 5, 50, 50, TextureCache
				.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/particle_point.png", TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		// New particles start red and opaque with additive blending (SRC_ALPHA, ONE), random scale
		// 0.5 to 1.5 and random rotation, and expire after 3 seconds.
		particles.addParticleInitializer(new ColorParticleInitializer<Sprite>(
				1.0f, 0.0f, 0.0f));
		particles
				.addParticleInitializer(new AlphaParticleInitializer<Sprite>(
						1.0f));
		particles
				.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
						GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		particles
				.addParticleInitializer(new ScaleParticleInitializer<Sprite>(
						0.5f, 1.5f));
		particles
				.addParticleInitializer(new RotationParticleInitializer<Sprite>(
						0.0f, 360.0f));
		particles
				.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
						3.0f));

		// Over each particle's life, scale grows from 0.5 to 1.5 in the first second and shrinks
		// back by second 2. Rotation goes from 0 to 180 degrees between 1 and 1.5 s. Colour is
		// held at white for the first second. Alpha fades in over the first second and out between
		// 2 and 3 s.
		particles
				.addParticleModifier(new ScaleParticleModifier<Sprite>(
						0, 1, 0.5f, 1.5f));
		particles
				.addParticleModifier(new ScaleParticleModifier<Sprite>(
						1, 2, 1.5f, 0.5f));

		particles
				.addParticleModifier(new RotationParticleModifier<Sprite>(
						1, 1.5f, 0, 180));

		particles
				.addParticleModifier(new ColorParticleModifier<Sprite>(
						0, 1, 1, 1, 1, 1, 1, 1));

		particles
				.addParticleModifier(new AlphaParticleModifier<Sprite>(
						0, 1, 0, 1));
		particles
				.addParticleModifier(new AlphaParticleModifier<Sprite>(
						2, 3, 1, 0));
		// Stays off until onKilled turns it on; LootDropListener turns it off again.
		particles.setParticlesSpawnEnabled(false);
		sprite.attachChild(particles);
	}

	public void breakOpen() {
		// With hitPoints forced to 0 the inner test always passes, so only dropped decides whether
		// onKilled runs.
		hitPoints = 0;
		if (!dropped) {
			if (hitPoints <= 0) {
				dropped = true;
				onKilled();
			}
		}
	}

	@Override
	public void onBodyLeave(Body body) {
	}

	@Override
	public void onContactEnd(Contact contact) {
	}

	@Override
	protected ResizeSprite createSprite(SimpleBaseGameActivity activity) {

		// assetInfo.textureName is config.name from the constructor; no resize callback is given.
		ResizeSprite ret = new ResizeSprite(0, 0, TextureCache.getInstance()
				.loadTiledTexture(activity.getAssets(),
						activity.getTextureManager(), assetInfo.textureName),
				activity.getVertexBufferObjectManager(), null);
		// addToScene later overwrites this with the tile layer's z index.
		ret.setZIndex(0);
		return ret;
	}

	public void setLootSink(SpawnCallback lootSink) {
		this.lootSink = lootSink;
	}

	@Override
	protected void resetVisual() {
		// Stops a running drop animation and shows tile 0; ResizeSprite.setCurrentTileIndex also
		// rebuilds the vertices.
		stopAnimation();
		this.sprite.setCurrentTileIndex(0);
	}

	@Override
	protected void onKilled() {
		particles.setParticlesSpawnEnabled(true);
		// When this animation ends, LootDropListener completes the drop.
		animateWithListener(config.animationData, new LootDropListener(this));
	}

	public void reset() {
		// Restores hit points to maxHitPoints, which is 1 here; dropped, body activity and sprite
		// alpha are left unchanged.
		hitPoints = maxHitPoints;
		resetVisual();
	}

}
