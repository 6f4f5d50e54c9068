/*
 * Draws a transparent overlay that plays looping tutorial hints over the on-screen controls: a
 * hand sprite demonstrating the joystick, or tapping the attack, jump, jumpDb or key buttons.
 * Boolean flags choose which hints run. The joystick flag is independent, while each of the other
 * five setters sets its own flag and clears the other four. Each frame, onManagedUpdate adds to an
 * elapsed timer and, once it passes one second, animates the enabled hints on cycles of 2 to 4
 * seconds. A touch passed to onAreaTouched resets the timer and hides everything, so the hints
 * come back one second later.
 */
package com.talvovex.scene;

import android.content.res.AssetManager;

import com.talvovex.callback.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class OnScreenControls extends Rectangle {

	final float scale = 1;

	Sprite joystickBase;
	Sprite joystickKnob;
	Sprite handLeft;
	Sprite handRight;

	TiledSprite attackButton;
	TiledSprite jumpButton;
	TiledSprite jumpDbButton;

	Sprite keyButton;

	/**
	 * Hint flags read each frame by onManagedUpdate; each true flag adds its animation.
	 */
	boolean joystickEnabled;
	boolean attackEnabled;
	boolean jumpAttackEnabled;
	boolean jumpEnabled;
	boolean jumpDbEnabled;
	boolean treasureKeyEnabled;

	/**
	 * Turns true once elapsed passes one second and stays true until a touch resets it.
	 */
	boolean started;

	/**
	 * Seconds since construction or the last touch. Hint phases are computed from elapsed minus
	 * one.
	 */
	float elapsed;

	public OnScreenControls(final float pX, final float pY,
			final float pWidth, final float pHeight,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			AssetManager am, TextureManager tm) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);

		// A fully transparent color keeps the rectangle itself from showing.
		this.setColor(0, 0, 0, 0);

		joystickBase = new Sprite(40, 272, TextureCache.getInstance()
				.loadTextureRegion(am, tm,
						"gfx/ingame/onscreen_control_base.png"),
				pVertexBufferObjectManager);
		joystickKnob = new Sprite(0, 0, TextureCache.getInstance()
				.loadTextureRegion(am, tm,
						"gfx/ingame/onscreen_control_knob.png"),
				pVertexBufferObjectManager);

		handLeft = new Sprite(0, 0, TextureCache.getInstance()
				.loadTextureRegion(am, tm, "gfx/ingame/handl.png"),
				pVertexBufferObjectManager);
		
		handRight = new Sprite(0, 0, TextureCache.getInstance()
				.loadTextureRegion(am, tm, "gfx/ingame/handr.png"),
				pVertexBufferObjectManager);

		// The key, attack and jumpDb buttons all sit at 545,290, and the jump button at 345,290.
		// No single hint shows two buttons that share a spot.
		keyButton = new Sprite(
				545,
				290,
				TextureCache.getInstance().loadTiledTextureRegion(am, tm,
						"gfx/items/btnkey.png", 2, 1),
				pVertexBufferObjectManager);

		attackButton = new TiledSprite(
				545,
				290,
				TextureCache.getInstance().loadTiledTextureRegion(am, tm,
						"gfx/ingame/attack.png", 2, 1),
				pVertexBufferObjectManager);

		jumpButton = new TiledSprite(
				345,
				290,
				TextureCache.getInstance().loadTiledTextureRegion(am, tm,
						"gfx/ingame/up.png", 2, 1),
				pVertexBufferObjectManager);
		jumpDbButton = new TiledSprite(
				545,
				290,
				TextureCache.getInstance().loadTiledTextureRegion(am, tm,
						"gfx/ingame/up.png", 2, 1),
				pVertexBufferObjectManager);

		this.attachChild(joystickBase);
		this.attachChild(joystickKnob);
		this.attachChild(attackButton);
		this.attachChild(keyButton);
		this.attachChild(jumpButton);
		this.attachChild(jumpDbButton);
		this.attachChild(handLeft);
		this.attachChild(handRight);

		// All hints start hidden; onManagedUpdate shows them once started is true.
		joystickBase.setVisible(false);
		joystickKnob.setVisible(false);
		handLeft.setVisible(false);
		handRight.setVisible(false);
		attackButton.setVisible(false);
		jumpButton.setVisible(false);
		jumpDbButton.setVisible(false);
		keyButton.setVisible(false);
	}

	/**
	 * Resets every hint sprite to hidden and the three tiled buttons to frame 0. Positions and
	 * alpha are left as they are; the next update sets them again.
	 */
	private void hideAll() {
		joystickBase.setVisible(false);
		joystickKnob.setVisible(false);
		handLeft.setVisible(false);
		handRight.setVisible(false);
		attackButton.setVisible(false);
		jumpButton.setVisible(false);
		jumpDbButton.setVisible(false);
		keyButton.setVisible(false);
		
		attackButton.setCurrentTileIndex(0);
		jumpButton.setCurrentTileIndex(0);
		jumpDbButton.setCurrentTileIndex(0);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Restarts the one-second wait and hides all hints. Returning false leaves the touch
		// unconsumed.
		this.elapsed = 0;
		this.started = false;
		this.hideAll();
		return false;
	}

	/**
	 * Detaches the overlay from its parent and disposes every child sprite, using the same loop as
	 * the scene teardown.
	 */
	public void releaseResources() {
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.reset();
		this.detachSelf();

		while (this.getChildCount() > 0) {
			IEntity child = this.getFirstChild();
			this.detachChild(child);
			child.dispose();
		}
	}

	/**
	 * elapsed is not reset here, so if hints had already started, the enabled ones reappear on the
	 * next update.
	 */
	public void setJoystickEnabled(boolean value) {
		this.joystickEnabled = value;
		this.hideAll();
	}

	public void resetStates() {
		this.attackEnabled = false;
		this.jumpAttackEnabled = false;
		this.jumpEnabled = false;
		this.jumpDbEnabled = false;
		this.treasureKeyEnabled = false;
		this.hideAll();
	}

	/**
	 * Sets the attack flag and clears the other four button hints, so passing false turns every
	 * button hint off. The other button setters below follow the same pattern.
	 */
	public void setAttackEnabled(boolean value) {
		this.attackEnabled = value;

		this.jumpAttackEnabled = false;
		this.jumpEnabled = false;
		this.jumpDbEnabled = false;
		this.treasureKeyEnabled = false;
		this.hideAll();
	}

	public void setJumpAttackEnabled(boolean value) {
		this.jumpAttackEnabled = value;

		this.attackEnabled = false;
		this.jumpEnabled = false;
		this.jumpDbEnabled = false;
		this.treasureKeyEnabled = false;
		this.hideAll();
	}

	public void setJumpEnabled(boolean value) {
		this.jumpEnabled = value;

		this.jumpAttackEnabled = false;
		this.attackEnabled = false;
		this.jumpDbEnabled = false;
		this.treasureKeyEnabled = false;
		this.hideAll();
	}

	public void setJumpDbEnabled(boolean value) {
		this.jumpDbEnabled = value;

		this.jumpAttackEnabled = false;
		this.jumpEnabled = false;
		this.attackEnabled = false;

		this.treasureKeyEnabled = false;
		this.hideAll();
	}

	public void setTreasureKeyEnabled(boolean value) {
		this.treasureKeyEnabled = value;

		this.jumpAttackEnabled = false;
		this.jumpEnabled = false;
		this.jumpDbEnabled = false;
		this.attackEnabled = false;
		this.hideAll();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Each hint takes its phase as t = (elapsed - 1) modulo its cycle length, so every cycle
		// begins when the hints start.
		this.elapsed += pSecondsElapsed;

		// hints start after one second without touches
		if (this.elapsed > 1 && !this.started) {
			this.started = true;
		}

		if (this.started) {
			{

				if (this.joystickEnabled) {
					// Joystick hint, 4-second cycle. For t in [0,1] only the hand shows, rising 10
					// px. In (1,2] the base and knob fade in with the knob centered. In (2,3] the
					// knob and hand slide right 50 px. In (3,4) nothing is updated, so the last
					// pose holds. Example: elapsed 7.5 gives t = 2.5, with the knob 25 px right of
					// center.
					float t = (this.elapsed - 1f) % 4;
					if (t <= 1) {
						this.joystickBase.setVisible(false);
						this.joystickKnob.setVisible(false);
						this.handLeft.setVisible(true);

						this.handLeft
								.setPosition(
										this.joystickBase.getX() + 30f,
										this.joystickBase.getY()
												+ this.joystickBase.getHeight()
												* 0.5f - t * 10f);
					} else if (t <= 2) {
						this.joystickBase.setVisible(true);
						this.joystickKnob.setVisible(true);
						this.handLeft.setVisible(true);

						this.handLeft.setPosition(
								this.joystickBase.getX() + 30f,
								this.joystickBase.getY()
										+ this.joystickBase.getHeight() * 0.5f
										- 5f);

						// Alpha ramps from 0 to 1 as t goes from 1 to 2.
						this.joystickBase.setAlpha(t - 1f);
						this.joystickKnob.setAlpha(t - 1f);

						float cx = this.joystickBase.getX()
								+ this.joystickBase.getWidth() * 0.5f;
						float cy = this.joystickBase.getY()
								+ this.joystickBase.getHeight() * 0.5f;
						this.joystickKnob.setPosition(
								cx - this.joystickKnob.getWidth() * 0.5f, cy
										- this.joystickKnob.getHeight() * 0.5f);
					} else if (t <= 3) {
						float cx = this.joystickBase.getX()
								+ this.joystickBase.getWidth() * 0.5f;
						float cy = this.joystickBase.getY()
								+ this.joystickBase.getHeight() * 0.5f;
						this.joystickKnob.setPosition(
								cx
										- this.joystickKnob.getWidth() * 0.5f
										+ (t - 2) * 50f,
								cy - this.joystickKnob.getHeight() * 0.5f);

						this.handLeft.setPosition(
								this.joystickBase.getX() + 30f + (t - 2) * 50f,
								this.joystickBase.getY()
										+ this.joystickBase.getHeight() * 0.5f
										- 5f);

					}
				}
			}

			{
				if (this.attackEnabled) {
					// Attack hint, 2-second cycle. The button shows frame 1 throughout. The hand
					// rises 10 px during t in [0,1] and then stays at its last spot for the second
					// half.
					float t = (this.elapsed - 1f) % 2;
					this.attackButton.setVisible(true);
					this.attackButton.setCurrentTileIndex(1);
					this.handRight.setVisible(true);
					if (t <= 1) {
						this.handRight.setPosition(
								this.attackButton.getX() + 20f,
								this.attackButton.getY() + 60f - t * 10f);
					}
				}
			}

			{
				if (this.jumpAttackEnabled) {
					// Same 2-second tap hint, drawn on the jumpDb button at the attack button's
					// position.
					float t = (this.elapsed - 1f) % 2;
					this.jumpDbButton.setVisible(true);
					this.jumpDbButton.setCurrentTileIndex(1);
					this.handRight.setVisible(true);
					if (t <= 1) {
						this.handRight.setPosition(
								this.jumpDbButton.getX() + 20f,
								this.jumpDbButton.getY() + 60f - t * 10f);
					}
				}
			}

			{
				if (this.jumpEnabled) {
					// Jump hint, 3-second cycle. Both buttons are set to frame 0 first, so only
					// the one being pressed shows frame 1. The hand presses the jump button in
					// [0,1] and the attack button in (1,2], then holds in (2,3). Example: elapsed
					// 5 gives t = 1, which is still the jump press.
					float t = (this.elapsed - 1f) % 3;
					this.jumpButton.setVisible(true);
					this.jumpButton.setCurrentTileIndex(0);
					this.attackButton.setCurrentTileIndex(0);
					this.attackButton.setVisible(true);
					this.handRight.setVisible(true);
					if (t <= 1) {
						this.jumpButton.setCurrentTileIndex(1);

						this.handRight.setPosition(
								this.jumpButton.getX() + 20f,
								this.jumpButton.getY() + 60f - t * 10f);
					} else if (t <= 2) {
						this.attackButton.setCurrentTileIndex(1);

						this.handRight.setPosition(
								this.attackButton.getX() + 20f,
								this.attackButton.getY() + 60f - (t - 1f)
										* 10f);
					}
				}
			}

			{
				if (this.jumpDbEnabled) {
					// jumpDb hint: the same 3-second pattern, pressing the jump button and then
					// the jumpDb button.
					float t = (this.elapsed - 1f) % 3;
					this.jumpButton.setVisible(true);
					this.jumpDbButton.setVisible(true);
					this.jumpButton.setCurrentTileIndex(0);
					this.jumpDbButton.setCurrentTileIndex(0);

					this.handRight.setVisible(true);
					if (t <= 1) {

						this.jumpButton.setCurrentTileIndex(1);

						this.handRight.setPosition(
								this.jumpButton.getX() + 20f,
								this.jumpButton.getY() + 60f - t * 10f);
					} else if (t <= 2) {
						this.jumpDbButton.setCurrentTileIndex(1);

						this.handRight.setPosition(
								this.jumpDbButton.getX() + 20f,
								this.jumpDbButton.getY() + 60f - (t - 1f)
										* 10f);
					}
				}
			}

			{
				// Key hint, 2-second cycle. The hand starts at the key button's left edge and
				// rises 10 px in [0,1]. This button is a plain Sprite, so no frame is switched.
				if (this.treasureKeyEnabled) {
					this.keyButton.setVisible(true);
					float t = (this.elapsed - 1f) % 2;
					this.handRight.setVisible(true);
					if (t <= 1) {
						this.handRight.setPosition(this.keyButton.getX(),
								this.keyButton.getY() + 30f - t * 10f);
					}
				}
			}
		}
	}
}
