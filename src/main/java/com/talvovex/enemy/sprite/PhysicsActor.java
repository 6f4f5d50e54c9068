/*
 * Base for physics-driven actors that moves a Box2D body over polyline ground and keeps game state
 * for jumping, attacks, damage, death and respawn. Positions are kept in metres on the body and in
 * pixels on the shape, converted by a factor of 32. Each frame, onUpdate advances the impulse,
 * death, respawn and action timers. Then, unless the actor is frozen or dead, it clamps velocity
 * and either runs the airborne step, follows the current ground body or handles having no ground.
 * findGroundBody picks the ground under a point, and the abstract hooks let subclasses react to
 * each state change.
 */
package com.talvovex.enemy.sprite;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.talvovex.callback.HeroListener;
import com.talvovex.callback.TextureCache;
import com.talvovex.app.GameConstants;
import com.talvovex.app.Sounds;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.TileMapUtils;
import com.talvovex.enemy.AnimatedEntity;
import com.talvovex.enemy.EntityDef;
import com.talvovex.enemy.IntHolder;
import com.talvovex.enemy.ShapeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.tmx.TileMap;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class PhysicsActor extends AnimatedEntity implements
		IUpdateHandler {

	/**
	 * Impulse window: applyHorizontalImpulse opens it and onUpdate closes it after more than 0.2
	 * s; while it is open, getMoveSpeed keeps the current x velocity.
	 */
	float impulseTimer;
	boolean impulseActive;
	private static final float ZERO_VALUE = 0F;
	protected Sprite bloodSprite;

	/**
	 * inAir is set by jump and cleared by landing or reset; fallTimerDone marks that half of
	 * jumpTime has passed and gravity now applies.
	 */
	private boolean inAir;
	private boolean fallTimerDone;

	protected boolean walking;

	/**
	 * -1 means no action is running; otherwise it holds the seconds since startAction or
	 * stopMoving began one, and the action ends when it reaches actionDuration.
	 */
	private float actionTimer;
	/**
	 * Set when no ground lies below; walk and canJump refuse while it is set, and onUpdate zeroes
	 * x velocity.
	 */
	private boolean outOfBounds;

	/**
	 * -1 when idle; after death it counts up to respawnDelay seconds, which the constructor sets
	 * to 3 for kind 1 and 30 otherwise.
	 */
	protected float respawnTimer;
	private float actionDuration;
	private final float maxAirTime;
	private float airTimer;
	/**
	 * Position in metres that resetToStart moves the body to.
	 */
	protected Vector2 resetPosition;
	protected float respawnDelay = 2;

	protected int height;

	/**
	 * -1 when idle; it starts at 0 on death and triggers onHeroDied after 2 s.
	 */
	protected float deathTimer;

	private static final Vector2 ZERO_VECTOR = new Vector2(ZERO_VALUE,
			ZERO_VALUE);
	private int jumpCount;

	/**
	 * In pixels; reset and revive divide it by 32 to get metres.
	 */
	private Vector2 spawnPosition;

	protected int width;

	/**
	 * Static scratch vector shared by all instances; its contents last only until the next call
	 * that sets it.
	 */
	public static final Vector2 tempVector = new Vector2();
	public static Vector2 lastVelocity = new Vector2();
	/**
	 * Force per unit of mass that applyGravity applies along +y, so +y points down in this world.
	 */
	public static float GRAVITY = 196.133F;

	private final int maxJumps;

	/**
	 * Ground surface the actor stands on or last landed on; null when none was found below it.
	 */
	private Body groundBody;

	private TileMap tileMap;

	private boolean frozen;

	public boolean enabled;

	protected HeroListener listener;

	public boolean dead;

	public boolean facingRight;

	public float mana;
	protected float attackRange;
	/** Subtracted from every damage that takeDamage takes. */
	protected float armor;
	private final ActorStats stats;

	public PhysicsActor(BodyType bodyType, FixtureDef fixtureDef,
			EntityDef entityDef, PhysicsWorld physicsWorld, Vector2 position,
			ActorConfig config, SimpleBaseGameActivity game, TileMap tileMap,
			int maxJumps) {
		super(bodyType, fixtureDef, entityDef, physicsWorld, game, config);

		this.maxAirTime = 2;
		this.stats = new ActorStats(config.textureName, config.jumpImpulse, config.walkSpeed, config.jumpTime, config.actionDuration);
		this.enabled = true;

		this.frozen = false;
		this.actionTimer = -1;
		this.respawnTimer = -1;
		this.deathTimer = -1;

		this.tileMap = tileMap;
		this.spawnPosition = position;

		this.shape.setPosition(spawnPosition.x, spawnPosition.y);
		this.height = (int) shape.getHeight();
		this.width = (int) shape.getWidth();

		this.physicsWorld = physicsWorld;

		// The spawn position is in pixels; dividing by 32 gives metres for the ground search and
		// for resetPosition.
		tempVector.set(position.x / 32.0F, position.y / 32.0F);
		groundBody = findGroundBody(tempVector);
		facingRight = true;

		airTimer = 0;
		jumpCount = 0;
		this.maxJumps = maxJumps;
		dead = false;
		actionDuration = config.actionDuration;
		// lives -1 is not counted down, here or in respawn; any other value loses one here and on
		// each respawn.
		if (lives != -1) {
			lives--;
		}

		if (resetPosition == null) {
			resetPosition = new Vector2();
		}
		resetPosition.set(tempVector.x, tempVector.y);

		if (value == 1) {
			respawnDelay = 3;
		} else {
			respawnDelay = 30;
		}

		this.bloodSprite = new Sprite(
				0,
				0,
				TextureCache.getInstance().loadTextureRegion(
						game.getAssets(),
						game.getTextureManager(),
						"gfx/enemy/blood.png"),
				game.getVertexBufferObjectManager());
		// The blood sprite starts transparent; playBloodEffect shows it by fading it from opaque
		// to clear.
		bloodSprite.setAlpha(0);
	}

	/**
	 * While walking on the ground outside an action, any speed below the target move speed becomes
	 * a full stop for this frame. While standing on the ground with no impulse, horizontal drift
	 * is removed.
	 */
	private void clampVelocity() {
		Vector2 velocity = body.getLinearVelocity();
		float velX = velocity.x;
		float velY = velocity.y;
		if (walking && !inAir && actionTimer < 0) {
			if (Math.abs(velX) < Math.abs(getMoveSpeed())) {
				velY = ZERO_VALUE;
				velX = ZERO_VALUE;
			}
		} else if (!(inAir || walking) && !(impulseActive)) {
			velX = ZERO_VALUE;
		}
		Body body = getBody();
		tempVector.set(velX, velY);
		body.setLinearVelocity(tempVector);
	}

	/**
	 * Density 1, no elasticity, friction 0.5, not a sensor.
	 */
	protected static FixtureDef createDefaultFixtureDef() {
		return PhysicsFactory.createFixtureDef(1, 0, 0.5F, false);
	}

	/**
	 * Massless sensor fixture: it reports contacts without colliding.
	 */
	protected static FixtureDef createSensorFixtureDef() {
		return PhysicsFactory.createFixtureDef(0, 0, 0f, true);
	}

	/**
	 * Linear interpolation through (xMin, yMin) and (xMax, yMax). For v 1.5 between (1, 2) and (2,
	 * 4) the slope is 2 and the result is 3. Equal y values return that y without dividing.
	 */
	private float interpolate(float v, float xMin, float xMax, float yMin,
			float yMax) {
		if (yMin == yMax) {
			return yMax;
		}

		final float m = (yMin - yMax) / (xMin - xMax);
		return m * v + yMin - m * xMin;
	}

	/**
	 * Finds the first point at or right of nextX and interpolates over the segment ending there;
	 * returns 0 when nextX lies past the last point, which followPlatform treats as no sample.
	 */
	private float sampleGroundY(float nextX, Vector2[] points) {
		float nextY = 0;
		for (int i = 1; i < points.length; ++i) {
			if (nextX <= points[i].x) {
				nextY = interpolate(nextX, points[i - 1].x, points[i].x,
						points[i - 1].y, points[i].y);
				break;
			}
		}

		return nextY;
	}

	/**
	 * Clears the air state and jump count and zeroes vertical velocity. It then resumes walking or
	 * stands still, calls the matching hook, and plays the landing sound.
	 */
	private void landOnGround() {
		inAir = false;
		fallTimerDone = false;
		airTimer = 0;
		jumpCount = 0;
		stopBody(body);
		Vector2 vec = Vector2Pool.obtain(0, 0);
		body.applyLinearImpulse(vec, body.getWorldCenter(), true);
		Vector2Pool.recycle(vec);
		if (walking) {
			walk();
			onWalk();
		} else {
			stopWalk(true);
			onLand();
		}
		SoundPlayer.getInstance().playSound(Sounds.LANDING);
	}

	/**
	 * Inside the impulse window the current x velocity is kept, so knockback is not overwritten.
	 * Otherwise it is the platform speed plus stats.walkSpeed toward the facing side. Example: a
	 * platform at 1.5 m/s with walkSpeed 3 facing left gives -1.5.
	 */
	private float getMoveSpeed() {
		float moveSpeed = 0;
		if (impulseActive) {
			moveSpeed = body.getLinearVelocity().x;
		} else {
			if (groundBody != null && !dead) {
				moveSpeed = groundBody.getLinearVelocity().x;
			}
			if (walking) {
				if (facingRight) {
					moveSpeed += stats.walkSpeed;
				} else {
					moveSpeed += -stats.walkSpeed;
				}
			}
		}
		return moveSpeed;
	}

	/**
	 * Keeps a grounded actor on its ground body's surface and moving with it, and switches ground
	 * when the actor overhangs an end.
	 */
	private void followPlatform() {
		final Body body = getBody();
		Vector2 pos = body.getPosition();
		float bodyX = pos.x;
		float bodyY = pos.y;

		if (groundBody != null) {
			ShapeData groundBodyData = (ShapeData) groundBody.getUserData();
			Vector2[] points = groundBodyData.points;
			int i;
			// Without stored points, the outline is built from vertex 0 of each fixture plus
			// vertex 1 of the last one, so n fixtures give n + 1 points.
			if (points == null) {
				points = new Vector2[groundBody.getFixtureList().size + 1];
				for (i = 0; i < points.length - 1; ++i) {
					PolygonShape shape = (PolygonShape) groundBody
							.getFixtureList().get(i).getShape();
					shape.getVertex(0, points[i] = new Vector2());
				}
				PolygonShape shape = (PolygonShape) groundBody.getFixtureList()
						.get(points.length - 2).getShape();
				shape.getVertex(1, points[points.length - 1] = new Vector2());
			}

			Vector2 leftPoint = points[0];
			Vector2 rightPoint = points[points.length - 1];
			// Half the width in metres: a 64 px wide actor gives 1 m, so the ground search reruns
			// once an edge of the actor passes either end point.
			float deltaX = getWidth() * 0.5F / 32.0F;
			if (bodyX - deltaX < leftPoint.x || bodyX + deltaX > rightPoint.x) {
				tempVector.set(bodyX, bodyY);
				groundBody = findGroundBody(tempVector);
				if (groundBody == null) {
					handleNoGround();
					return;
				}
			}

			lastVelocity.set(body.getLinearVelocity());

			float nextY = sampleGroundY(bodyX, points);

			// More than one actor height away from the surface, the actor falls; otherwise it is
			// snapped so its centre sits half a height above the surface.
			if (nextY > 0) {
				if (Math.abs(nextY - bodyY) > getHeight() / 32.0F) {
					// follow gravity
					applyGravity(body);
				} else {
					float ballY = getHeight() * 0.5f - ZERO_VALUE;
					float yOffset = ballY / 32.0F;
					nextY -= yOffset;
					body.setTransform(body.getWorldCenter().x, nextY,
							body.getAngle());
					// If the snap moved the body up while it was moving down, vertical speed is
					// cut and x is set to the move speed.
					if (bodyY > nextY && lastVelocity.y > 0) {
						body.setLinearVelocity(getMoveSpeed(), 0);
					}
				}
			}

			if (lastVelocity.x != 0) {
				body.setLinearVelocity(getMoveSpeed(), body.getLinearVelocity().y);
			}
		}
	}

	/**
	 * Jumping is allowed on the ground, or while fewer than maxJumps jumps have been made;
	 * maxJumps 2 allows one extra jump in the air.
	 */
	private boolean canJump() {
		return !(dead || outOfBounds) && (!inAir || jumpCount < maxJumps);
	}

	/**
	 * Clears the air, action and impulse state, as after landing at rest.
	 */
	private void resetState() {
		inAir = false;
		fallTimerDone = false;
		airTimer = 0;
		jumpCount = 0;
		actionTimer = -1;
		impulseActive = false;
		impulseTimer = 0;
		outOfBounds = false;
	}

	/**
	 * Moves the body to resetPosition, looks up the ground there and tells the listener.
	 */
	private void resetToStart() {
		resetState();
		body.setTransform(resetPosition, body.getAngle());
		updateGroundBody();
		if (listener != null) 
			listener.onRespawned(resetPosition);
	}

	/**
	 * Runs once per death: it stops the body, starts the death and respawn timers that onUpdate
	 * advances, and fires both death hooks at once.
	 */
	private void die() {
		if (!dead) {
			body.setLinearVelocity(0F, 0F);
			actionTimer = -1;
			deathTimer = 0;
			respawnTimer = 0;
			dead = true;
			outOfBounds = false;
			inAir = false;
			fallTimerDone = false;
			walking = false;
			onDeath();
			onDeathEnd();
		}
	}

	/**
	 * lives 0 removes the actor: it fades, hides and deactivates the body. Otherwise kind 1
	 * returns to resetPosition, and other kinds return to spawn and fade in again; both get full
	 * hit points.
	 */
	private void respawn() {
		if (lives == 0) {
			if (sprite != null) {
				sprite.registerEntityModifier(new AlphaModifier(0.2F, 1, 0));
				sprite.setVisible(false);
			}
			body.setActive(false);
		} else {
			if (value == 1) {
				Body body = getBody();
				Vector2 newPos = Vector2Pool.obtain(body.getPosition().x
						* 32.0F, body.getPosition().y * 32.0F);
				resetToStart();
				Vector2Pool.recycle(newPos);
			} else {
				reset(); // Returns the body to its spawn position
				resetVisual();
			}
			// Hit points are restored before dead is cleared, and lives is then counted down
			// unless it is -1.
			this.hitPoints = maxHitPoints;
			if (listener != null)
				listener.onHealthChanged(hitPoints / GameConstants.MAX_HEALTH);
			dead = false;
			if (lives != -1) {
				lives--;
			}
			outOfBounds = false;
			stopWalk(true);
		}
	}

	/**
	 * Runs when no ground lies below. A fall zone or a position below the map kills the actor;
	 * otherwise it is marked out of bounds and falls.
	 */
	private void handleNoGround() {
		final Body body = getBody();
		Vector2 nextPos = Vector2Pool.obtain(body.getPosition().x * 32.0F,
				body.getPosition().y * 32.0F);
		if (isInsideBlockedArea(nextPos)) {
			die();
			Vector2Pool.recycle(nextPos);
			stopBody(body);
		} else {
			outOfBounds = true;
			// Map height in pixels is tile height times rows; pixel y grows downward, so a larger
			// y is lower.
			if (nextPos.y > tileMap.getTileHeight() * tileMap.getTileRows()) {
				die();
				Vector2Pool.recycle(nextPos);
				stopBody(body);
			} else {
				//follow gravity
				body.setLinearVelocity(0F, 10F);
				applyGravity(body);
				Vector2Pool.recycle(nextPos);
			}
		}
	}

	public static final void applyGravity(Body body) {
		tempVector.set(0, GRAVITY * body.getMass());
		body.applyForce(tempVector, body.getWorldCenter(), true);
	}

	/**
	 * Keeps horizontal velocity and zeroes vertical velocity.
	 */
	public static final void stopBody(Body body) {
		tempVector.set(0, 0);
		body.applyForce(tempVector, body.getWorldCenter(), true);
		tempVector.set(body.getLinearVelocity().x, 0);
		body.setLinearVelocity(tempVector);
	}

	/**
	 * True when the pixel position, truncated to int, lies in any fall zone of the tile map.
	 */
	private boolean isInsideBlockedArea(Vector2 nextPos) {
		for (Rect zone : TileMapUtils.getFallZones(tileMap)) {
			if (zone.contains((int) nextPos.x, (int) nextPos.y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gravity applies only after half of jumpTime seconds in the air; jumpTime 0.6 gives 0.3
	 * s. Until then the jump impulse alone moves the body. Landing is checked only after that
	 * point, so a jump cannot land on its first frames.
	 */
	private void updateAirborne(float mSecondsElapsed) {
		final Body body = getBody();
		float moveSpeed = 0;
		moveSpeed = getMoveSpeed();
		body.setLinearVelocity(moveSpeed, body.getLinearVelocity().y);
		Body ground;
		airTimer += mSecondsElapsed;
		if (airTimer >= stats.jumpTime * 0.5f) {
			applyGravity(body);
			if (!fallTimerDone && actionTimer == -1) {
				onFall();
			}
			fallTimerDone = true;
		}

		if (fallTimerDone) {
			ground = findGroundBody(body.getPosition());
			// A body that lost its horizontal speed in the air gets its move speed back.
			if (body.getLinearVelocity().x == 0)
				body.setLinearVelocity(getMoveSpeed(), body.getLinearVelocity().y);
			// Ground found below while falling becomes the ground body, so landing is checked
			// against it.
			if (ground != null && !ground.equals(groundBody)) {
				groundBody = ground;
			}
			if (isTouchingGround(body.getPosition())) {
				landOnGround();
			}
		}
	}

	public final Vector2 getCenter() {
		return body.getWorldCenter();
	}

	public void faceLeft() {
		facingRight = false;
		if (sprite != null) {
			sprite.setFlippedHorizontal(true);
		}
	}

	public void faceRight() {
		facingRight = true;
		if (sprite != null) {
			sprite.setFlippedHorizontal(false);
		}
	}

	public void flipSpriteLeft() {
		if (sprite != null) {
			sprite.setFlippedHorizontal(true);
		}
	}

	public void flipSpriteRight() {
		if (sprite != null) {
			sprite.setFlippedHorizontal(false);
		}
	}

	/**
	 * onWalk runs only on the change from standing to walking on the ground
	 * outside an action. Grounded walking forces vertical velocity to 0.
	 */
	public void walk() {
		if (!(outOfBounds || dead)) {
			if (!walking && !inAir && actionTimer < 0) {
				onWalk();
			}
			walking = true;
			float speed = getMoveSpeed();
			if (inAir) {
				tempVector.set(speed, body.getLinearVelocity().y);
			} else {
				tempVector.set(speed, 0);
			}
			body.setLinearVelocity(tempVector);
		}
	}

	public float getMoveSpeedPixels() {
		return stats.walkSpeed * 32.0F;
	}

	/**
	 * Returns true only when a new action starts; in the air it triggers onActionStart, on the
	 * ground onAttackStart.
	 */
	public boolean startAction() {
		boolean actionStarted = false;
		if (!dead && actionTimer < 0) {
			actionTimer = 0;
			if (inAir) {
				onActionStart();
			} else {
				onAttackStart();
			}
			actionStarted = true;
		}
		return actionStarted;
	}

	/**
	 * Stops horizontal motion and keeps vertical speed; it starts an attack if none is running and
	 * returns true only then.
	 */
	public boolean stopMoving() {
		boolean actionStarted = false;
		if (!dead) {
			walking = false;
			tempVector.set(0, body.getLinearVelocity().y);
			body.setLinearVelocity(tempVector);
			if (actionTimer < 0) {
				actionTimer = 0;
				onAttackStart();
				actionStarted = true;
			}
		}
		return actionStarted;
	}

	public void jump() {
		if (canJump()) {
			jumpCount++;
			airTimer = 0;
			// A jump during an action plays the action hook; otherwise the first jump and later
			// jumps get different hooks.
			if (actionTimer >= 0) {
				onActionStart();
			} else if (jumpCount <= 1) {
				onJumpStart();
			} else {
				onDoubleJump();
			}
			inAir = true;
			fallTimerDone = false;
			// Vertical velocity is cleared first, so each jump starts from the same impulse; the
			// negative value points up.
			stopBody(body);
			applyVerticalImpulse(-stats.jumpImpulse);
		}
	}

	/**
	 * lives is restored before respawn so respawn takes the non-removing branch. resetPosition is
	 * set to spawn in metres so kind 1 also returns to spawn. Timers are cleared after respawn so
	 * nothing counts on.
	 */
	public void revive() {
		lives = startLives;
		if (sprite != null) {
			sprite.registerEntityModifier(new AlphaModifier(0.2F, 0, 1));
			sprite.setVisible(true);
		}
		body.setActive(true);
		resetPosition.set(spawnPosition.x / 32.0F, spawnPosition.y / 32.0F);
		respawn();
		deathTimer = -1;
		respawnTimer = -1;
	}

	/**
	 * Picks the hook for the current state once an action ends (rising, falling, walking or
	 * standing) and restores the sprite's flip to match the facing.
	 */
	public void onActionComplete() {
		if (inAir) {
			if (!fallTimerDone) {
				onJumpStart();
			} else {
				onFall();
			}
		} else if (walking) {
			onWalk();
		} else {
			onLand();
		}
		if (sprite != null) {
			sprite.setFlippedHorizontal(!facingRight);
		}
	}

	public float getX2() {
		return shape.getX();
	}

	public float getY2() {
		return shape.getY();
	}

	/**
	 * Shape coordinates are in pixels; the centre is the shape position plus half its size.
	 */
	public float getCenterX() {
		return shape.getX() + shape.getWidth() * 0.5f;
	}

	public float getCenterY() {
		return shape.getY() + shape.getHeight() * 0.5f;
	}

	public float getTop() {
		return shape.getY() + shape.getHeight();
	}

	public float getRight() {
		return shape.getX() + shape.getWidth();
	}

	public final int getHeight3() {
		return height;
	}

	public void clearTileMap() {
		tileMap = null;
	}

	public Vector2 getSpawnPosition() {
		return spawnPosition;
	}

	/**
	 * An actor counts as removed only when it is both hidden and has an inactive body.
	 */
	public boolean isRemoved() {
		return !shape.isVisible() && !body.isActive();
	}

	public final Body getBody() {
		return body;
	}

	public Body getGroundBody() {
		return groundBody;
	}

	/**
	 * Looks up the ground under the body's current position, in metres.
	 */
	public void updateGroundBody() {
		float bodyX = body.getPosition().x;
		float bodyY = body.getPosition().y;
		tempVector.set(bodyX, bodyY);
		groundBody = findGroundBody(tempVector);
	}

	public boolean isAirborne() {
		return inAir;
	}

	public void releaseTileMap() {
		tileMap = null;
	}

	public abstract void onWalk();

	public abstract void onLand();

	public abstract void onFall();

	public abstract void onJumpStart();

	public abstract void onDoubleJump();

	public abstract void onIdle();

	public abstract void onAttackStart();

	@Override
	public void onContactBegin(Contact contact) {

	}

	@Override
	public void onContactEnd(Contact contact) {

	}

	@Override
	public void takeDamage(float damage) {
		float taken = damage - armor;
		if (taken < 0) {
			taken = 0;
		}
		// Hit points drop by the damage taken and are truncated to int; hitPoints 50 with 0.4
		// taken becomes 49. The ratio sent to the listener is clamped to [0, 1].
		float health = this.hitPoints - taken;
		this.hitPoints = (int) health;
		health = this.hitPoints / GameConstants.MAX_HEALTH;
		if (health > 1) {
			health = 1;
		}
		if (health < 0) {
			health = 0;
		}
		if (listener != null)
			listener.onHealthChanged(health);
	}

	public void setTileMap(TileMap tileMap) {
		this.tileMap = tileMap;
	}

	public void setFacingRight(boolean facingRight) {
		this.facingRight = facingRight;
		if (sprite != null) {
			sprite.setFlippedHorizontal(!facingRight);
		}

	}

	/**
	 * Returns the ground body whose surface lies closest below the given point in metres, or null
	 * if there is none. Only active bodies whose user data value is 5 are considered.
	 */
	public Body findGroundBody(Vector2 bodyVector) {
		List<Float> heights = new ArrayList<Float>();
		List<Body> grounds = new ArrayList<Body>();
		Iterator<Body> bodiesIterator = physicsWorld.getBodies();
		while (bodiesIterator.hasNext()) {
			final Body aBody = bodiesIterator.next();
			if (!aBody.isActive()) {
				continue;
			}
			// Look only objects data are ground
			if (((IntHolder) aBody.getUserData()).value != 5) {
				continue;
			}

			ShapeData groundShapeData = (ShapeData) aBody.getUserData();
			float bodyCentreX = aBody.getPosition().x + groundShapeData.right;
			if (bodyCentreX > bodyVector.x) {
				continue;
			}
			bodyCentreX = aBody.getPosition().x + groundShapeData.right;
			if (bodyCentreX + groundShapeData.left < bodyVector.x) {
				continue;
			}

			Vector2[] points = groundShapeData.points;
			int i;
			if (points == null) {
				points = new Vector2[aBody.getFixtureList().size + 1];
				for (i = 0; i < points.length - 1; ++i) {
					PolygonShape shape = (PolygonShape) aBody.getFixtureList()
							.get(i).getShape();
					shape.getVertex(0, points[i] = new Vector2());
				}
				PolygonShape shape = (PolygonShape) aBody.getFixtureList()
						.get(points.length - 2).getShape();
				shape.getVertex(1, points[points.length - 1] = new Vector2());
			}

			// The surface y is interpolated at the point's x; the body counts only when the point
			// is at or above the surface (equal or smaller y).
			for (i = 1; i < points.length; ++i) {
				if (bodyVector.x <= points[i].x) {
					float groundLevelY = interpolate(bodyVector.x,
							points[i - 1].x, points[i].x, points[i - 1].y,
							points[i].y);
					if (bodyVector.y <= groundLevelY) {
						heights.add(groundLevelY);
						grounds.add(aBody);
					}
					break;
				}
			}

		}
		// With several candidates the smallest surface y wins: for a point at y 3 with surfaces at
		// y 5 and y 8, the one at 5 is picked.
		Body ret = null;
		if (grounds.size() == 0) {
			ret = null;
		} else if (grounds.size() == 1) {
			ret = grounds.get(0);
		} else {
			int minIndex = 0;
			float minHeight = heights.get(0);
			for (int i = 1; i < grounds.size(); ++i) {
				if (minHeight > heights.get(i)) {
					minHeight = heights.get(i);
					minIndex = i;
				}
			}
			ret = grounds.get(minIndex);
		}
		return ret;
	}

	/**
	 * The x impulse is 70% of the current x velocity, and the vertical impulse grows with it. At
	 * vx 10 the x part is 7 and coef is 1 + 7 × 0.00390625 ≈ 1.027, so a VELOCITY of -20 becomes
	 * about -20.55.
	 */
	public void applyVerticalImpulse(final float VELOCITY) {
		final Body body = getBody();
		Vector2 velocity = body.getLinearVelocity();
		float modif = 0.7F;
		float reverseVelocity = modif * velocity.x;
		float coef = (0.00390625f * Math.abs(reverseVelocity)) + 1;
		tempVector.set(reverseVelocity, VELOCITY * coef);
		body.applyLinearImpulse(tempVector, body.getWorldCenter(), true);
	}

	/**
	 * With CHECKLAND true, onLand is called only when the actor is alive, on the ground and
	 * outside an action.
	 */
	public void stopWalk(final boolean CHECKLAND) {
		if (!dead) {
			walking = false;
			tempVector.set(0, body.getLinearVelocity().y);
			body.setLinearVelocity(tempVector);
			if (CHECKLAND && !(dead || inAir) && actionTimer < 0) {
				onLand();
			}
		}
	}

	public void setActionDuration(float duration) {
		actionDuration = duration;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public abstract void onSkill();

	public abstract void onActionStart();

	/**
	 * pos is in metres. At or below the map's pixel height the actor always counts as touching;
	 * before the fall point, or with no ground body, it never does.
	 */
	public boolean isTouchingGround(Vector2 pos) {
		boolean isTouch = false;
		if (pos.y * 32.0F >= tileMap.getHeight()) {
			isTouch = true;
		} else if (!fallTimerDone || groundBody == null) {

		} else {
			ShapeData gshape = (ShapeData) groundBody.getUserData();
			float bodyCentreX = body.getWorldCenter().x;
			if (bodyCentreX - gshape.left > pos.x) {
			} else if (bodyCentreX + gshape.left < pos.x) {

			} else {
				Vector2[] points = gshape.points;
				int i;
				if (points == null) {
					points = new Vector2[groundBody.getFixtureList().size + 1];
					for (i = 0; i < points.length - 1; ++i) {
						PolygonShape shape = (PolygonShape) groundBody
								.getFixtureList().get(i).getShape();
						shape.getVertex(0, points[i] = new Vector2());
					}
					PolygonShape shape = (PolygonShape) groundBody
							.getFixtureList().get(points.length - 2).getShape();
					shape.getVertex(1, points[points.length - 1] = new Vector2());
				}

				for (i = 1; i < points.length; ++i) {
					if (pos.x <= points[i].x) {
						// The surface y at pos.x, minus the full actor height in metres, is the
						// level pos.y must reach to count as landed.
						float point = interpolate(pos.x, points[i].x,
								points[i - 1].x, points[i].y, points[i - 1].y);
						float ballHeight = getHeight() - ZERO_VALUE;
						point -= (ballHeight) / 32.0F;
						if (pos.y >= point) {
							isTouch = true;
						}
						break;
					}
				}
			}
		}
		return isTouch;
	}

	/**
	 * Timers advance before movement, and frozen only skips movement. The listener hears onHeroDied 2 s
	 * after death. Dead bodies sink at a fixed speed of 3. Death is checked last so damage from
	 * this frame takes effect at once.
	 */
	@Override
	public void onUpdate(float mSecondsElapsed) {
		// Out of bounds, only vertical motion is kept.
		if (outOfBounds) {
			body.setLinearVelocity(0F, body.getLinearVelocity().y);
		}
		if (body.isActive()) {
			if (impulseActive) {
				impulseTimer += mSecondsElapsed;
				if (impulseTimer > 0.2F) {
					impulseActive = false;
					impulseTimer = 0;
				}
			}

			// After 2 s the listener is told once and the timer goes back to -1.
			if (deathTimer >= 2.0F) {
				deathTimer = -1;
				if (listener != null)
					listener.onHeroDied();
			} else if (deathTimer >= 0) {
				deathTimer += mSecondsElapsed;
			}

			if (respawnTimer >= respawnDelay) {
				respawnTimer = -1;
				respawn();
			} else if (respawnTimer >= 0) {
				respawnTimer += mSecondsElapsed;
			}
			// An action lasts actionDuration seconds, which the constructor takes from the config
			// and setActionDuration may change.
			if (actionTimer >= actionDuration) {
				actionTimer = -1;
				onActionComplete();
			} else if (actionTimer >= 0) {
				actionTimer += mSecondsElapsed;
			}
			if (frozen || dead) {
				if (dead) {
					body.setLinearVelocity(0f, 3);
				}
			} else {
				// Movement runs only for a living, unfrozen actor, after clampVelocity has set the
				// base velocity.
				clampVelocity();
				if (inAir) {
					updateAirborne(mSecondsElapsed);
				} else if (groundBody != null) {
					followPlatform();
				} else {
					handleNoGround();
				}
			}
			if (hitPoints <= 0 && !dead) {
				die();
			}
		}
	}

	/**
	 * Moves the body to the spawn point converted to metres, stops it, and clears the air, action
	 * and impulse state.
	 */
	@Override
	public void reset() {

		// Return the character to its original position
		body.setTransform(new Vector2(spawnPosition.x / 32.0F,
				spawnPosition.y / 32.0F), body.getAngle());
		// Return the velocity to zero.
		body.setLinearVelocity(ZERO_VECTOR);
		resetState();
	}

	public abstract void onDeath();

	public abstract void onDeathEnd();

	/**
	 * Float division keeps the fraction: 30 of 40 hit points gives 0.75.
	 */
	public final float getHealthRatio() {
		float ratio = this.hitPoints / (float) maxHitPoints;
		return ratio;
	}

	public void setSpawnPosition(Vector2 spawnPosition) {
		this.spawnPosition = spawnPosition;
	}

	/**
	 * Also opens the 0.2 s impulse window, during which getMoveSpeed and clampVelocity leave the
	 * knocked-back x velocity alone.
	 */
	public void applyHorizontalImpulse(final float VELOCITY) {
		final Body body = getBody();
		tempVector.set(VELOCITY, 0);
		body.applyLinearImpulse(tempVector, body.getWorldCenter(), true);
		impulseActive = true;
		impulseTimer = 0;
	}

	/**
	 * The given body is destroyed first, so the ground search that follows no longer sees it.
	 */
	public void replaceGroundBody(com.badlogic.gdx.physics.box2d.Body body2) {
		physicsWorld.destroyBody(body2);

		float bodyX = body.getPosition().x;
		float bodyY = body.getPosition().y;
		tempVector.set(bodyX, bodyY);
		groundBody = findGroundBody(tempVector);
	}

	/**
	 * Calls the hurt hook and slides a fading blood sprite from the actor's centre; gunX is
	 * compared with the body's x in metres.
	 */
	public void playBloodEffect(float gunX) {
		boolean onside = gunX > body.getPosition().x;
		onHurt();
		float heroCenterX = getCenterX();
		float y = getCenterY();
		y -= bloodSprite.getHeight() * .5f;
		float fromX = heroCenterX - bloodSprite.getWidth() * .5f;
		float toX = fromX;

		// Knockback and the 100 px blood slide are skipped when the actor is walking with kind 1,
		// in the air, or inside an impulse window. Otherwise it is pushed away from gunX with an
		// impulse of 200.
		if ((walking && (!walking || value == 1))
				|| inAir || impulseActive) {
		} else {
			if (onside) {
				applyHorizontalImpulse(-200F);
				toX -= 100F;
				bloodSprite.setFlippedHorizontal(true);
			} else {
				applyHorizontalImpulse(200F);
				bloodSprite.setFlippedHorizontal(false);
				toX += 100F;
			}
		}

		// The sprite moves over 0.15 s while fading from opaque to clear over 2 s.
		MoveModifier movingOut = new MoveModifier(0.15f, fromX, toX, y, y);
		bloodSprite.registerEntityModifier(movingOut);
		bloodSprite.registerEntityModifier(new AlphaModifier(2f, 1F, 0));
	}

	public abstract void onHurt();
}
