/*
 * Drives a map-placed platform sprite whose kinematic Box2D body either patrols a zone, shakes
 * while stood on, or shakes, drops and fades once stood on. The mode comes from the TMX object's
 * type. The constructor reads the settings and calls initPhysics(). Each frame, onUpdate()
 * refreshes the sensor segment in the body's ShapeData and runs the mode's logic against the
 * player's ground body. restart() puts sprite, body and flags back to their start state.
 */
package com.talvovex.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

import com.talvovex.app.TileMapUtils;
import com.talvovex.enemy.sprite.Player;

public class MovingPlatform implements IUpdateHandler {
	Body body;
	ShapeData data;
	FixtureDef fixtureDef;
	boolean done;
	Line debugLine;
	int mode = 0;
	int range = 0;
	int speed = 0;
	/**
	 * -1 means the mode 3 countdown has not started; onUpdate starts it at 0 and adds elapsed
	 * seconds.
	 */
	float timer = -1.0f;
	boolean launched = false;
	boolean landed = false;

	/**
	 * Starts above 1 so the fade only becomes visible after about 0.2 s.
	 */
	float fadeAlpha = 1.2f;
	/**
	 * Its sign flips on each reverseDirection() call, giving a vertical velocity that alternates
	 * between 5 and -5.
	 */
	int direction = 5;
	private Vector2 velocity = new Vector2();
	Player player;
	boolean triggered;

	Vector2 startPosition;
	float scale;

	ResizeSprite sprite;
	PhysicsConnector connector;

	public MovingPlatform(TMXObject obj, PhysicsWorld world,
			SimpleBaseGameActivity activity, TiledTextureRegion region,
			Player player) {
		float x = obj.getX();
		float y = obj.getY();
		this.player = player;
		this.triggered = false;
		this.startPosition = new Vector2(x, y);
		String type = obj.getType();
		String zone = TileMapUtils.getPropertyValue(TileMapUtils
				.findProperty(obj, "zone"));
		String speed = TileMapUtils.getPropertyValue(TileMapUtils
				.findProperty(obj, "speed"));
		if (type != null) {
			// The type, zone and speed properties must be integer strings, otherwise parseInt
			// throws.
			mode = Integer.parseInt(type);
		}
		scale = 1.0f / 32.0f;
		if (zone != null) {
			range = Integer.parseInt(zone);
		}
		if (speed != null) {
			// Speed is scaled from pixels to metres and truncated: for example 48 becomes 1.5 and
			// then 1, and any value under 32 becomes 0.
			this.speed = (int) (Integer.parseInt(speed) * scale);
		}
		sprite = new ResizeSprite(x, y, region,
				activity.getVertexBufferObjectManager());
		initPhysics(world);

	}

	public void restart() {
		sprite.stopAnimation();
		sprite.setCurrentTileIndex(0);
		this.sprite.setAlpha(1);
		this.sprite.setPosition(startPosition.x, startPosition.y);
		this.sprite.setVisible(true);
		this.body.setActive(true);
		this.body.setLinearVelocity(0, 0);
		// Mode 3 switches the body to dynamic, so it is turned back to kinematic here.
		body.setType(BodyType.KinematicBody);
		// Converts the sprite's top-left start into a body centre in metres: start x 64 with width
		// 96 gives (64 + 48) / 32 = 3.5.
		this.body.setTransform((startPosition.x + sprite.getWidth() * 0.5f)
				/ 32.0f, (startPosition.y + sprite.getHeight() * 0.5f) / 32.0f,
				this.body.getAngle());
		this.timer = -1.0f;
		this.triggered = false;
		this.launched = false;
		this.landed = false;
		this.fadeAlpha = 1.2f;
		this.done = false;
	}

	public void addToScene(Scene scene) {
		scene.attachChild(sprite);
		scene.sortChildren();
	}

	public void removeFromScene(Scene scene, PhysicsWorld world) {
		// Skips the physics cleanup when no body was created.
		if (body != null) {
			world.unregisterPhysicsConnector(connector);
			world.destroyBody(body);
		}
		scene.detachChild(sprite);
		sprite.dispose();
	}

