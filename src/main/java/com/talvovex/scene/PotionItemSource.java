/*
 * Shows GameConstants.inventory.getSkills() in the potion list, reading it again on every call so
 * the list follows the inventory. createEntity builds or reuses a ShopItemView showing name, level
 * and a cycling icon.
 */
package com.talvovex.scene;

import com.talvovex.data.StatEntry;
import com.talvovex.ui.ItemSource;
import com.talvovex.widget.ShopItemView;
import com.talvovex.app.GameConstants;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

class PotionItemSource implements ItemSource {
	final ShopScene shop;

	final String[] icons;

	PotionItemSource(ShopScene shop) {
		this.shop = shop;
		icons = new String[] { "bm1.png", "bm2.png", "bm3.png", "bm4.png" };
	}

	@Override
	public int getCount() {
		ArrayList<StatEntry> items = GameConstants.inventory.getSkills();
		// A null or empty list counts as zero slots.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int slot) {
		ArrayList<StatEntry> items = GameConstants.inventory.getSkills();
		if (items != null && items.size() > 0) {
			// slot must be below getCount(); otherwise ArrayList.get throws
			// IndexOutOfBoundsException.
			return items.get(slot);
		} else {
			return null;
		}
	}

	@Override
	public Entity createEntity(RectangularShape recycle, Object item, int slot,
			float x, float y) {
		StatEntry data = (StatEntry) getItem(slot);
		ShopItemView view = null;
		if (recycle == null) {
			view = new ShopItemView(x, y, this.shop.activity);
			view.setListener(this.shop.itemClickListener);
			view.setIndex(ShopScene.TAB_POTION);
			// Only new views start with status (false, false); recycled ones keep whatever status
			// they had.
			view.updateStatus(false, false);
		} else {
			view = (ShopItemView) recycle;
		}
		if (data != null) {
			view.setTitle(data.getName());
			// The subtitle shows getLevel(), the same number purchasePotion charges.
			view.setSubtitle("" + data.getLevel());
			// Icons cycle by slot: slot 5 gives bm2.png, since 5 % 4 = 1.
			view.setThumbnail("gfx/shop/" + icons[slot % icons.length],
					this.shop.activity);
			view.setButtonEnabled(true);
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
