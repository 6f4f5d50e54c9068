/*
 * Builds the map screen: a map background, a pulsing chapter-one button and a back button, each
 * wired to its own click listener. Everything is created and registered in the constructor, so the
 * load and unload hooks do nothing.
 */
package com.talvovex.scene;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.PulseButton;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MapSelectScreen extends BaseScene {

	PulseButton chapterButton;
	ButtonSprite backButton;
	Sprite background;
	
	OnClickListener chapterListener = new ChapterClickListener(this);
	OnClickListener backListener = new BackClickListener(this);

	public MapSelectScreen(SimpleBaseGameActivity pActivity) {
		screenId = ScreenManager.SCREEN_MAP;
		this.activity = pActivity;
		
        background = new Sprite(0, 0, TextureCache.getInstance().loadTextureRegionWithOptions(
                activity.getAssets(), activity.getTextureManager(),
                "gfx/selectmap/map.png", TextureOptions.DEFAULT),
                activity.getVertexBufferObjectManager());
        attachChild(background);
        
		// A single-image pulse button, unlike the back button whose texture is split into two
		// frames.
		chapterButton = new PulseButton(70, 118,
				TextureCache.getInstance().loadTextureRegion(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/selectmap/chapter1.png"),
				activity.getVertexBufferObjectManager(), chapterListener);

		backButton = new ButtonSprite(10, 570,
				TextureCache.getInstance().loadTiledTextureRegion(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/btnBack.png", 2, 1),
				activity.getVertexBufferObjectManager(), backListener);

		// Attached after the background so both buttons draw over the map.
		attachChild(chapterButton);
		attachChild(backButton);

		// Registering is what lets both buttons receive touches; otherwise they would only draw.
		registerTouchArea(chapterButton);
		registerTouchArea(backButton);
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onUnload() {
	}

}
