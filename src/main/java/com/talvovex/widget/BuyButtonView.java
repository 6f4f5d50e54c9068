/*
 * Shop tile that shows a buy button with a centred BUY label and, once set, a thumbnail, all as
 * children of a transparent 204 by 365 clip rectangle. Touches arrive through onAreaTouched, are
 * converted into the button's own coordinates and forwarded to it. On release the listener gets
 * this view's slot and index, which callers set beforehand with setSlot and setIndex. layout
 * detaches and disposes every child.
 */
package com.talvovex.widget;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;

public class BuyButtonView extends ClipRectangle {

	private ClippedSprite thumbnail;
	private IFont font;
	ScrollingText priceLabel;
	private ItemClickListener listener;
	/**
	 * Passed unchanged to the listener, together with slot, on each release over the enabled
	 * button.
	 */
	int index;
	private int slot;
	private BuyButton buyButton;

	public BuyButtonView(float pX, float pY, BaseGameActivity activity) {
		super(pX, pY, 204, 365, activity.getVertexBufferObjectManager());
		setColor(0, 0, 0, 0);
		font = FontHolder.getInstance().getStrokeFont();
		buyButton = new BuyButton(37, 312, TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(),
				"gfx/shop/buy_button.png"), getVertexBufferObjectManager());
		priceLabel = new ScrollingText(0, 0, buyButton.getWidth() + 100, 50, font, "BUY", 3, new TextOptions(HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		priceLabel.setText("BUY");
		// The label is 100 wider than the button, so this puts it 50 left of the button's x.
		// Vertically it is centred on the button's height.
		priceLabel.setPosition(buyButton.getX() + (buyButton.getWidth() - priceLabel.getWidth()) * 0.5f,
				buyButton.getY() + (buyButton.getHeight() - priceLabel.getHeight()) * 0.5f);
		attachChild(buyButton);
		attachChild(priceLabel);
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setThumbnail(String path, BaseGameActivity activity) {
		ITextureRegion thumbnailRegion = TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(), path);
		// Only the first call builds and attaches the sprite, sized from that first region. Later
		// calls reuse it and just swap the region.
		if (thumbnail == null) {
			thumbnail = new ClippedSprite(0, 0, thumbnailRegion.getWidth(), thumbnailRegion.getHeight(), thumbnailRegion,
					getVertexBufferObjectManager());
			attachChild(thumbnail);
		}
		thumbnail.replaceRegion(thumbnailRegion);
	}

	public void setButtonEnabled(boolean enabled) {
		buyButton.setButtonEnabled(enabled);
	}

	@Override
	public void layout() {
		while (getChildCount() > 0) {
			IEntity child = getFirstChild();
			detachChild(child);
			child.dispose();
		}
	}

	public void setIndex(int i) {
		this.index = i;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean consumed = true;
		float[] parentCoordinates = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
		final float x = parentCoordinates[0];
		final float y = parentCoordinates[1];

		final float[] touchPositionInSceneCoord = { x, y };
		final float[] touchPositionInButtonCoord = buyButton.convertSceneToLocalCoordinates(touchPositionInSceneCoord[0], touchPositionInSceneCoord[1]);

		// A press that slides off the button still reaches it while isPressed holds, so the
		// release is delivered. A disabled button gets nothing.
		if ((buyButton.contains(touchPositionInSceneCoord[0], touchPositionInSceneCoord[1]) || buyButton.isPressed())
				&& buyButton.isButtonEnabled()) {
			buyButton.onAreaTouched(pSceneTouchEvent, touchPositionInButtonCoord[0], touchPositionInButtonCoord[1]);
			if (pSceneTouchEvent.isActionUp()) {
				buyButton.setColor(1, 1, 1);
				if (listener != null)
					listener.onItemClick(this, slot, index);
			} else {
				buyButton.setColor(0.9f, 0.9f, 0.9f);
			}
		} else {
			// Left unconsumed so the touch can go on to other touch areas.
			consumed = false;
		}
		return consumed;
	}

}
