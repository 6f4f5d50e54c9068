/*
 * A reusable rock. launch() arms the body, aims it along a two-point path and registers this
 * object as the sprite's update handler. onUpdate counts time and spin, and explode() ends the
 * flight when config.duration runs out or when onContactBegin has flagged a hit. explode() damages
 * the target only if its bounds overlap getHitBounds(); it then parks the rock (inactive body,
 * hidden sprite, dead true) until the next launch. Body positions and speeds are pixels divided by
 * 32, converted once at launch.
 */
package com.talvovex.projectile;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.AnimatedEntity;
import com.talvovex.enemy.IntHolder;
import com.talvovex.enemy.PhysicsActor;
import com.talvovex.enemy.sprite.ActorConfig;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.math.MathUtils;

/**
 * Flies straight from path[0] towards path[1]. It explodes on timeout, on touching bodies tagged 7
 * or 5, or on touching a body owned by the target.
 */
public class RockProjectile extends PhysicsActor implements IUpdateHandler {

	/**
	 * Seconds since the last launch, compared with config.duration in onUpdate.
	 */
	private float elapsed;
	// Spec
	public final AnimationConfig config;

	Sprite sprite;
	/**
	 * Takes the damage, and its bodies end the flight. Set by launch and cleared by explode; while
	 * it is null only the tagged bodies set hit, and nothing is damaged.
	 */
	private AnimatedEntity target;

	ParticleEffect brokenSprite;

	/**
	 * Set once in the constructor from config, so every launch flies at the same speed whatever
	 * the path length.
	 */
	float flightSpeed;
	/**
	 * False from launch until explode, then true while the rock is parked.
	 */
	public boolean dead = false;
	/**
	 * Written by onContactBegin during the physics step and read by the next onUpdate; launch
	 * clears it.
	 */
	boolean hit;

	@Override
	protected void resetVisual() {
	}

	public RockProjectile(
			BodyType type, int parentId, FixtureDef fixtureDef,
			PhysicsWorld physicsWorld, SimpleBaseGameActivity activity,
			ActorConfig actorConfig, AnimationConfig animationConfig
			) {
		super(type, fixtureDef, new com.talvovex.enemy.EntityDef(2, true, 0, 0, 0, (short) 2, parentId), physicsWorld, activity, actorConfig);
		this.config = animationConfig;
		// Same formula as Projectile: distance over duration, divided by 32. For example, 320 over
		// 4 s gives 2.5. duration must not be zero.
		this.flightSpeed = (animationConfig.range / animationConfig.duration) / 32f;
	}

