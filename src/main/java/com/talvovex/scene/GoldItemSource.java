/*
 * Supplies three fixed gold-pack slots with thumbnails gold_1.png to gold_3.png. There is no data
 * item, so only the slot number matters.
 */
package com.talvovex.scene;

import com.talvovex.ui.ItemSource;
import com.talvovex.widget.BuyButtonView;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

class GoldItemSource implements ItemSource {
	final ShopScene shop;

	GoldItemSource(ShopScene shop) {
		this.shop = shop;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object getItem(int slot) {
		return null;
	}

	@Override
	public Entity createEntity(RectangularShape recycle, Object item, int slot,
			float x, float y) {
		BuyButtonView view = null;
		// Only a new view gets the click listener and the TAB_CASH index. A recycled view keeps
		// those and gets just a new thumbnail and slot.
		if (recycle == null) {
			view = new BuyButtonView(x, y, this.shop.activity);
			view.setListener(this.shop.itemClickListener);
			view.setIndex(ShopScene.TAB_CASH);
		} else {
			view = (BuyButtonView) recycle;
		}

		view.setThumbnail(
				"gfx/shop/gold_" + (slot + 1) + ".png",
				this.shop.activity);
		view.setButtonEnabled(true);
		view.setSlot(slot);
		return view;
	}

	@Override
	public float getOffsetX(int slot) {
		return 204f;
	}

	@Override
	public float getOffsetY(int slot) {
		return 365f;
	}
}
