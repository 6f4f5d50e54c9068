/*
 * A physics-backed animated entity that flies in a straight line from the first point of a path
 * toward the second. launch resets state, places the body, sets heading and velocity, and
 * registers this object as an update handler on its sprite. onContactBegin only sets the hit flag;
 * onUpdate then ends the flight on a hit or once config.duration seconds have passed. deactivate
 * deals damage if bounds overlap, then either plays the break animation, whose listener finishes
 * the teardown, or tears down at once. finished becomes true only when that teardown completes.
 */
package com.talvovex.projectile;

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
import com.talvovex.enemy.ResizeSprite;
import com.talvovex.enemy.sprite.ActorConfig;
import com.talvovex.enemy.sprite.PhysicsActor;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.math.MathUtils;

public class Projectile extends com.talvovex.enemy.AnimatedEntity implements IUpdateHandler {

	private float elapsed;
	// Spec
	public final AnimationConfig config;

	AnimatedEntity target;

	/**
	 * Optional flight animation, played at each launch only when it has been set.
	 */
	private AnimationData animation;
	private AnimationData breakAnimation;

	float flightSpeed;
	public boolean finished = false;
	boolean hit;

	@Override
	protected void resetVisual() {
	}

	public Projectile(
			BodyType type, int parentId, FixtureDef fixtureDef,
			PhysicsWorld physicsWorld, SimpleBaseGameActivity activity,
			ActorConfig actorConfig, 
			AnimationConfig animationConfig
			) {
		super(type, fixtureDef, new com.talvovex.enemy.EntityDef(2, true, 0, 0, 0, (short) 3, parentId), physicsWorld, activity, actorConfig);
		this.config = animationConfig;
		// Speed in body units per second, using the same 32 divisor that launch applies to
		// positions; for example, range 320 and duration 2 give 320 / 2 / 32 = 5.
		this.flightSpeed = (animationConfig.range / animationConfig.duration) / 32f;
	}

	@Override
	protected ResizeSprite createSprite(SimpleBaseGameActivity activity) {
		return new ResizeSprite(
				0,
				0,
				TextureCache.getInstance().loadTiledTexture(
						activity.getAssets(),
						activity.getTextureManager(),
						assetInfo.textureName),
				activity.getVertexBufferObjectManager(),
				null);
	}

	@Override
	public void takeDamage(float damage) {
	}

	@Override
	protected void onKilled() {
	}

	/**
	 * Ends the flight at once through the same path as a hit or timeout, including the bounds
	 * check for damage.
	 */
	public void endFlight() {
		deactivate();
	}

	@Override
	public void onBodyHit(Body body) {
	}

	@Override
	public void onBodyLeave(Body body) {
	}

	@Override
	public void onContactBegin(Contact contact) {
		Fixture f1 = contact.getFixtureA();
		Fixture f2 = contact.getFixtureB();
		Body b1 = f1.getBody();
		Body b2 = f2.getBody();

		// Only contacts that involve this projectile's own body are considered; the other fixture
		// of the pair is examined.
		if (b1.equals(this.body)) {
			if (b2.getUserData() != null) {
				IntHolder data = (IntHolder) b2.getUserData();
				// Bodies tagged 7 or 5 stop the projectile whatever the target. Other tagged
				// bodies count only if they belong to the target, and only by their sensor box: the
				// wider proximity circle would end the flight before the bounds meet, with no
				// damage. Untagged bodies are ignored; any user data must be an IntHolder.
				if (data.value == 7 || data.value == 5) {
					hit = true;
				} else if (target != null) {
					if (f2.isSensor() && target.ownsBody(b2)) {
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
					if (f1.isSensor() && target.ownsBody(b1)) {
						hit = true;
					}
				}
			}
		}
	}

	@Override
	public void onContactEnd(Contact contact) {
	}

	public void launch(ArrayList<Vector2> path, AnimatedEntity target, boolean rotationAsRad) {
		this.target = target;
		this.body.setActive(true);
		this.finished = false;
		this.elapsed = 0;
		this.hit = false;
		this.sprite.setVisible(true);
		if (animation != null) { 
			animate(animation);
		}
		// The path needs at least two points, since get(1) throws with fewer; any points after the
		// second are ignored.
		Vector2 from = path.get(0);
		Vector2 to = path.get(1);
		// Heading is in radians. For example, from (0,0) to (0,10) gives pi/2, so the velocity is
		// (0, flightSpeed).
		this.rotation = (float) Math.atan2(to.y - from.y, to.x - from.x);
		// Box2D takes the angle in radians, so the heading is passed through unchanged.
		body.setTransform(from.x / 32f, from.y / 32f, rotation);
		float vx = (float) Math.cos(rotation);
		float vy = (float) Math.sin(rotation);
		vx *= this.flightSpeed;
		vy *= this.flightSpeed;
		body.setLinearVelocity(vx, vy);
		// Registering on the sprite makes onUpdate receive frame time; deactivate unregisters it
		// again.
		sprite.registerUpdateHandler(this);
		
		// Sprite rotation is set in degrees only when the flag is given; otherwise the sprite
		// keeps whatever rotation it already had.
		if (rotationAsRad)
			sprite.setRotation(MathUtils.radToDeg(rotation));
	}

	public void setAnimation(AnimationData animationData) {
		this.animation = animationData;
	}

	@Override
	public void reset() {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		this.elapsed += pSecondsElapsed;
		// The hit flag is read here, on the next update, so deactivation, its velocity change and
		// setActive run in the update pass rather than inside the contact callback.
		if (this.elapsed >= this.config.duration || hit) {
			deactivate();
		}
	}

	private void deactivate() {
		if (target != null) {
			// Damage is dealt only if the bounds overlap when the flight ends, whether by hit or
			// by timeout. Crates share value 2 with enemies, so actors are told apart by class.
			if (target.getBounds().intersect(getBounds())) {
				target.takeDamage(config.damage);
				if (target instanceof PhysicsActor) {
					((PhysicsActor) target).playBloodEffect(body.getPosition().x);
				}
			}
		}

		// The body stays active while any break animation plays; only its velocity is stopped
		// here.
		this.body.setLinearVelocity(0, 0);
		this.sprite.unregisterUpdateHandler(this);
		// With a break animation, teardown is left to AnimationEndListener, and finished stays
		// false until that animation ends.
		if (this.breakAnimation != null) {
			animateWithListener(
					this.breakAnimation,
					new AnimationEndListener(this));
		} else {
			target = null;
			finished = true;
			this.body.setActive(false);
			this.sprite.setVisible(false);
			this.stopAnimation();
		}
	}

	public void setBreakAnimation(AnimationData breakAnimation) {
		this.breakAnimation = breakAnimation;
	}

}
