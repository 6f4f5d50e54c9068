/*
 * Switches the shop to the tapped tab's tag and plays a button sound. The selected flag is
 * ignored, so any notification shows that tab again.
 */
package com.talvovex.scene;

import com.talvovex.widget.TabButton;
import com.talvovex.widget.TabListener;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

class TabChangeListener implements TabListener {
	final ShopScene shop;

	TabChangeListener(ShopScene shop) {
		this.shop = shop;
	}

	@Override
	public void onTabChanged(TabButton tab, boolean selected) {
		this.shop.showTab(tab.getTag());
		SoundPlayer.getInstance().playSound(Sounds.BUTTON);
	}
}
