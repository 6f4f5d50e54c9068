/*
 * Places a physics actor and a separate sun sprite beside a TMX object, on the side chosen by the
 * left flag, and shows or hides them together. onKilled() fades both out over one second and
 * disables the body. resetVisual() fades them back in and re-enables it. isOpen() reports whether
 * the body is active. getBounds() gives the sun's rectangle for overlap checks.
 */
package com.talvovex.enemy;

import android.graphics.Rect;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.sprite.ActorConfig;

public class StartSun extends PhysicsActor {

	final Sprite sunSprite;

	public StartSun(BodyType bodyType, FixtureDef fixtureDef, TMXObject obj,
			PhysicsWorld physicsWorld, SimpleBaseGameActivity context,
			boolean left) {
		// When left is false, the actor sits 160 units left of the object; when true, 160 units
		// right. In both cases it sits 15 units above the object's bottom edge.
		super(bodyType, fixtureDef, !left ? new EntityDef(
				(int) obj.getX() - 160, (int) obj.getY() + obj.getHeight()
						- 15, (short) 2, 13) : new EntityDef(
				(int) obj.getX() + 160, (int) obj.getY() + obj.getHeight() - 15,
				(short) 2, 12), physicsWorld, context, new ActorConfig(
				"gfx/items/co.png"));
		// The sun is at y 0, either 160 units left of the object or 32 units right of it.
		sunSprite = new Sprite(
				!left ? (int) obj.getX() - 160 : (int) obj.getX() + 32, 0,
				TextureCache.getInstance().loadTextureRegionWithOptions(
						context.getAssets(), context.getTextureManager(),
						"gfx/maps/SunAtStartPoint.png", TextureOptions.DEFAULT),
				context.getVertexBufferObjectManager());
		sunSprite.setZIndex(3);
	}

	protected Sprite createEndSprite(SimpleBaseGameActivity context) {
		Sprite sprite = new Sprite(0, 0, TextureCache.getInstance()
				.loadTextureRegion(context.getAssets(),
						context.getTextureManager(), "gfx/maps/endStart.png"),
				context.getVertexBufferObjectManager());
		return sprite;
	}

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
	public void addToScene(Scene scene, int layer) {
		super.addToScene(scene, layer);
		// The sun sprite is attached separately because the base class only knows about its own
		// shape.
		scene.attachChild(sunSprite);
	}

	public boolean isOpen() {
		return this.body.isActive();
	}

	@Override
	protected RectangularShape createShape(SimpleBaseGameActivity context) {
		return createEndSprite(context);
	}

	@Override
	public void resetVisual() {
		// The active check stops a second call from restarting the fade-in.
		if (!this.body.isActive()) {
			this.sunSprite.registerEntityModifier(new AlphaModifier(1, 0, 1));
			this.shape.registerEntityModifier(new AlphaModifier(1, 0, 1));
			this.body.setActive(true);
		}
	}

	@Override
	public void onBodyLeave(Body body) {
	}

	@Override
	public void onContactEnd(Contact contact) {
	}

	@Override
	public void onKilled() {
		// Acts only while the body is active, so repeated kills do not restart the fade-out.
		if (this.body.isActive()) {
			this.sunSprite.registerEntityModifier(new AlphaModifier(1, 1, 0));
			this.shape.registerEntityModifier(new AlphaModifier(1, 1, 0));
			this.body.setActive(false);
		}
	}

	public Rect getBounds() {
		// Grows the sun by one unit on each side: a 64x128 sun at (100, 0) gives Rect(99, -1, 165,
		// 129).
		return new Rect((int) sunSprite.getX() - 1,
				(int) sunSprite.getY() - 1, (int) (sunSprite.getX()
						+ sunSprite.getWidth() + 1), (int) (sunSprite.getY()
						+ sunSprite.getHeight() + 1));
	}
}
