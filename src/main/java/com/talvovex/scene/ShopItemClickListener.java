/*
 * Routes item clicks from shop views to ShopScene, using the tab index each view was given, after
 * a button sound.
 */
package com.talvovex.scene;

import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.widget.ItemClickListener;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

import org.andengine.entity.IEntity;

class ShopItemClickListener implements ItemClickListener {
	final ShopScene shop;

	ShopItemClickListener(ShopScene shop) {
		this.shop = shop;
	}

	@Override
	public void onItemClick(IEntity item, int slot, int type) {
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
		// Cash clicks ignore the slot and open the activity's purchase dialog. Any other type
		// value only plays the sound.
		if (type == ShopScene.TAB_POTION) {
			this.shop.purchasePotion(slot);
		} else if (type == ShopScene.TAB_SWORD) {
			this.shop.purchaseSword(slot);
		} else if (type == ShopScene.TAB_SKILL) {
			this.shop.upgradeSkill(slot);
		} else if (type == ShopScene.TAB_CASH) {
			((MainGameActivity) this.shop.activity).showPurchaseDialog();
		}
	}
}
