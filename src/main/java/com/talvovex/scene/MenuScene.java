/*
 * Builds the main menu and, when the static loading flag is set, a timed loading screen in front
 * of it. The constructor creates the background and seven buttons, all hidden and with no touch
 * areas. showMenu then shows and registers them, starts the background and plays the intro music.
 * While loading, onManagedUpdate fills the loading icon over three seconds, fades the overlay out
 * and the background in, then calls showMenu and clears the flag. The three toggles start from
 * GameConstants and are changed by ToggleClickListener, and onUnload writes them to
 * PreferenceStore.
 */
package com.talvovex.scene;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.app.GameConstants;
import com.talvovex.app.PreferenceStore;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.TextureCache;
import com.talvovex.ui.PulseButton;
import com.talvovex.widget.ClippedSprite;
import com.talvovex.widget.ParticleBackground;
import com.talvovex.gfx.widget.ToggleListener;
import com.talvovex.gfx.widget.ToggleSprite;
import com.talvovex.ui2.ScreenManager;

public class MenuScene extends BaseScene
{
	/**
	 * Static, so it outlives this scene. Once onManagedUpdate resets it to false, any menu built
	 * later skips the loading screen and goes straight to showMenu.
	 */
	public static boolean loading = false;
	
	/**
	 * Each listener holds this scene so it can reach the activity. The single toggleListener
	 * serves all three toggles and tells them apart by tag.
	 */
	ButtonSprite.OnClickListener playListener = new PlayClickListener(this);

	ButtonSprite.OnClickListener rateListener = new RateClickListener(this);

	ButtonSprite.OnClickListener moreGamesListener = new MoreGamesClickListener(this);

	ButtonSprite.OnClickListener aboutListener = new AboutClickListener(this);

	ToggleListener toggleListener = new ToggleClickListener(this);
	
	
	ParticleBackground background;
	
	PulseButton playButton;
	ToggleSprite soundButton;
	ToggleSprite musicButton;
	ToggleSprite vibrateButton;
	PulseButton aboutButton;
	PulseButton moreGamesButton;
	PulseButton rateButton;
	
	Rectangle loadingOverlay;
	
	private ClippedSprite loadingIcon;
	private Sprite loadingLogo;
	
	/**
	 * Seconds since construction while loading. It drives both the icon fill (loadingTime/3) and
	 * the three-second switch to fadeToMenu.
	 */
	private float loadingTime;
	
