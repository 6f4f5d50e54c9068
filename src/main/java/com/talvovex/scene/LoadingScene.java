/*
 * Builds a fixed loading screen: a 960 by 640 rectangle background, with a body sprite and a
 * clipped icon sprite placed at the same point. All setup happens in the constructor, so the
 * activity must already be able to load textures when the scene is created. onLoad and onUnload do
 * nothing, and the update only defers to the base scene.
 */
package com.talvovex.scene;

import com.talvovex.callback.TextureCache;
import com.talvovex.widget.ClippedSprite;
import com.talvovex.ui2.ScreenManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class LoadingScene extends BaseScene {
	ButtonSprite.OnClickListener clickListener = new LoadingClickListener(this);
	private Sprite loadingBody;
	private ClippedSprite loadingIcon;

	public LoadingScene(SimpleBaseGameActivity activity) {
		screenId = ScreenManager.SCREEN_LOADING;
		this.activity = activity;
		Rectangle bg = new Rectangle(0.0F, 0.0F, 960.0F, 640.0F,
				activity.getVertexBufferObjectManager());
		attachChild(bg);

		// Both sprites share the top-left point (196, 259) and load through TextureCache with
		// default texture options.
		loadingBody = new Sprite(196f, 259f,
				TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/menu/boddigloading.png", TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		loadingIcon = new ClippedSprite(196f, 259f,
				TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/menu/icon_loading.png", TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		// The clip offset starts at zero, and the icon is attached after the body so it draws
		// above it.
		loadingIcon.setClipOffset(0.0F, 0.0F);
		attachChild(loadingBody);
		attachChild(loadingIcon);
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onUnload() {
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

}
