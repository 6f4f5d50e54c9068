/*
 * Starts a level from the shop's play button. It plays a sound, shows progress, builds an
 * IngameScene, loads its level with the engine camera, then pushes the scene.
 */
package com.talvovex.scene;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;

class StartGameListener implements OnClickListener {
	final ShopScene shop;

	StartGameListener(ShopScene shop) {
		this.shop = shop;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		((MainGameActivity)shop.activity).showProgress();
		IngameScene game = new IngameScene(this.shop.activity);
		// The engine camera must be a BoundCamera, or this cast throws ClassCastException. The
		// level is loaded before the scene is pushed.
		game.loadLevel((BoundCamera) this.shop.activity.getEngine().getCamera());
		((GameActivityListener) this.shop.activity).pushScene(game);
	}
}
