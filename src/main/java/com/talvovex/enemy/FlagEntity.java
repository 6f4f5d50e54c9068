/*
 * Places a static map marker with a plain sprite that ignores damage and contacts and does nothing
 * when killed or reset. The constructor places it from a TMX object with shape type 2, which
 * PhysicsActor builds as a box body without a sensor, and passes 10 as parentId.
 */
package com.talvovex.enemy;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.sprite.ActorConfig;

public class FlagEntity extends PhysicsActor {

	@Override
	public void takeDamage(float damage) {

	}

	@Override
	public void onBodyHit(Body body) {

	}

	@Override
	public void onContactBegin(Contact contact) {

	}

	@Override
	public void onBodyLeave(Body body) {

	}

	@Override
	public void onContactEnd(Contact contact) {

	}

	/**
	 * The sprite starts at 0,0; the physics connector moves it to follow the body.
	 */
	protected Sprite createSprite(SimpleBaseGameActivity activity) {
		return new Sprite(0, 0, TextureCache.getInstance().loadTextureRegion(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/items/flag.png"), activity.getVertexBufferObjectManager());
	}

	@Override
	protected void onKilled() {
	}

	/**
	 * Runs from the PhysicsActor constructor, before this class's constructor body.
	 */
	@Override
	protected RectangularShape createShape(SimpleBaseGameActivity activity) {
		return createSprite(activity);
	}

	@Override
	protected void resetVisual() {

	}

	public FlagEntity(BodyType bodyType, FixtureDef fixtureDef, TMXObject obj,
			PhysicsWorld physicsWorld, SimpleBaseGameActivity activity) {
		// The y position is 100 pixels above the object's bottom edge, so an object at y 400 with
		// height 64 gives 364; this EntityDef constructor fixes lives and startHp at 1.
		super(bodyType, fixtureDef, new EntityDef(obj.getX(), obj.getY()
				+ obj.getHeight() - 100, (short) 2, 10), physicsWorld,
				activity, new ActorConfig("gfx/items/co.png"));

	}

}
