/*
 * Draws the in-game overlay and turns raw touches into joystick events. The constructor lays out
 * the hero portrait with HP and mana bars, a combo number panel, a hidden floating joystick and
 * three full-screen panels; initControls adds the on-screen controls later. Touches on the left
 * half of the 960-wide layout place and drag the joystick and report release and side to the
 * HudListener, while touches on the right half fade it out. The pause, result and give-up panels
 * all write one static pause flag in IngameScene and take touches only while shown.
 */
package com.talvovex.ui2;

import android.content.res.AssetManager;

import com.talvovex.callback.TextureCache;
import com.talvovex.widget.ClippedSprite;
import com.talvovex.widget.NumberDisplay;
import com.talvovex.scene.GiveUpDialog;
import com.talvovex.scene.IngameScene;
import com.talvovex.scene.OnScreenControls;
import com.talvovex.scene.PauseMenu;
import com.talvovex.scene.ResultPanel;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class GameHud extends HUD implements IOnSceneTouchListener {
	private Sprite heroSprite; // główna postać
	private ClippedSprite manaBar; // Mana faktyczna, zmienia rozmiar
	private ClippedSprite hpBar; // HP faktyczne, zmienia rozmiar
	private Sprite manaFrame; // tło na Manę postaci, elementy grafiki
	private Sprite hpFrame; // tło na HP postaci, elementy grafiki
	private final Sprite joystickBase; // tło dla joysticka
	private final Sprite joystickKnob; // to co poruszają palcem
	private NumberDisplay infoPanel;
	private AlphaModifier fadeModifier; // animacja chowania się 
	private AlphaModifier knobFadeModifier;
	
	private ResultPanel resultPanel;
	private PauseMenu menuPanel;
	private GiveUpDialog giveUpDialog;
	
	/**
	 * The same listener instances are reused across panels: reset and menu go to both the pause
	 * menu and the result panel, and next serves both the result panel and the give-up dialog's
	 * back button.
	 */
	ButtonSprite.OnClickListener onResetClick = new ResetClickListener(this);
	ButtonSprite.OnClickListener onResumeClick = new ResumeClickListener(this);
	ButtonSprite.OnClickListener onMenuClick = new MenuClickListener(this);
	ButtonSprite.OnClickListener onNextClick = new NextClickListener(this);
	ButtonSprite.OnClickListener onReviveClick = new ReviveClickListener(this);
	
	/**
	 * May be null; every call on it in this class checks for null first.
	 */
	final HudListener listener;
	
	/**
	 * Null until initControls runs; drawn at z-index 2, beneath the panels.
	 */
	public OnScreenControls controls;
	
	public GameHud(final float pX, final float pY, final Camera camera, AssetManager assets, TextureManager textureManager, final VertexBufferObjectManager pVertexBufferObjectManager, float maxHeight, HudListener listener) {
		this.setCamera(camera);	
		
		heroSprite = new Sprite(0, 0, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/warrior.png"), pVertexBufferObjectManager);
		// Frames sit 20 px inside the portrait's right edge, HP starting 27 px above the
		// portrait's vertical middle and mana directly below it, and each bar starts 5 px below
		// its frame; for a 100x80 portrait the HP frame lands at (80, 13).
		hpFrame = new Sprite(heroSprite.getWidth() - 20, heroSprite.getHeight() * 0.5f - 27, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/frame_hp.png"), pVertexBufferObjectManager);
		manaFrame = new Sprite(heroSprite.getWidth() - 20, hpFrame.getY() + hpFrame.getHeight(), TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/frame_hp.png"), pVertexBufferObjectManager);
		hpBar = new ClippedSprite(hpFrame.getX(), hpFrame.getY()+ 5, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/hp.png"), pVertexBufferObjectManager);
		manaBar = new ClippedSprite(manaFrame.getX() , manaFrame.getY() + 5, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/mana.png"), pVertexBufferObjectManager);
		
		// Later children draw over earlier ones, so the frames cover the bars and the portrait
		// covers both.
		this.addTouchSprite(hpBar);		
		this.addTouchSprite(manaBar);
		this.addTouchSprite(hpFrame);
		this.addTouchSprite(manaFrame);
		this.addTouchSprite(heroSprite);
		
		infoPanel = new NumberDisplay(610, 220, 900, 500, assets, textureManager, pVertexBufferObjectManager);
		addChildEntity(infoPanel);
		// One two-second fade from full to zero alpha each for base and knob, reset before every
		// reuse.
		fadeModifier = new AlphaModifier(2.0f, 1.0f, 0.0f);
		knobFadeModifier = new AlphaModifier(2.0f, 1.0f, 0.0f);
		
		this.listener = listener;
		joystickBase = new Sprite(pX, pY, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/onscreen_control_base.png"), pVertexBufferObjectManager);
		joystickKnob = new Sprite(0, 0, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/onscreen_control_knob.png"), pVertexBufferObjectManager);
		
		// The HUD is its own scene touch listener, so touches that no registered area consumes
		// reach the two-argument onSceneTouchEvent below.
		this.setOnSceneTouchListener(this);
		this.addTouchSprite(joystickBase);
		this.addTouchSprite(joystickKnob);
		// Binding on ACTION_DOWN keeps sending move and up events to the area first pressed, even
		// after the finger leaves it.
		this.setTouchAreaBindingOnActionDownEnabled(true);		
		joystickBase.setAlpha(0);
		joystickKnob.setAlpha(0);
		
		// Panels span the whole 960x640 layout at z-index 3, above the controls.
		menuPanel = new PauseMenu(0 ,0, 960, 640, pVertexBufferObjectManager, assets, textureManager);
		menuPanel.setZIndex(3);
		this.addTouchSprite(menuPanel);		
		menuPanel.setResetListener(onResetClick);
		menuPanel.setResumeListener(onResumeClick);
		menuPanel.setMenuListener(onMenuClick);
		
		resultPanel = new ResultPanel(0 ,0, 960, 640, pVertexBufferObjectManager, assets, textureManager);
		resultPanel.setZIndex(3);
		this.addTouchSprite(resultPanel);		
		resultPanel.setResetClickListener(onResetClick);
		resultPanel.setNextClickListener(onNextClick);
		resultPanel.setMenuClickListener(onMenuClick);
		
		giveUpDialog = new GiveUpDialog(0 ,0, 960, 640, pVertexBufferObjectManager, assets, textureManager);
		giveUpDialog.setZIndex(3);
		giveUpDialog.setBackListener(onNextClick);
		giveUpDialog.setReviveListener(onReviveClick);
		this.addTouchSprite(giveUpDialog);
		
		// addTouchSprite registered each panel's touch area; hiding them here unregisters it, and
		// because entities start visible the change also sets IngameScene.paused to false.
		this.setResultPanelVisible(false);
		this.setMenuPanelVisible(false);
		this.setGiveUpDialogVisible(false);
	}

	public Sprite getJoystickBase() {
		return joystickBase;
	}
	
	/*
	 * Zmienia (od 0.0f do 1.0f) ilość many.
	 */
	public void setManaFraction(float manaFraction) {
		manaFraction = manaFraction > 1.0f ? 1.0f : manaFraction;		
		// d is the missing part of the bar as a negative width: for a 200 px bar at 0.25, d =
		// 200*0.25 - 200 = -150, so the bar sits 150 px left of the frame and -150 goes to
		// setClipOffset. Only the upper bound is clamped, so a negative fraction gives d below
		// minus the width.
		float d = manaBar.getWidth() * manaFraction - manaBar.getWidth();		
		manaBar.setPosition(manaFrame.getX() + d, manaBar.getY());	
		manaBar.setClipOffset(d, 0);
	}
	
	/*
	 * Zmienia (od 0.0f do 1.0f) ilość HP.
	 */
	public void setHpFraction(float hpFraction) {
		hpFraction = hpFraction > 1.0f ? 1.0f : hpFraction;		
		// Same computation as setManaFraction, measured from the HP frame.
		float d = hpBar.getWidth() * hpFraction - hpBar.getWidth();	
		hpBar.setPosition(hpFrame.getX() + d, hpBar.getY());	
		hpBar.setClipOffset(d, 0);
	}
	
	public void setupResultPanel(int goldValue, int enemiesKilled, int stars, int comboCount, int targetScore) {
		resultPanel.setTargetScore(targetScore);
		resultPanel.setEnemiesKilled(enemiesKilled);
		resultPanel.setComboCount(comboCount);
		resultPanel.setGoldValue(goldValue);
		resultPanel.setStars(stars);
	}
	
	public void initControls(AssetManager assets, TextureManager textureManager, final VertexBufferObjectManager pVertexBufferObjectManager) {
		controls = new OnScreenControls(0, 0, 960, 640, pVertexBufferObjectManager, assets, textureManager);	
		controls.setZIndex(2);
		this.addTouchSprite(controls);
		this.registerTouchArea(controls);
	}
	
	public void updateInfoPanel(int comboCount, BaseGameActivity activity) {
		infoPanel.show(comboCount, activity);
	}
	
	public void addChildEntity(Entity spr) {
		this.attachChild(spr);
	}
	
	public void addTouchSprite(RectangularShape spr) {
		this.attachChild(spr);
		this.registerTouchArea(spr);
	}
	
	public void setMenuPanelVisible(boolean b) {
		// The flag changes only when visibility really flips, so repeated calls leave it alone;
		// since all three panels write the same flag, hiding one clears it even while another is
		// shown.
		if (menuPanel.isVisible() != b)
			IngameScene.paused = b;
		menuPanel.setVisible(b);
		// The panel's buttons get touches only while it is shown.
		if (b)
			this.registerTouchArea(menuPanel);
		else
			this.unregisterTouchArea(menuPanel);
	}
	
	public void setGiveUpDialogVisible(boolean b) {
		if (giveUpDialog.isVisible() != b)
			IngameScene.paused = b;
		giveUpDialog.setVisible(b);
		if (b)
			this.registerTouchArea(giveUpDialog);
		else
			this.unregisterTouchArea(giveUpDialog);
	}

	public void setResultPanelVisible(boolean b) {
		if (resultPanel.isVisible() != b)
			IngameScene.paused = b;
		resultPanel.setVisible(b);
		if (b)
			this.registerTouchArea(resultPanel);
		else
			this.unregisterTouchArea(resultPanel);
	}
	
	/**
	 * Switches the pause menu only while the result panel is hidden; always reports the event as
	 * handled.
	 */
	public boolean toggleMenuPanel() {
		if (!resultPanel.isVisible()) {
			if (menuPanel.isVisible())
				this.setMenuPanelVisible(false);
			else 
				this.setMenuPanelVisible(true);
		} 
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent event) { 
		// A hidden HUD swallows every touch without moving the joystick.
		if (!isVisible()) {
			return true;
		}
		// Beyond 480 is the right half of the layout. A fully shown joystick starts fading and a
		// release is reported; during the fade alpha is below 1, so later touches do not restart
		// it. Returning false leaves the event unconsumed.
		if (event.getX() > 480) {
			if (joystickBase.getAlpha() >= 1) {
				fadeModifier.reset();
				knobFadeModifier.reset();
				joystickBase.registerEntityModifier(fadeModifier);
				joystickKnob.registerEntityModifier(knobFadeModifier);
				if (listener != null) 
					listener.onJoystickReleased();
			}
			return false;
		}
		switch (event.getAction()) {
		case TouchEvent.ACTION_DOWN: 
		{					
			// Both sprites are centred on the finger: a 128 px base touched at x = 200 gets x =
			// 136.
			joystickBase.setPosition(event.getX() - joystickBase.getWidth() * 0.5f, event.getY() - joystickBase.getHeight() * 0.5f);
			joystickKnob.setPosition(event.getX() - joystickKnob.getWidth() * 0.5f, event.getY() - joystickKnob.getHeight() * 0.5f);
			joystickBase.setAlpha(1f);
			joystickKnob.setAlpha(1f);			
			// Stops any fade still running so it cannot lower the alpha just restored.
			joystickBase.unregisterEntityModifier(fadeModifier);
			joystickKnob.unregisterEntityModifier(knobFadeModifier);
		}
		break;
		case TouchEvent.ACTION_MOVE:
		{
			float newX = event.getX();
			float newY = event.getY();
			
			// The knob is clamped to the base's bounding rectangle, not a circle: with the base at
			// x = 136 and 128 px wide, a finger at x = 300 gives newX = 264.
			if (newX < joystickBase.getX())
				newX = joystickBase.getX();
			if (newX > joystickBase.getX() + joystickBase.getWidth())
				newX = joystickBase.getX() + joystickBase.getWidth();
			
			if (newY < joystickBase.getY())
				newY = joystickBase.getY();
			if (newY > joystickBase.getY() + joystickBase.getHeight())
				newY = joystickBase.getY() + joystickBase.getHeight();
			
			joystickKnob.setPosition(newX - joystickKnob.getWidth() * 0.5f, newY - joystickKnob.getHeight() * 0.5f);
			
			// Reported on every move, true when the clamped point is right of the base's centre;
			// vertical position is not reported.
			if (listener != null) {
				if (newX > joystickBase.getX() + joystickBase.getWidth() * 0.5f)					
					listener.onJoystickSideChanged(true);
				else
					listener.onJoystickSideChanged(false);
			}
		}
		break;
		case TouchEvent.ACTION_CANCEL:
		case TouchEvent.ACTION_UP:
		{						
			// Recentre the knob on the base, report the release, then restart both fades from full
			// alpha.
			float knobX = joystickBase.getX() + joystickBase.getWidth() * 0.5f;
			float knobY = joystickBase.getY() + joystickBase.getHeight() * 0.5f;				
			joystickKnob.setPosition(knobX - joystickKnob.getWidth() * 0.5f, knobY - joystickKnob.getHeight() * 0.5f);			
			if (listener != null)
				listener.onJoystickReleased();
			fadeModifier.reset();
			knobFadeModifier.reset();
			joystickBase.registerEntityModifier(fadeModifier);
			joystickKnob.registerEntityModifier(knobFadeModifier);
		}
		break;
		}
		return true;
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// Standard scene dispatch: registered touch areas first, then the listener set in the
		// constructor.
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the HUD with the joystick shown starts the same fade as a release, but the
		// listener is not told.
		if (!visible && joystickBase.getAlpha() >= 1) {
			fadeModifier.reset();
			knobFadeModifier.reset();
			joystickBase.registerEntityModifier(fadeModifier);
			joystickKnob.registerEntityModifier(knobFadeModifier);
		}
	}

	public Sprite getJoystickKnob() {
		return joystickKnob;
	}
	
	public HudListener getListener() {
		return listener;
	}
}