	/**
	 * Also builds the broken-rock particle effect on the sprite, with spawning switched off.
	 */
	protected Sprite createSprite(SimpleBaseGameActivity activity) {
		this.sprite =  new Sprite(
				0,
				0,
				TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(), "gfx/enemy/rock1.png"),
				activity.getVertexBufferObjectManager());
		// Emitter radii are the sprite's width and height, centered at the sprite's local origin.
		this.brokenSprite = new ParticleEffect(this, sprite, TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(), "gfx/enemy/broken_rock.png"), activity.getVertexBufferObjectManager(), sprite.getWidth(), sprite.getHeight(), 0, 0);
		brokenSprite.setSpawnEnabled(false);
		return sprite;
	}

	@Override
	protected RectangularShape createShape(SimpleBaseGameActivity activity) {
		// The returned sprite is also kept in the sprite field, which launch and explode show,
		// hide and hang the update handler on.
		return createSprite(activity);
	}
	
	@Override
	public void takeDamage(float damage) {
	}

	@Override
	protected void onKilled() {
	}

	/**
	 * Ends the flight at once, with the same overlap damage check as a timeout or hit. Because
	 * explode changes the body, this must not run inside a contact callback.
	 */
	public void endFlight() {
		explode();
	}

	@Override
	public void onBodyHit(Body body) {
	}

	@Override
	public void onBodyLeave(Body body) {
	}

	/**
	 * Same tag and target rules as Projectile. Only flags the hit here; explode() runs on the next
	 * onUpdate, because Box2D locks the world during contact callbacks.
	 */
	@Override
	public void onContactBegin(Contact contact) {
		Fixture f1 = contact.getFixtureA();
		Fixture f2 = contact.getFixtureB();
		Body b1 = f1.getBody();
		Body b2 = f2.getBody();

		// Box2D may report this rock as fixture A or B, so both orders get the same tests. The
		// other body's user data must be an IntHolder, or the cast throws.
		if (b1.equals(this.body)) {
			if (b2.getUserData() != null) {
				IntHolder data = (IntHolder) b2.getUserData();
				if (data.value == 7 || data.value == 5) {
					hit = true;
				} else if (target != null) {
					if (target.ownsBody(b2)) {
						hit = true;
					}
				}
			}
		} else if (b2.equals(this.body)) {
			if (b1.getUserData() != null) {
				IntHolder data = (IntHolder) b1.getUserData();
				if (data.value == 7 || data.value == 5) {
					hit = true;
				} else if (target != null) {
					if (target.ownsBody(b1)) {
						hit = true;
					}
				}
			}
		}
	}

	@Override
	public void onContactEnd(Contact contact) {
	}

	public void launch(ArrayList<Vector2> path, AnimatedEntity target) {
		this.target = target;
		// Undoes everything explode parked (body active, dead and hit cleared, elapsed reset,
		// sprite shown), so one instance can be fired many times.
		this.body.setActive(true);
		this.dead = false;
		this.elapsed = 0;
		this.hit = false;
		this.sprite.setVisible(true);
		// path needs at least two points; only the first two are read.
		Vector2 from = path.get(0);
		Vector2 to = path.get(1);
		// The heading is in radians from the start point to the aim point. For example, from (0,0)
		// to (100,100) gives atan2(100,100) = pi/4, about 0.785.
		this.rotation = (float) Math.atan2(to.y - from.y, to.x - from.x);
		// The transform takes the heading in radians, before the conversion below.
		body.setTransform(from.x / 32f, from.y / 32f, rotation);
		// The unit direction is scaled by flightSpeed, so speed is the same at any angle. With
		// flightSpeed 2.5 and heading pi/4, vx and vy are each about 1.77.
		float vx = (float) Math.cos(rotation);
		float vy = (float) Math.sin(rotation);
		vx *= this.flightSpeed;
		vy *= this.flightSpeed;
		body.setLinearVelocity(vx, vy);
		// From here on, the sprite's updates drive onUpdate; explode unregisters it.
		sprite.registerUpdateHandler(this);
		
		// From here on, rotation is kept in degrees.
		rotation = MathUtils.radToDeg(rotation);
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// A rock with duration 4 and no hit explodes on the first update where the sum reaches 4.
		this.elapsed += pSecondsElapsed;
		// The spin is per update, not scaled by time: at 60 updates a second that is 6 degrees a
		// second.
		this.rotation += 0.1f;
		if (this.elapsed >= this.config.duration || hit) {
			explode();
		}
	}

	private void explode() {
		// Damage is dealt at most once per flight, because explode clears target; a later
		// endFlight finds null and deals none.
		if (target != null) {
			// Uses the bounds grown by 1 px, so a rock just touching the target still damages it.
			if (target.getBounds().intersect(getHitBounds())) {
				target.takeDamage(config.damage);
			}
		}

		// The velocity is zeroed and the handler removed before the body goes inactive, so a
		// parked rock neither drifts nor keeps counting time.
		this.body.setLinearVelocity(0, 0);
		this.sprite.unregisterUpdateHandler(this);

		// No break animation: the rock hides at once, and dead stays true until the next launch.
		target = null;
		dead = true;
		this.body.setActive(false);
		this.sprite.setVisible(false);
	}

	// Shape bounds grown by one pixel on every side
	public Rect getHitBounds() {
		// Rect is left, top, right, bottom. A shape at (10,20) sized 30x40 gives (9,19,41,61). The
		// int casts truncate toward zero.
		return new Rect((int) shape.getX() - 1, (int) shape.getY() - 1, (int) (shape.getX() + shape.getWidth() + 1), (int) (shape.getY() + shape.getHeight() + 1));
	}


}
