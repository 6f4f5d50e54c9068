/*
 * Shows GameConstants.inventory.getShields() as the skill list, reading it again on every call.
 * Each ArmorData is shown with its next price and a last-stage flag.
 */
package com.talvovex.scene;

import com.talvovex.data.ArmorData;
import com.talvovex.ui.ItemSource;
import com.talvovex.widget.UpgradeItemView;
import com.talvovex.app.GameConstants;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

class SkillItemSource implements ItemSource {
	final ShopScene shop;

	final String[] icons;

	SkillItemSource(ShopScene shop) {
		this.shop = shop;
		icons = new String[] { "skill_icon.png" };
	}

	@Override
	public int getCount() {
		ArrayList<ArmorData> items = GameConstants.inventory.getShields();
		// A null or empty list gives zero slots, and getItem then returns null, which leaves a
		// view unfilled.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int slot) {
		ArrayList<ArmorData> items = GameConstants.inventory.getShields();
		if (items != null && items.size() > 0) {
			return items.get(slot);
		} else {
			return null;
		}
	}

	@Override
	public Entity createEntity(RectangularShape recycle, Object item, int slot,
			float x, float y) {
		ArmorData data = (ArmorData) getItem(slot);
		UpgradeItemView view = null;
		if (recycle == null) {
			view = new UpgradeItemView(x, y, this.shop.activity);
			view.setListener(this.shop.itemClickListener);
			view.setIndex(ShopScene.TAB_SKILL);
		} else {
			view = (UpgradeItemView) recycle;
		}
		if (data != null) {
			view.setTitle(data.getName());
			// The subtitle is getIndices()[stage], the amount upgradeSkill charges next.
			view.setSubtitle("" + data.getIndices()[data.getStage()]);
			// There is one icon, so every slot gets skill_icon.png. The flag turns true once stage
			// reaches getCount() - 1, e.g. stage 4 of 5, where upgradeSkill stops.
			view.setLevelIcon("gfx/shop/" + icons[slot % icons.length],
					this.shop.activity, data.getStage() >= data.getCount() - 1 ? true
							: false);
			view.setButtonEnabled(true);
			// Status is set on every call, for new and reused views, from isActive and the same
			// last-stage flag.
			view.updateStatus(data.isActive(),
					data.getStage() >= data.getCount() - 1 ? true : false);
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
