/*
 * Click handler for slot 1's delete button: turns the slot into the empty layout the ProfileScene
 * constructor builds, then removes the save. The filled-slot widgets are hidden but stay attached,
 * the frame goes back to the 04 image, and a new button wired to the scene's selectListener1 is
 * placed where the constructor puts it.
 */
package com.talvovex.scene;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.TextureOptions;

import com.talvovex.app.SaveManager;
import com.talvovex.callback.TextureCache;

class DeleteSlot1Listener implements ButtonSprite.OnClickListener {
	
	final ProfileScene scene;

	DeleteSlot1Listener(ProfileScene profileScene) {
		this.scene = profileScene;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		scene.chapterLabel1.setVisible(false);
		scene.coinIcon1.setVisible(false);
		scene.goldText1.setVisible(false);
		scene.petSprite1.setVisible(false);
		scene.deleteButton1.setVisible(false);
		// Unregistering stops the hidden button from getting touches through the scene.
		scene.unregisterTouchArea(scene.deleteButton1);
		scene.slotFrame1.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(scene.activity.getAssets(),scene.activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT));
		scene.newButton1 = new ButtonSprite(66f, 308f, TextureCache.getInstance().loadTiledTextureWithOptions(scene.activity.getAssets(), scene.activity.getTextureManager(), "gfx/Profile/new", TextureOptions.DEFAULT), scene.activity.getVertexBufferObjectManager(), scene.selectListener1);
		scene.attachChild(scene.newButton1);
		scene.registerTouchArea(scene.newButton1);
		
		// A null slotData1 makes the scene's touch hit test skip this slot; the profile1 file is
		// deleted afterwards.
		scene.slotData1 = null;
		SaveManager.deleteFile(scene.activity, "profile1");
	}
	
}
