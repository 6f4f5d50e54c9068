/*
 * Click handler for slot 2's delete button: turns the slot into the empty layout the ProfileScene
 * constructor builds, then removes the save. The filled-slot widgets are hidden but stay attached,
 * the frame goes back to the 04 image, and a new button wired to selectListener2 is placed at x
 * 385, y 308, as in the constructor.
 */
package com.talvovex.scene;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.TextureOptions;

import com.talvovex.app.SaveManager;
import com.talvovex.callback.TextureCache;

class DeleteSlot2Listener implements ButtonSprite.OnClickListener {

	final ProfileScene scene;

	DeleteSlot2Listener(ProfileScene profileScene) {
		this.scene = profileScene;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		scene.chapterLabel2.setVisible(false);
		scene.coinIcon2.setVisible(false);
		scene.goldText2.setVisible(false);
		scene.petSprite2.setVisible(false);
		scene.deleteButton2.setVisible(false);
		// Unregistering stops the hidden button from getting touches through the scene.
		scene.unregisterTouchArea(scene.deleteButton2);
		scene.slotFrame2.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(scene.activity.getAssets(),scene.activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT));
		scene.newButton2 = new ButtonSprite(385f, 258f + 50f, TextureCache.getInstance().loadTiledTextureWithOptions(scene.activity.getAssets(), scene.activity.getTextureManager(), "gfx/Profile/new", TextureOptions.DEFAULT), scene.activity.getVertexBufferObjectManager(), scene.selectListener2);
		scene.attachChild(scene.newButton2);
		scene.registerTouchArea(scene.newButton2);

		// A null slotData2 makes the scene's touch hit test skip this slot; the profile2 file is
		// deleted afterwards.
		scene.slotData2 = null;
		SaveManager.deleteFile(scene.activity, "profile2");
	}
	
}
