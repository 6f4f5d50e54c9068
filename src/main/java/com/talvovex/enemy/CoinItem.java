/*
 * A physics pickup (coin, coins, key or HP) that is built hidden with its body inactive and only
 * comes into play through respawn. respawn swaps in the texture for the new type, places the body,
 * gives it an upward impulse and restarts a lifetime clock. update must be called each frame. It
 * advances that clock, zeroes horizontal velocity and cancels negative vertical velocity. Once
 * LIFETIME seconds pass, it deactivates the body and plays a fade-and-rise exit showing "+amount".
 */
package com.talvovex.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import com.talvovex.app.ItemAssets;
import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.sprite.ActorConfig;
import com.talvovex.ui.FontHolder;
import com.talvovex.widget.ClippedSprite;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.font.IFont;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class CoinItem extends PhysicsActor {

	/**
	 * Seconds an item stays collectable after respawn; compared against elapsed in both update and
	 * isActive.
	 */
	public static final float LIFETIME = 20;
	
	public static final int TYPE_COIN = 1;
	public static final int TYPE_COINS = 2;
	public static final int TYPE_KEY = 3;
	public static final int TYPE_HP = 4;

	private ClippedSprite sprite;
	private Text label;
	private IFont font;
	
	private Vector2 impulse = new Vector2();
	private int type;
	private float amount;

	/**
	 * True from respawn until the lifetime runs out; update does nothing while it is false.
	 */
	private boolean alive;
	private float elapsed;

	public CoinItem(FixtureDef fixtureDef, PhysicsWorld physicsWorld,
			SimpleBaseGameActivity activity, float x, float y, int type, float value) {
		// The super call must come first, so the image path is worked out by the static
		// imagePathFor before any field of this object exists.
		super(BodyType.DynamicBody, fixtureDef, new EntityDef(x, y, (short) 1,
						11), physicsWorld, activity, new ActorConfig(imagePathFor(type)));
		this.type = type;
		this.amount = value;
		
		this.alive = false;
		this.elapsed = 0;
		// The body stays inactive and the shape invisible until respawn.
		body.setActive(false);
		shape.setVisible(false);
	}

	/**
	 * Any value other than TYPE_COINS, TYPE_KEY or TYPE_HP, including TYPE_COIN, falls through to
	 * the single-coin image.
	 */
	private static String imagePathFor(int type2) {
		String result;
		switch (type2) {
		case TYPE_COINS:
			result = "gfx/items/coins.png";
			break;
		case TYPE_KEY:
			result = "gfx/items/key.png";
			break;
		case TYPE_HP:
			result = "gfx/items/hp.png";
			break;
		default:
			result = "gfx/items/coin.png";
			break;
		}
		return result;
	}

	protected ClippedSprite createVisual(SimpleBaseGameActivity activity) {
		font = FontHolder.getInstance().getHighlightFont();
		
		// Starts on the generic item icon; respawn later replaces the region with the image for
		// the item's type.
		sprite = new ClippedSprite(0.0f, 0.0f, 
				TextureCache.getInstance().loadTextureRegion(
						activity.getAssets(),
						activity.getTextureManager(),
						ItemAssets.ITEM_ICON_PATH
						),
				activity.getVertexBufferObjectManager());
		
		// The empty text has room for 5 characters, enough for "+" and four digits of the amount
		// written in onKilled.
		label = new Text(0, 0, font, "", 5, activity.getVertexBufferObjectManager());
		label.setColor(Color.YELLOW);
		sprite.attachChild(label);
		
		return sprite;
	}
	
	/**
	 * Applies an impulse scaled by the current horizontal speed.
	 */
	public void kick() {
		// Kick the item upward; the horizontal push and the lift grow with the current speed
		float speed2 = body.getLinearVelocity().x;
		float i = 2 * speed2;
		// Worked example: a speed of 128 gives i = 256, factor2 = 1.5 and j = 75000; a resting
		// item (speed 0) gets (0, 50000).
		float factor2 = Math.abs(speed2) / 256 + 1;
		float j = 50000 * factor2;
		impulse.set(i, j);
		body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
	}
	
	@Override
	public void takeDamage(float damage) {
	}

	public void moveTo(float x, float y) {
		shape.setPosition(x, y);
	}

	public void respawn(int newType, int newValue, float x, float y, SimpleBaseGameActivity activity) {
		// Makes the shape visible and fades its alpha from 0 to 1 over one second.
		resetVisual();
		this.amount = newValue;
		
		type = newType;
		sprite.replaceRegion(
				TextureCache.getInstance().loadTextureRegion(
						activity.getAssets(),
						activity.getTextureManager(),
						imagePathFor(type)
						));
		// Set after the region swap so the label sits at the sprite's current right edge.
		label.setPosition(sprite.getWidth(), 0);
		
		// Pixel coordinates are divided by 32 to give the body's world position.
		body.setTransform(x / 32, y / 32, body.getAngle());
		
		alive = true;
		// The body is activated before kick, so the impulse acts on a live body.
		body.setActive(alive);
		
		kick();
		// Resetting elapsed here starts a full LIFETIME for this life.
		elapsed = 0;
	}

	@Override
	public void onBodyHit(Body body2) {
	}

	@Override
	public void onContactBegin(Contact contact) {
	}

	@Override
	protected RectangularShape createShape(SimpleBaseGameActivity context) {
		return createVisual(context);
	}

	@Override
	protected void resetVisual() {
		shape.setVisible(true);
		shape.registerEntityModifier(new AlphaModifier(1, 0, 1));
	}

	public void setValue(float newValue) {
		this.amount = newValue;
	}

	@Override
	public void onBodyLeave(Body body2) {
	}

	@Override
	public void onContactEnd(Contact contact) {
	}

	@Override
	protected void onKilled() {
		// Label and item fade out over 2 seconds while the item rises 300 px. The amount is
		// truncated toward zero, so 12.7 shows as "+12".
		label.registerEntityModifier(new AlphaModifier(2f, 1f, 0f));
		shape.registerEntityModifier(new AlphaModifier(2f, 1f, 0f));
		shape.registerEntityModifier(new MoveModifier(2f, shape.getX(), shape.getX(), shape.getY(), shape.getY() - 300f));
		label.setText("+" + (int)amount);
	}

	public void update(float dt) {
		if (alive) {
			elapsed += dt;
			// alive goes false here, so onKilled runs once per life.
			if (elapsed >= LIFETIME) {
				alive = false;
				onKilled();
				// Deactivated after onKilled has queued the exit animation.
				body.setActive(alive);
			}
			// Stop bouncing 
			Vector2 linearVelocity2 = body.getLinearVelocity();
			// Horizontal speed is always zeroed. Negative vertical speed is cleared as well, so
			// only upward motion from the kick survives.
			linearVelocity2.set(0, linearVelocity2.y);
			if (linearVelocity2.y < 0) {
				linearVelocity2.set(0, 0);
			}
			body.setLinearVelocity(linearVelocity2);
		}
	}
	
	public void expire() {
		// Sets the clock to its limit: isActive turns false at once, and the next update while
		// alive retires the item.
		elapsed = LIFETIME;
	}

	public int getType() {
		return type;
	}

	public float getValue() {
		return amount;
	}

	/** False from expire() on, before update() retires the item. */
	public boolean isActive() {
		// Also false before the first respawn, since alive starts false.
		return alive && elapsed < LIFETIME;
	}
	
}
