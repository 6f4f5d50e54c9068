/*
 * Callback that binds one source item to its displayed entity.
 */
package com.talvovex.ui;

import org.andengine.entity.IEntity;

public interface ItemBinder {

	public void bindItem(ItemSource source, IEntity item, int itemIndex);
	
}
