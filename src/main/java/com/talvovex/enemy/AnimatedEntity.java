/*
 * Couples a physics actor with an animated sprite. createShape runs inside the PhysicsActor
 * constructor, builds the sprite through the subclass's createSprite and keeps it, so one object
 * is both the animated visual and the shape that the physics connector moves. Size, position and
 * bounds getters read that shape, while getPosX and getPosY read the Box2D body. Animation calls
 * go to the sprite; only animate skips a null sprite.
 */
package com.talvovex.enemy;

import android.graphics.Rect;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.enemy.sprite.ActorConfig;

public abstract class AnimatedEntity extends PhysicsActor {
	public ResizeSprite sprite;

	public AnimatedEntity(BodyType bodyType, FixtureDef fixtureDef,
			EntityDef entityDef, PhysicsWorld physicsWorld,
			SimpleBaseGameActivity activity, ActorConfig assetInfo) {
		super(bodyType, fixtureDef, entityDef, physicsWorld, activity,
				assetInfo);
	}

	/**
	 * Runs from createShape inside the superclass constructor, before this subclass's field
	 * initialisers and constructor body, so implementations must not rely on them.
	 */
	protected abstract ResizeSprite createSprite(SimpleBaseGameActivity activity);

	public void animateWithListener(AnimationData animationData,
			IAnimationListener listener) {
		sprite.animate(animationData, listener);
	}

	@Override
	protected RectangularShape createShape(SimpleBaseGameActivity activity) {
		// Keeping the returned sprite here makes sprite and shape the same object.
		sprite = createSprite(activity);
		return sprite;
	}

	public void animate(AnimationData animationData) {
		// The hero has no sprite: its animator draws it.
		if (sprite != null)
			sprite.animate(animationData);
	}

	public boolean ownsBody(Body b) {
		return body.equals(b);
	}

	public void stopAnimation() {
		sprite.stopAnimation();
	}

	public float getHeight() {
		return shape.getHeight();
	}

	public float getWidth() {
		return shape.getWidth();
	}

	public int getZIndex() {
		return shape.getZIndex();
	}

	/**
	 * Pads the shape by one pixel on each side, truncating with int casts; a 32x32 shape at (10.6,
	 * 20) gives Rect(9, 19, 43, 53).
	 */
	public Rect getBounds() {
		return new Rect((int) shape.getX() - 1, (int) shape.getY() - 1,
				(int) (shape.getX() + shape.getWidth() + 1), (int) (shape
						.getY() + shape.getHeight() + 1));
	}

	public float getX() {
		return shape.getX();
	}

	public float getY() {
		return shape.getY();
	}

	/**
	 * The body's position in pixels, 32 a metre as EntityDef.posX; unlike getX, already moved by
	 * the physics step that the shape follows only afterwards.
	 */
	public float getPosX() {
		return body.getPosition().x * 32.0f;
	}

	public float getPosY() {
		return body.getPosition().y * 32.0f;
	}
}
