/*
 * Builds the level screen: a background, a Carousel grid whose cells come from LevelGridAdapter,
 * and a back button. Taps on a grid cell go to LevelClickListener through setChangeListener and
 * the back button uses LevelBackListener; all three helpers hold this screen to reach its
 * activity.
 */
package com.talvovex.scene;

import com.talvovex.callback.TextureCache;
import com.talvovex.widget.Carousel;
import com.talvovex.ui.ItemClickListener;
import com.talvovex.ui.ItemSource;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class LevelSelectScreen extends BaseScene {

	ButtonSprite backButton;
	Sprite background;
	private Carousel levelGrid;

	/**
	 * Field initializers run before the constructor body, so these exist by the time the grid and
	 * button are built.
	 */
	OnClickListener backListener = new LevelBackListener(this);
	ItemClickListener levelListener = new LevelClickListener(this);

	private ItemSource levelAdapter = new LevelGridAdapter(this);



	public LevelSelectScreen(SimpleBaseGameActivity pActivity) {
		screenId = ScreenManager.SCREEN_LEVEL_SELECT;
		this.activity = pActivity;

		background = new Sprite(0, 0,
				TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/selectlevel/background.png",
						TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		attachChild(background);

		levelGrid = new Carousel(200,80,600,479,40,null, activity.getVertexBufferObjectManager(),levelAdapter);
	// The back texture is split into 2 columns and 1 row, giving the button its two frames.
	backButton = new ButtonSprite(10, 570,
		TextureCache.getInstance().loadTiledTextureRegion(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/btnBack.png", 2, 1),
		activity.getVertexBufferObjectManager(), backListener);

		attachChild(levelGrid);
		attachChild(backButton);

		// Only registered areas get touches, so both the grid and the back button are registered.
		registerTouchArea(levelGrid);
		levelGrid.setChangeListener(levelListener);
		registerTouchArea(backButton);
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onUnload() {
	}
}
