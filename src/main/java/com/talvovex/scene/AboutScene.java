/*
 * Shows a static screen made of one full image at the origin and a two-frame back button near the
 * lower left, both loaded through the shared texture cache. All setup happens in the constructor,
 * which needs the activity passed in. onLoad and onUnload do nothing.
 */
package com.talvovex.scene;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class AboutScene extends BaseScene {

	Sprite aboutSprite;
	ButtonSprite backButton;

	ButtonSprite.OnClickListener backListener = new BackButtonListener(this);

	public AboutScene(SimpleBaseGameActivity activity) {
		screenId = ScreenManager.SCREEN_ABOUT;

		this.activity = activity;

		aboutSprite = new Sprite(0, 0, TextureCache.getInstance()
				.loadTextureRegionWithOptions(this.activity.getAssets(),
						this.activity.getTextureManager(), "gfx/about.png",
						TextureOptions.DEFAULT),
				this.activity.getVertexBufferObjectManager());
		attachChild(aboutSprite);

		backButton = new ButtonSprite(
				10,
				570,
				TextureCache
						.getInstance()
						.loadTiledTextureRegionWithOptions(
								this.activity.getAssets(),
								this.activity.getTextureManager(),
								"gfx/btnBack.png", TextureOptions.DEFAULT, 2, 1),
				this.activity.getVertexBufferObjectManager(), backListener);
		attachChild(backButton);
		// Attaching the button only draws it. Registering it as a touch area is what lets its
		// click listener receive presses.
		registerTouchArea(backButton);

	}

	@Override
	public void onUnload() {
	}

	@Override
	public void onLoad() {
	}
}
