/*
 * An animated sprite that hovers near the player by flying short curved paths toward a spot beside
 * them. It can optionally drag two particle systems and fire a callback at a fixed interval. Each
 * frame, onManagedUpdate adds to idleTime. Once idleTime passes PATH_DURATION, particle spawning
 * stops, and a new path starts if the sprite is too far from the hero. Starting a path resets
 * idleTime and turns spawning back on. The emitters from attachSparks and attachTrail are
 * recentred on the sprite every frame. The bounds helpers turn float edges into integer android
 * Rects.
 */
package com.talvovex.enemy;

import android.graphics.Rect;

import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.Callback;
import com.talvovex.enemy.sprite.Player;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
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
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlyingEnemy extends AnimatedSprite {

	/**
	 * Seconds each path takes. It is also the idle time that must pass before particles stop or
	 * another path may begin.
	 */
	final float PATH_DURATION = 0.8f;
	final Player hero;
	final float speed = 5f;
	boolean pathing = false;

	public boolean facingRight;
	private Callback listener;
	/**
	 * Seconds counted toward config.interval between listener calls.
	 */
	private float elapsed;
	/**
	 * Seconds since the last path began; only moveAlongPath resets it.
	 */
	private float idleTime;
	private AnimationConfig config;
	
	public FlyingEnemy(int pX, int pY, TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Player hero, AnimationConfig config) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.elapsed = 0f;
		this.hero = hero;
		// Animation frames advance every 150 ms.
		this.animate(150l);
		this.idleTime = 0;
		this.config = config;
	}

	private void moveAlongPath(float fromX, float fromY, float toX, float toY) {
		float dist = TileMapUtils.distance(fromX, toX, fromY, toY);
		// Targets within 10 px are skipped without resetting idleTime, so the distance check runs
		// again next frame.
		if (dist <= 10) return;
		idleTime = 0;
		if (sparkSystem != null) sparkSystem.setParticlesSpawnEnabled(true);
		if (trailSystem != null) trailSystem.setParticlesSpawnEnabled(true);
		// Only the sprite flip changes here; facingRight, which getFrontBounds reads, is set only
		// by faceLeft and faceRight.
		if (fromX > toX) {
			setFlippedHorizontal(true);
		} else {
			setFlippedHorizontal(false);
		}
		// These spans only decide which axis leads. Clamping to 50 means short moves tie and take
		// the vertical branch: dx 30 and dy 10 both become 50, and distX > distY is false.
		float distX = Math.abs(toX - fromX), distY = Math.abs(toY - fromY);
		if (distX < 50) {
			distX = 50;
		}
		if (distY < 50) {
			distY = 50;
		}
		// Four points: the start, two points 30% and 60% along the leading axis, and the target.
		// The middle points are offset by 0 to 49 px on the other axis, the first one way and the
		// second the other.
		Path path = new Path(4);
		Random r = new Random();
		path.to(fromX, fromY);
		if (distX > distY) {
			path.to(fromX + (toX - fromX) * 0.3f, fromY + r.nextInt(50));
			path.to(fromX + (toX - fromX) * 0.6f, fromY - r.nextInt(50));
		} else {
			path.to(fromX + r.nextInt(50), fromY + (toY - fromY) * 0.3f);
			path.to(fromX - r.nextInt(50), fromY + (toY - fromY) * 0.6f);
		}
		path.to(toX, toY);
		// Registered without removing earlier modifiers. A new path only starts after more than
		// PATH_DURATION seconds of idleTime, by which point the previous modifier's duration has
		// passed.
		PathModifier pathModifier = new PathModifier(PATH_DURATION, path);
		this.registerEntityModifier(pathModifier);
	}
	
	private float centerX() {
		return this.getX() + this.getWidth() * 0.5f;
	}
	
	private float centerY() {
		return this.getY() + this.getHeight() * 0.5f;
	}
	
	public void faceLeft() {
		this.facingRight = false;
		setFlippedHorizontal(true);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Runs first so animation and path modifiers have moved the sprite before the checks below
		// read getX and getY.
		super.onManagedUpdate(pSecondsElapsed);
		idleTime += pSecondsElapsed;
		if (idleTime > PATH_DURATION) {
			if (sparkSystem != null) sparkSystem.setParticlesSpawnEnabled(false);
			if (trailSystem != null) trailSystem.setParticlesSpawnEnabled(false);
		}

		// For example, with getX 300 and hero getX2 150, the horizontal gap of 150 exceeds 100, so
		// a path starts once idleTime is over 0.8.
		if ((Math.abs(this.getX() - hero.getX2()) > 100 || 
				hero.getY2() < this.getY() ||
				Math.abs(this.getY() - hero.getY2()) > 50) && idleTime > PATH_DURATION) {
			// The target x is 20 px left of getX2 when the hero faces right, otherwise 20 px right
			// of getRight. The target y is 10 less than getY2.
			moveAlongPath(this.getX(), this.getY(), hero.facingRight ? hero.getX2() - 20 : hero.getRight() + 20, hero.getY2() - 10);
		}
		if (pointEmitter != null) pointEmitter.setCenter(centerX(), centerY());
		if (rectEmitter != null) rectEmitter.setCenter(centerX(), centerY());
		if (listener!= null) {
			// A frame that fires adds no time. With interval 1.0 and 0.25 s frames, elapsed reads
			// 0, 0.25, 0.5, 0.75, then 1.0, and the call happens on the fifth frame.
			if (elapsed >= config.interval) {
				listener.invoke();
				elapsed = 0;
			} else {
				elapsed += pSecondsElapsed;
			}
		}
	}

	public void setListener(Callback listener) {
		this.listener  = listener;
	}

	SpriteParticleSystem sparkSystem;
	PointParticleEmitter pointEmitter;
	
	public void attachSparks(final Scene scene, ITextureRegion textureRegion) {
		// Created at the top-left; onManagedUpdate moves it to the sprite's centre each frame.
		pointEmitter = new PointParticleEmitter(getX(), getY());
		int initial = 20;
		float spawnRateFrom = 2f, spawnRateTo = 5f;
		// Spawns 2 to 5 sparks per second, with at most 20 alive at once.
		sparkSystem = new SpriteParticleSystem(pointEmitter, spawnRateFrom, spawnRateTo, initial, textureRegion, this.getVertexBufferObjectManager());
		
		// initializers
		sparkSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(1f, 0f, 0f));
		sparkSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(1f));
		// GL_SRC_ALPHA with GL_ONE blends additively, so overlapping sparks brighten.
		sparkSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		sparkSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f, 1.5f));
		sparkSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
		// Each spark lives 3 seconds, which the modifier timings below fit into.
		sparkSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3));
		// modifiers
		float scalStart2 = 1.5f, scaleEnd2  = .5f;
		// Timeline: scale grows 0.5 to 1.5 in the first second, then shrinks 1.5 to 0.5 from 1 to
		// 2 s. Rotation runs from 1 to 1.5 s, reusing scalStart2 as its end time.
		sparkSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0f, 1f, 0.5f, 1.5f));
		sparkSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(1f, 2f, scalStart2, scaleEnd2));
		sparkSystem.addParticleModifier(new RotationParticleModifier<Sprite>(1f, scalStart2, 0f, 180f));
		// All start and end colour channels of this modifier are 1, applied over the first second
		// after the red initializer.
		sparkSystem.addParticleModifier(new ColorParticleModifier<Sprite>(0, 1, 1f, 1f, 1f, 1, 1, 1));
		// Alpha fades in over the first second, holds, then fades out from 2 to 3 s, just as the
		// spark expires.
		sparkSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0f, 1, 0f, 1f));
		sparkSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(2f, 3, 1f, 0f));
		
		scene.attachChild(sparkSystem);
	}

	SpriteParticleSystem trailSystem;
	RectangleParticleEmitter rectEmitter;

	public void faceRight() {
		this.facingRight = true;
		setFlippedHorizontal(false);
	}

	public void attachTrail(final Scene scene, ITextureRegion textureRegion) {
		// A strip 20 px wide and as tall as the sprite.
		rectEmitter = new RectangleParticleEmitter(getX(), getY(), 20, getHeight());
		int initial = 200;
		// A steady 30 particles per second, capped at 200 alive.
		float spawnRateFrom = 30f, spawnRateTo = 30f;
		trailSystem = new SpriteParticleSystem(rectEmitter, spawnRateFrom, spawnRateTo, initial, textureRegion, this.getVertexBufferObjectManager());
		
		// initializers
		trailSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(1f, 1f, 1f));
		trailSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(1f));
		trailSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		trailSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f, 1.5f));
		trailSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(4));
		// modifiers
		float scalStart2 = 1f, scaleEnd2  = 0f;
		float alphaStart2 = 1f, alphaEnd2  = 0f;
		// Over each particle's 4-second life, scale and alpha both fall from 1 to 0, so it fades
		// as it expires.
		trailSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0f, 4f, scalStart2, scaleEnd2));
		trailSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 4, alphaStart2, alphaEnd2));
		
		scene.attachChild(trailSystem);
	}

	public float getLeft() {
		return this.getX();
	}

	public float getTop() {
		return this.getY();
	}

	public float getBottom() {
		return this.getY() + this.getHeight();
	}

	public float getRight() {
		return this.getX() + this.getWidth();
	}

	/**
	 * 
	 * @return This bound is larger than visual bound (by one pixel on each side)
	 */
	public android.graphics.Rect getBounds() {
		return new android.graphics.Rect((int)(getLeft() - 1), (int)getTop() - 1, (int)getRight() + 1, (int)getBottom() + 1);
	}
	
	/**
	 * A strip 50 px beyond the leading edge, overlapping the sprite by 1 px. Its side depends on
	 * facingRight, not on the sprite flip.
	 */
	public Rect getFrontBounds() {
		float frontThreshold = 50;
		if (facingRight) {
			return new Rect((int)(getRight() - 1), (int)getTop() - 1, (int)(getRight() + frontThreshold + 1), (int)getBottom() + 1);	
		} else {
			return new Rect((int)(getLeft() - frontThreshold - 1), (int)getTop() - 1, (int)getLeft() + 1, (int)getBottom() + 1);
		}
	}
	
	public AnimationConfig getConfig() {
		return config;
	}
	
	
}
