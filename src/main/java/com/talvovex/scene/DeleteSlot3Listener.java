/*
 * Click handler for slot 3's delete button: turns the slot into the empty layout the ProfileScene
 * constructor builds, then removes the save. The filled-slot widgets are hidden but stay attached,
 * the frame goes back to the 04 image, and a new button wired to selectListener3 is placed at x
 * 696, y 308, as in the constructor.
 */
package com.talvovex.scene;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.TextureOptions;

import com.talvovex.app.SaveManager;
import com.talvovex.callback.TextureCache;

class DeleteSlot3Listener implements ButtonSprite.OnClickListener {
	
	final ProfileScene scene;

	DeleteSlot3Listener(ProfileScene profileScene) {
		this.scene = profileScene;
	}
	
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		scene.chapterLabel3.setVisible(false);
		scene.coinIcon3.setVisible(false);
		scene.goldText3.setVisible(false);
		scene.petSprite3.setVisible(false);
		scene.deleteButton3.setVisible(false);
		// Unregistering stops the hidden button from getting touches through the scene.
		scene.unregisterTouchArea(scene.deleteButton3);
		scene.slotFrame3.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(scene.activity.getAssets(),scene.activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT));
		scene.newButton3 = new ButtonSprite(696f, 308f, TextureCache.getInstance().loadTiledTextureWithOptions(scene.activity.getAssets(), scene.activity.getTextureManager(), "gfx/Profile/new", TextureOptions.DEFAULT), scene.activity.getVertexBufferObjectManager(), scene.selectListener3);
		scene.attachChild(scene.newButton3);
		scene.registerTouchArea(scene.newButton3);

		// A null slotData3 makes the scene's touch hit test skip this slot; the profile3 file is
		// deleted afterwards.
		scene.slotData3 = null;
		SaveManager.deleteFile(scene.activity, "profile3");
	}
	
}
