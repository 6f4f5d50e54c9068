package com.talvovex.enemy;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.callback.SceneListener;
import com.talvovex.enemy.sprite.ActorConfig;

public abstract class PhysicsActor extends PhysicsEntity implements
		SceneListener {

	public PhysicsWorld physicsWorld;
	/** an rectangular sprite representing this entity */
	protected RectangularShape shape;
	protected float rotation;
	public int lives;
	protected int startLives;
	protected PhysicsConnector physicsConnector;

	protected final ActorConfig assetInfo;

	/**
	 * Creates an entity with a body of the given type and fixture, connected
	 * to the shape returned by {@link #createShape}.
	 */
	public PhysicsActor(BodyType bodyType, FixtureDef fixtureDef,
			EntityDef entityDef, PhysicsWorld physicsWorld,
			SimpleBaseGameActivity activity, ActorConfig assetInfo) {

		super(entityDef);
		this.physicsWorld = physicsWorld;
		this.assetInfo = assetInfo;

		// Runs before the subclass constructor body and its field initializers. Overrides may rely
		// only on physicsWorld and assetInfo.
		this.shape = createShape(activity);

		// shape type 3 builds a circle body, any other a box body
		if (entityDef.shapeType == 3) {
			// The circle fits the smaller side of the shape.
			createCircleBody(physicsWorld, fixtureDef,
					Math.min(shape.getWidth(), shape.getHeight()), bodyType);
		} else {
			body = PhysicsFactory.createBoxBody(physicsWorld, shape, bodyType,
					fixtureDef);
			// shape type 1 also gets a sensor fixture
			if (entityDef.shapeType == 1) {
				addSensorFixture();
			}
		}

		// Syncs position only; body rotation is not copied to the shape.
		physicsConnector = new PhysicsConnector(shape,
				body, true, false);
		physicsWorld.registerPhysicsConnector(physicsConnector);

		// Pixels become metres at 32 per metre: posX 320 becomes 10.
		final Vector2 initPosition = new Vector2(entityDef.posX / 32.0f,
				entityDef.posY / 32.0f);
		body.setTransform(initPosition, entityDef.angle);
		// Lets contact handling map a Body back to this actor.
		body.setUserData(this);
		this.rotation = entityDef.angle;
		this.lives = entityDef.lives;
		this.startLives = this.lives;
	}

	/**
	 * This method will add a small sensor fixture to the body.
	 */
	private void addSensorFixture() {
		// Zero density, elasticity and friction. Fixtures sharing a negative groupIndex never
		// collide with one another.
		final FixtureDef sensor = PhysicsFactory.createFixtureDef(0, 0, 0);
		sensor.filter.groupIndex = -1;
		final CircleShape proximityCircle = new CircleShape();
		// Radius is in metres: 2 is 64 pixels at the 32 scale.
		proximityCircle.setRadius(2); // the proximity sensor's size
		sensor.shape = proximityCircle;
		body.createFixture(sensor);
		proximityCircle.dispose();
	}

	private void createCircleBody(PhysicsWorld physicsWorld,
			FixtureDef fixtureDef, float smallSize, BodyType bodyType) {
		CircleShape circle = new CircleShape();
		// Radius = (half the smaller side − 10 px) / 32. A 64×80 shape gives (32−10)/32 = 0.6875;
		// a side of 20 px or less gives a radius of zero or below.
		circle.setRadius(((smallSize * 0.5f) - 10.0f) / 32.0f);
		fixtureDef.shape = circle;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		// Continuous collision detection, so a fast body does not pass through others between
		// steps.
		bodyDef.bullet = true;
		body = physicsWorld.createBody(bodyDef);
		body.createFixture(fixtureDef);
		// createFixture copies the shape, so its native memory can be freed now.
		circle.dispose();
	}

	/**
	 * Takes the given damage.
	 */
	public abstract void takeDamage(float damage);

	public void moveTo(Vector2 relativePos) {
		// Expects metres and keeps the rotation from construction.
		body.setTransform(relativePos, rotation);
	}

	protected abstract RectangularShape createShape(
			SimpleBaseGameActivity activity);

	@Override
	public void removeFromScene(Scene scene) {
		// remove physics body
		physicsWorld.unregisterPhysicsConnector(physicsConnector);
		physicsWorld.destroyBody(body);
		// remove shape
		scene.detachChild(shape);
		// After this the body and shape are gone; the actor cannot be shown again.
		shape.dispose();
	}

	@Override
	public void detachFromScene(Scene scene) {
		scene.detachChild(shape);
	}

	@Override
	public void addToScene(Scene scene, int tileLayerZIndex) {
		scene.attachChild(shape);
		shape.setZIndex(tileLayerZIndex);
		// Needed so the new z index changes draw order.
		scene.sortChildren();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(TouchEvent event) {
		return false;
	}

	// set visual object as it was in the beginning
	protected abstract void resetVisual();

	protected abstract void onKilled();
}
