/*
 * Receives clicks on listed entities, or a click that selects none.
 */
package com.talvovex.ui;

import org.andengine.entity.IEntity;

public interface ItemClickListener {

	void onNothingSelected(ItemSource source);

	void onItemClicked(ItemSource source, final IEntity entity, int itemIndex);

}