	public void initPhysics(PhysicsWorld world) {
		sprite.stopAnimation();
		sprite.setCurrentTileIndex(0);
		this.sprite.setPosition(startPosition.x, startPosition.y);
		this.sprite.setVisible(true);
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0f, 0f, 0f);
		float[] pos = sprite.getSceneCenterCoordinates();
		float x = pos[0];
		float y = pos[1];
		debugLine = new Line(x - sprite.getWidth() * 0.5f, y, x
				+ sprite.getWidth() * 0.6f, y,
				sprite.getVertexBufferObjectManager());
		debugLine.setColor(Color.BLUE);
		// The body is as wide as the scaled sprite but only 1 unit high.
		body = PhysicsFactory.createBoxBody(world, x, y,
				sprite.getWidthScaled(), 1f, BodyType.KinematicBody,
				fixtureDef);
		// The connector moves the sprite with the body but leaves its rotation alone.
		world.registerPhysicsConnector(connector = new PhysicsConnector(sprite, body, true,
				false));
		Vector2[] sensorLine = new Vector2[2];
		// A horizontal segment in metres, placed 30% down the sprite and spanning its width;
		// onUpdate recomputes it every frame.
		sensorLine[0] = new Vector2(startPosition.x / 32.0f,
				(startPosition.y + sprite.getHeight() * 0.3f) / 32.0f);
		sensorLine[1] = new Vector2(sensorLine[0].x + sprite.getWidth() / 32.0f, sensorLine[0].y);
		body.setUserData(data = new ShapeData(5, sprite
				.getWidth(), sprite.getHeight(), 0.00f, 0.000f, 32.0f,
				sensorLine));
		// Same flag reset as restart(), so a fresh platform and a reset one start in the same
		// state.
		this.timer = -1.0f;
		this.triggered = false;
		this.launched = false;
		this.landed = false;
		this.fadeAlpha = 1.2f;
		this.done = false;
	}

	public void kick() {
		float vx = body.getLinearVelocity().x;
		// Impulse x is twice the current horizontal speed, and y is 50000 * (1 + |vx| / 256): vx 0
		// gives (0, 50000), and vx 128 gives (256, 75000).
		velocity.set(vx * 2, (1.0f + Math.abs(vx) * 1.0f / 256.0f) * 50000.0f);
		body.applyLinearImpulse(velocity, body.getWorldCenter(), true);
	}

	public void reverseDirection() {
		this.direction = -direction;
		// Replaces the whole velocity, so any horizontal motion is dropped.
		this.body.setLinearVelocity(0f, direction);
	}

	public boolean isWaiting() {
		return !triggered;
	}

	public void markDone() {
		done = true;
	}

	public boolean isDone() {
		return done;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Once the sprite is hidden, nothing runs until restart().
		if (sprite.isVisible()) {
			data.right = -(sprite.getWidth() * 0.5f) * scale;
			// The sensor segment extends 2 metres past each side of the sprite.
			data.points[0].set(sprite.getX() * scale - 2.00f,
					(sprite.getY() + sprite.getHeightScaled() * 0.3f) * scale);
			data.points[1].set(data.points[0].x + 4.00f + sprite.getWidth() * scale,
					data.points[0].y);
			if (mode == 2) {
				// horizontal back-and-forth within the zone
				float x = body.getPosition().x * 32.0f - sprite.getWidth()
						* 0.5f;
				// The velocity changes only at the zone edges and carries over in between. A fresh
				// platform sits exactly at its start, so the first frame sends it off at +speed.
				if (x <= startPosition.x) {
					body.setLinearVelocity(speed, 0);
				} else if (x >= startPosition.x + range) {
					body.setLinearVelocity(-speed, 0);
				}
			} else if (mode == 1) {
				// vertical back-and-forth within the zone
				float y = body.getPosition().y * 32.0f - sprite.getHeight()
						* 0.5f;
				if (y <= startPosition.y) {
					body.setLinearVelocity(0, speed);
				} else if (y >= startPosition.y + range) {
					body.setLinearVelocity(0, -speed);
				}
			} else if (mode == 3) {
				// shakes once stood on, then falls and fades out
				velocity = body.getLinearVelocity();
				// After the shake, horizontal motion and negative vertical velocity are cancelled,
				// so only motion with y >= 0 is kept.
				if (triggered) {
					if (velocity.x != 0.0f) {
						velocity.set(0, velocity.y);
					}
					if (velocity.y < 0.0f) {
						velocity.set(0, 0);
					}
					body.setLinearVelocity(velocity);

				}
				if (player.getGroundBody() != null
						&& player.getGroundBody().equals(body)
						&& !player.isAirborne() && timer == -1.0f) {
					timer = 0.0f;

				}
				if (timer >= 0.0f) {
					timer += pSecondsElapsed;
					// Timeline from first contact: shake until 1.5 s, play the animation once at
					// 200 ms per frame, switch to dynamic and kick at 1.8 s, and count as landed
					// when vertical velocity is 0 or 2.0 s has passed.
					if (timer < 1.5f) {
						reverseDirection();
					} else {

						if (!triggered) {
							sprite.animate(200, false);

						}
						triggered = true;
					}
					if (timer >= 1.8f) {
						if (!launched) {

							body.setType(BodyType.DynamicBody);
							kick();
							launched = true;
						}

					}
					if (launched && (velocity.y == 0.0f || timer >= 2.0f)
							&& !landed) {
						landed = true;
					}
					if (landed) {

						// fadeAlpha falls from 1.2 by the elapsed time. The sprite is hidden and
						// its body disabled about 1.2 s after landing, and the player is asked to
						// refresh its ground body.
						fadeAlpha -= pSecondsElapsed;
						if (fadeAlpha <= 1.0f) {
							sprite.setAlpha(fadeAlpha);
						}
					}
					if (landed && fadeAlpha <= 0.0f) {
						sprite.setVisible(false);
						this.body.setActive(false);
						player.updateGroundBody();
					}
				}
			} else if (mode == 4) {
				// shakes only while the player stands on it
				if (player.getGroundBody() != null
						&& player.getGroundBody().equals(body)
						&& !player.isAirborne()) {

					// Recomputed every frame: the platform shakes only while the player stands on
					// it, and stops dead once the player leaves.
					triggered = true;
				} else {
					triggered = false;
					body.setLinearVelocity(0.0f, 0.0f);
				}
				if (triggered) {
					reverseDirection();
				}

			}
		}
	}

	/**
	 * Does nothing; restart() is the way to reset this platform.
	 */
	@Override
	public void reset() {
	}
}