	public MenuScene(SimpleBaseGameActivity activity)
	{
		this.screenId = ScreenManager.SCREEN_MENU;
		this.activity = activity;

		background = new ParticleBackground(0, 0, 
				TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/BGsau_960x640.png", 
						TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		this.attachChild(background);
		
		playButton = new PulseButton(75, 373,
				TextureCache.getInstance().loadTiledTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/btnPlay.png", 1, 2), 
				activity.getVertexBufferObjectManager(), 
				playListener);
		this.attachChild(playButton);
		
		soundButton = new ToggleSprite(20, 560, 
				TextureCache.getInstance().loadTiledTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/btnSound.png", 2, 1),
				activity.getVertexBufferObjectManager(), 
				toggleListener);
		// ToggleClickListener checks tags 1, 2 and 3 to pick the sound, music or vibrate flag, so
		// these values must stay in step with it.
		soundButton.setTag(1);
		this.attachChild(soundButton);
		
		musicButton = new ToggleSprite(100, 560, 
				TextureCache.getInstance().loadTiledTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/btnMusic.png", 2, 1), 
				activity.getVertexBufferObjectManager(), 
				toggleListener);
		musicButton.setTag(2);
		this.attachChild(musicButton);
		
		vibrateButton = new ToggleSprite(180, 560, 
				TextureCache.getInstance().loadTiledTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(),
						"gfx/menu/vibrate.png", 2, 1), 
				activity.getVertexBufferObjectManager(), 
				toggleListener);
		vibrateButton.setTag(3);
		this.attachChild(vibrateButton);
		
		
		aboutButton = new PulseButton(260, 560, 
				TextureCache.getInstance().loadTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/about.png"), 
				activity.getVertexBufferObjectManager(), 
				aboutListener);
		this.attachChild(aboutButton);
		
		moreGamesButton = new PulseButton(340, 560, 
				TextureCache.getInstance().loadTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/more_game.png"), 
				activity.getVertexBufferObjectManager(), 
				moreGamesListener);
		this.attachChild(moreGamesButton);

		rateButton = new PulseButton(420, 560, 
				TextureCache.getInstance().loadTextureRegion(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/menu/rate.png"), 
				activity.getVertexBufferObjectManager(), 
				rateListener);
		this.attachChild(rateButton);
		
		// Hide the buttons until the menu is shown.
		playButton.setVisible(false);
		soundButton.setVisible(false);
		musicButton.setVisible(false);
		vibrateButton.setVisible(false);
		aboutButton.setVisible(false);
		moreGamesButton.setVisible(false);
		rateButton.setVisible(false);
		
		// Toggles start from the current GameConstants values, which onUnload saves back to
		// PreferenceStore.
		musicButton.setToggled(GameConstants.musicOn);
		soundButton.setToggled(GameConstants.soundOn);
		vibrateButton.setToggled(GameConstants.vibrateOn);
		
		// loadingOverlay, loadingLogo and loadingIcon are created only on this branch, so
		// fadeToMenu and updateLoadingIcon may run only while loading is true, which
		// onManagedUpdate checks.
		if (loading) // If first loading, show the loading screen
		{
			// Covers the full 960 by 640 scene. The background is also hidden, and its visibility
			// later tells onManagedUpdate whether the fade has started.
			loadingOverlay = new Rectangle(0, 0, 960, 640,
					activity.getVertexBufferObjectManager());
			
			this.attachChild(loadingOverlay);
			
			background.setVisible(false);
			loadingLogo = new Sprite(196, 259, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(), 
					activity.getTextureManager(), "gfx/menu/boddigloading.png", TextureOptions.BILINEAR), activity.getVertexBufferObjectManager());
			
			loadingIcon = new ClippedSprite(196, 259, 
					TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(), 
					activity.getTextureManager(), "gfx/menu/icon_loading.png", TextureOptions.BILINEAR), activity.getVertexBufferObjectManager());
			
			// The icon is attached before the logo, so AndEngine draws the logo on top of it at
			// the same position.
			loadingOverlay.attachChild(loadingIcon);
			
			loadingOverlay.attachChild(loadingLogo);
			
			loadingTime = 0;
		}
		else
		{
			showMenu();
		}
	}
	
	/**
	 * Runs once per scene: either from the constructor or when the fade-in ends. Touch areas are
	 * registered here rather than in the constructor, so the buttons cannot be pressed during
	 * loading.
	 */
	private void showMenu() {
		// New background screen.
		background.start(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(), 
					activity.getTextureManager(),
					"gfx/menu/tantro.png", 
					TextureOptions.DEFAULT));
		
		playButton.setPulsing(true);
		registerTouchArea(playButton);
		registerTouchArea(soundButton);
		registerTouchArea(musicButton);
		registerTouchArea(vibrateButton);
		registerTouchArea(aboutButton);
		registerTouchArea(moreGamesButton);
		registerTouchArea(rateButton);
		playButton.setVisible(true);
		soundButton.setVisible(true);
		musicButton.setVisible(true);
		vibrateButton.setVisible(true);
		aboutButton.setVisible(true);
		moreGamesButton.setVisible(true);
		rateButton.setVisible(true);
		
		SoundPlayer.getInstance().playMusicFromAsset(Sounds.MUSIC_INTRO);
	}
	
	private void fadeToMenu()
	{
		// AlphaModifier takes duration, start alpha and end alpha. Here the overlay goes from 1 to
		// 0 while the background goes from 0 to 1, both over one second.
		loadingOverlay.registerEntityModifier(new AlphaModifier(1.0f, 1.0f, 0f));
		
		background.registerEntityModifier(new AlphaModifier(1.0f, 0f, 1.0f));
		// Alpha is set to 0 before the background is made visible so it never shows at full
		// opacity before the modifier's first update. Making it visible also stops onManagedUpdate
		// from calling this again.
		background.setAlpha(0f);
		background.setVisible(true);
	}
	
	@Override
	public void onLoad() {
	}
	
	/**
	 * percentage runs from 0 to 1 (more counts as 1). As with GameHud's bars, the icon moves left
	 * by the empty part and its left part is clipped off, so it fills from x 196 to the right. For
	 * example, width 200 at 0.25 gives diff -150 and 50 px shown.
	 */
	public void updateLoadingIcon(float percentage)
	{
		// Only the upper bound is clamped; onManagedUpdate passes loadingTime/3, which goes past 1
		// after three seconds.
		percentage = percentage > 1.0f ? 1.0f : percentage;
		float diff = loadingIcon.getWidth() * percentage - loadingIcon.getWidth(); // The clipped amount, negative.
		loadingIcon.setPosition(196 + diff, loadingIcon.getY());
		loadingIcon.setClipOffset(diff, 0);
	}
	
	@Override
	public void onUnload() {
		background.release();
		
		// Writes the toggle values held in GameConstants to PreferenceStore as the menu is
		// unloaded.
		PreferenceStore.setMusicEnabled(GameConstants.musicOn);
		PreferenceStore.setSoundEnabled(GameConstants.soundOn);
		PreferenceStore.setVibrateEnabled(GameConstants.vibrateOn);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if (loading) 
		{
			loadingTime += pSecondsElapsed;
			
			// At 1.5 s this passes 0.5, so half the icon's width shows. Updates stop once the
			// overlay is hidden.
			if (loadingOverlay.isVisible()) updateLoadingIcon(loadingTime/3);
			
			// The !isVisible test starts the fade only once, since fadeToMenu makes the background
			// visible.
			if (loadingTime >= 3 && !background.isVisible()) fadeToMenu();
			
			// The fade ends when the background's alpha reaches 1, about one second after it
			// began. showMenu runs, the overlay is hidden and loading is cleared so this block
			// stops running.
			if (background.isVisible() && background.getAlpha() >= 1) 
			{
				showMenu();
				loadingOverlay.setVisible(false);
				loading = false;
			}
		}
	}
}
