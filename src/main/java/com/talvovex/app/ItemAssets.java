/*
 * Holds the asset path of the item icon image.
 */
package com.talvovex.app;

public class ItemAssets {
	public static final String ITEM_ICON_PATH = "gfx/items/co.png";
}
