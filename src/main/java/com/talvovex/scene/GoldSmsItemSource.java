/*
 * Supplies the cash carousel with one slot, thumbnail goldSMS_1.png, and no data item. Its clicks
 * reach ShopItemClickListener as TAB_CASH.
 */
package com.talvovex.scene;

import com.talvovex.ui.ItemSource;
import com.talvovex.widget.BuyButtonView;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

class GoldSmsItemSource implements ItemSource {
	final ShopScene shop;

	GoldSmsItemSource(ShopScene shop) {
		this.shop = shop;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int slot) {
		return null;
	}

	@Override
	public Entity createEntity(RectangularShape recycle, Object item, int slot,
			float x, float y) {
		BuyButtonView view = null;
		// A new view is wired to the shop's listener and TAB_CASH once. A recycled view keeps that
		// wiring and only gets a new thumbnail and slot.
		if (recycle == null) {
			view = new BuyButtonView(x, y, this.shop.activity);
			view.setListener(this.shop.itemClickListener);
			view.setIndex(ShopScene.TAB_CASH);
		} else {
			view = (BuyButtonView) recycle;
		}

		view.setThumbnail("gfx/shop/goldSMS_" + (slot + 1) + ".png",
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
