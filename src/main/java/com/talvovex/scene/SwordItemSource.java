/*
 * Shows GameConstants.inventory.getWeapons() as the sword list, reading it again on every call.
 * Each ShieldData fills a new or reused ShopItemView.
 */
package com.talvovex.scene;

import com.talvovex.data.ShieldData;
import com.talvovex.ui.ItemSource;
import com.talvovex.widget.ShopItemView;
import com.talvovex.app.GameConstants;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

class SwordItemSource implements ItemSource {
	final ShopScene shop;

	final String[] icons;

	SwordItemSource(ShopScene shop) {
		this.shop = shop;
		icons = new String[] { "blue_sword.png", "emerald_sword.png",
				"gold_sword.png", "owl_sword.png" };
	}

	@Override
	public int getCount() {
		ArrayList<ShieldData> items = GameConstants.inventory.getWeapons();
		// A null or empty list gives zero slots. getItem then returns null, and createEntity
		// leaves the view as it was.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int slot) {
		ArrayList<ShieldData> items = GameConstants.inventory.getWeapons();
		if (items != null && items.size() > 0) {
			return items.get(slot);
		} else {
			return null;
		}
	}

	@Override
	public Entity createEntity(RectangularShape recycle, Object item, int slot,
			float x, float y) {
		ShieldData data = (ShieldData) getItem(slot);
		ShopItemView view = null;
		if (recycle == null) {
			view = new ShopItemView(x, y, this.shop.activity);
			view.setListener(this.shop.itemClickListener);
			view.setIndex(ShopScene.TAB_SWORD);
		} else {
			view = (ShopItemView) recycle;
		}
		if (data != null) {
			view.setTitle(data.getName());
			// The subtitle is always getIndices()[0], whatever the item's stage.
			view.setSubtitle("" + data.getIndices()[0]);
			// Four icons cycle by slot: slot 6 gives gold_sword.png, since 6 % 4 = 2.
			view.setThumbnail("gfx/shop/" + icons[slot % 4],
					this.shop.activity);
			view.setButtonEnabled(true);
			// Status is set on every call, for new and reused views, from isActive and isLocked.
			view.updateStatus(data.isActive(), data.isLocked());
			view.setSlot(slot);
		}
		return view;
	}

	@Override
	public float getOffsetX(int slot) {
		return 635f;
	}

	@Override
	public float getOffsetY(int slot) {
		return 102f;
	}
}
