/*
 * Builds a tall rectangular physics barrier from a TMX map object and switches its collision with
 * a single opened flag. open() and deactivate() only set or clear the flag. The body changes only
 * when updateActive() is called, so the flag and the body's active state can differ until then.
 * Damage, contacts, kills and visual resets are all ignored.
 */
package com.talvovex.enemy;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.enemy.sprite.ActorConfig;

public class Gate extends PhysicsActor {

	public boolean opened = false;
	public String name;

	public Gate(BodyType bodyType, TMXObject obj, PhysicsWorld physicsWorld,
			SimpleBaseGameActivity context) {
		// The fixture has density 1 and zero elasticity and friction. Only x comes from the map
		// object; y is fixed at 480, so the object's own y has no effect.
		super(bodyType, PhysicsFactory.createFixtureDef(1.0f, 0f, 0f),
				new EntityDef((int) obj.getX(), 480.0f, (short) 2, 14),
				physicsWorld, context, new ActorConfig(""));
		name = obj.getName();
	}

	public void open() {
		opened = true;
	}

	/**
	 * Empty on purpose: the gate reacts to nothing except the opened flag.
	 */
	@Override
	public void takeDamage(float damage) {
	}

	@Override
	public void onBodyHit(Body bodyA) {
	}

	@Override
	public void onContactBegin(Contact contact) {
	}

	@Override
	protected RectangularShape createShape(SimpleBaseGameActivity context) {
		// 16 * 60 gives a shape 960 units tall and 50 wide, whatever size the map object has.
		return new Rectangle(0, 0, 50, 16 * 60, context
				.getVertexBufferObjectManager());
	}

	@Override
	protected void resetVisual() {
	}

	@Override
	public void onBodyLeave(Body body) {
	}

	@Override
	public void onContactEnd(Contact contact) {
	}

	@Override
	protected void onKilled() {
	}

	public void updateActive() {
		// Opened disables the body so actors pass through; closed re-enables it.
		body.setActive(!opened);
	}

	public void deactivate() {
		opened = false;
	}

	public float getX() {
		return shape.getX();
	}

	public float getY() {
		return shape.getY();
	}

}
