package com.talvovex.widget;

/**
 * Receives a touch on a BuyButton, along with the touch's x and y coordinates.
 */
public interface TouchCallback {
	public void onTouch(BuyButton targetShape, float touchX, float touchY);
}
