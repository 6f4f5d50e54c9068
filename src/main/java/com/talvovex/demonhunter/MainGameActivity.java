/*
 * The Android activity that runs the game engine. When the engine starts, it loads the settings,
 * sounds and saved inventory (falling back to a fresh catalogue), then returns a SceneHost opened
 * on the main menu as the engine's scene. Screen switches, back navigation, pause and resume are
 * passed to the SceneHost. The activity also owns UI-thread dialogs for loading, memory errors and
 * the SMS coin purchase, and a banner that is created lazily for interstitials and released on
 * destroy. onDestroy tears down textures, fonts and sounds, and then resets their singletons.
 */
package com.talvovex.demonhunter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.payment.sms.SmsPayment;
import com.talvovex.app.GameConstants;
import com.talvovex.app.GameDataFactory;
import com.talvovex.app.InterstitialAdHelper;
import com.talvovex.app.PreferenceStore;
import com.talvovex.app.SaveManager;
import com.talvovex.app.SoundPlayer;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.callback.TextureCache;
import com.talvovex.data.SaveData;
import com.talvovex.i.BannerView;
import com.talvovex.scene.BaseScene;
import com.talvovex.scene.MenuScene;
import com.talvovex.scene.SceneHost;
import com.talvovex.scene.ShopScene;
import com.talvovex.ui.FontHolder;
import com.talvovex.ui2.ScreenManager;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The game's activity. It loads the settings, sounds and saved inventory, builds the SceneHost that
 * shows one screen at a time, starts on the main menu, and hands every screen switch, the back key,
 * pause and resume to the SceneHost.
 */
public class MainGameActivity extends SimpleBaseGameActivity implements GameActivityListener {
	private static final String TAG = "MainGameActivity";

	private SceneHost sceneHost;
	/**
	 * Read in onCreateScene, which runs after onCreate.
	 */
	private boolean coldStart;
	/**
	 * Only read and written inside runOnUiThread bodies, so show and hide run in the order they
	 * were posted.
	 */
	private ProgressDialog progress;
	/** The studio's banner, shown in a popup when the interstitial is not. */
	private BannerView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A fresh start, not a re-creation, shows the splash with its loading bar.
		coldStart = savedInstanceState == null;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected EngineOptions onCreateEngineOptions() {
		// Sets the camera to a 960×640 view at the origin.
		return new EngineOptions(new ZoomCamera(0, 0, 960, 640));
	}

	@Override
	protected void onCreateResources() {
		// Must run before the three flag reads below.
		PreferenceStore.init(this);
		GameConstants.soundOn = PreferenceStore.isSoundEnabled();
		GameConstants.musicOn = PreferenceStore.isMusicEnabled();
		GameConstants.vibrateOn = PreferenceStore.isVibrateEnabled();
		SoundPlayer.init(this).preloadSounds();
		try {
			// A read that throws is logged and handled the same way as a missing save.
			GameConstants.inventory = (SaveData) SaveManager.loadSerializable(this, "invenstory");
		} catch (Exception e) {
			Log.w(TAG, "The saved inventory could not be read", e);
		}
		if (GameConstants.inventory == null) {
			// Used whenever no saved inventory could be read.
			GameConstants.inventory = GameDataFactory.create();
		}
	}

	@Override
	protected Scene onCreateScene() {
		sceneHost = new SceneHost(this);
		// Set before pushScreen so the menu sees it when it is built.
		MenuScene.loading = coldStart;
		sceneHost.pushScreen(ScreenManager.SCREEN_MENU, this);
		// The host itself is returned as the engine's scene, and it swaps screens inside itself.
		return sceneHost;
	}

	/** The back key and the back buttons: the previous screen, or leave the game at the menu. */
	@Override
	public void onBackPressed() {
		// An id of 0 means there is no earlier screen, so back leaves the game.
		if (sceneHost.getPreviousScreenId() == 0) {
			finish();
		} else {
			sceneHost.goBack(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sceneHost.onPause();
		SoundPlayer.getInstance().pauseMusic();
	}

	/** A level comes back with its pause menu open (onShow). */
	@Override
	protected void onResume() {
		super.onResume();
		sceneHost.onResume();
		SoundPlayer.getInstance().resumeMusic();
		// onShow is called after the host resumes and the music restarts.
		sceneHost.onShow();
	}

	@Override
	protected void onDestroy() {
		// Releasing a level asks for an interstitial, which may show the banner: it goes after.
		sceneHost.releaseScenes();
		if (banner != null) {
			banner.destroy();
		}
		// Textures are unloaded before the cache is reset, so a new launch starts with an empty
		// cache.
		TextureCache.getInstance().unloadAll(getTextureManager());
		TextureCache.reset();
		FontHolder.getInstance().unload();
		SoundPlayer.getInstance().stopAll();
		// Sounds are stopped before the player singleton is dropped.
		SoundPlayer.reset();
		super.onDestroy();
	}

	public void showToast(final String message) {
		// Posted to the UI thread so that it works from engine threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainGameActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Shown while a level loads; pushScene hides it once the level is on screen. */
	public void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress = ProgressDialog.show(MainGameActivity.this, null, getString(R.string.loading), true);
			}
		});
	}

	private void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
			}
		});
	}

	/** A level that could not be loaded: say so, then return to level select. */
	public void showOutOfMemoryWarning() {
		hideProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog cannot be cancelled, so OK is the only way out, and OK always jumps
				// to level select.
				new AlertDialog.Builder(MainGameActivity.this).setMessage(R.string.out_of_memory)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								jumpToScreen(ScreenManager.SCREEN_LEVEL_SELECT, MainGameActivity.this);
							}
						}).show();
			}
		});
	}

	/** Called when a level has been left, after the next screen is built: asks for an interstitial. */
	public void maybeShowInterstitial() {
		// Created once and reused by later interstitial requests, and released in onDestroy.
		if (banner == null) {
			banner = new BannerView(this, true, false);
		}
		new InterstitialAdHelper(this, banner).maybeShowAd();
	}

	/** The shop calls this when the texture budget is low; the budget is never lowered here. */
	public void onLowTextureMemory() {
		Log.w(TAG, "Texture memory is low");
	}

	/**
	 * The cash tab's coin pack: confirming asks the SMS payment service; paid, the pack's 5000
	 * coins go to the profile and the shop shows them, otherwise the player is told it failed.
	 */
	public void showPurchaseDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainGameActivity.this).setMessage(R.string.coin_pack_offer)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Runs in the dialog's click handler on the UI thread.
								if (SmsPayment.pay("goldSMS_1")) {
									// Must be called while the shop is the current screen, since
									// the next line casts it to ShopScene.
									GameConstants.profile.addTime(5000);
									((ShopScene) ScreenManager.getInstance().getCurrentScreen()).showCoins();
								} else {
									showToast(getString(R.string.purchase_failed));
								}
							}
						}).show();
			}
		});
	}

	@Override
	public int getPreviousScreenId() {
		return sceneHost.getPreviousScreenId();
	}

	@Override
	public void pushScreen(int idx, SimpleBaseGameActivity ctx) {
		sceneHost.pushScreen(idx, ctx);
	}

	@Override
	public void jumpToScreen(int idx, SimpleBaseGameActivity ctx) {
		sceneHost.jumpToScreen(idx, ctx);
	}

	@Override
	public void pushScene(BaseScene scene) {
		sceneHost.pushScene(scene);
		// Closes any loading dialog once the level is on screen.
		hideProgress();
	}

	@Override
	public void jumpToScene(BaseScene scene) {
		sceneHost.jumpToScene(scene);
	}
}
