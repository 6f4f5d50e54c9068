/*
 * Shop list row built on a frame sprite: a title, a cash board with a subtitle on it, an action
 * button, a status label over the button and, once set, a thumbnail. updateStatus picks the label
 * text from the bought and selected flags and centres it on the button horizontally. Touches are
 * routed to the button, and on release the listener receives this view, its slot and its index.
 * layout detaches and disposes every child.
 */
package com.talvovex.widget;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;

public class ShopItemView extends ClippedSprite {

	private ClippedSprite thumbnail;
	private IFont font;
	private ScrollingText titleLabel;
	private ClippedSprite cashBoard;
	private ScrollingText subtitleLabel;
	ScrollingText statusLabel;
	private ItemClickListener listener;
	int index;
	private int slot;
	private BuyButton actionButton;

	public ShopItemView(float pX, float pY, BaseGameActivity activity) {
		super(pX, pY, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(), "gfx/shop/frame_item.png", TextureOptions.DEFAULT), activity
				.getVertexBufferObjectManager());
		font = FontHolder.getInstance().getStrokeFont();
		titleLabel = new ScrollingText(85, 30, 200, 20, FontHolder.getInstance().getWhiteFont(), "", 50, new TextOptions(HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		titleLabel.setColor(Color.WHITE);
		attachChild(titleLabel);

		cashBoard = new ClippedSprite(300, 20, TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(),
				"gfx/shop/cash_board.png"), getVertexBufferObjectManager());
		attachChild(cashBoard);
		subtitleLabel = new ScrollingText(350, 30, 200, 40, font, "", 15, new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		// The button sits 20 to the right of the cash board's right edge, so its x follows the
		// board texture's width.
		actionButton = new BuyButton(cashBoard.getX() + cashBoard.getWidth() + 20, 20, TextureCache.getInstance().loadTextureRegion(
				activity.getAssets(), activity.getTextureManager(), "gfx/shop/buy_button.png"), getVertexBufferObjectManager());
		// Created at x 0; it sits over the button only after updateStatus has positioned it.
		statusLabel = new ScrollingText(0, 30, actionButton.getWidth() + 100, 40, font, "EQUIPPED", 8, new TextOptions(HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		attachChild(actionButton);
		attachChild(subtitleLabel);
		attachChild(statusLabel);
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(String text) {
		this.titleLabel.setText(text);
	}

	public void setThumbnail(String path, BaseGameActivity activity) {
		ITextureRegion thumbnailRegion = TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(), path);
		if (thumbnail == null) {
			// Built once, on the first call, at (5, 13) with the first region's size; later calls
			// only replace the region.
			thumbnail = new ClippedSprite(5, 13, thumbnailRegion.getWidth(), thumbnailRegion.getHeight(), thumbnailRegion,
					getVertexBufferObjectManager());
			attachChild(thumbnail);
		}
		thumbnail.replaceRegion(thumbnailRegion);
	}

	public void setButtonEnabled(boolean enabled) {
		actionButton.setButtonEnabled(enabled);
	}

	/**
	 * Bought and selected shows EQUIPPED at 0.8 scale; bought alone shows EQUIP; not bought shows
	 * BUY. The last two use full scale, and selected is ignored when not bought.
	 */
	public void updateStatus(boolean bought, boolean selected) {
		if (bought) {
			if (selected) {
				statusLabel.setScale(0.8f);
				statusLabel.setText("EQUIPPED");
			} else {
				statusLabel.setScale(1f);
				statusLabel.setText("EQUIP");
			}
		} else {
			statusLabel.setScale(1f);
			statusLabel.setText("BUY");
		}
		// The label is 100 wider than the button, so x becomes the button's x minus 50; y is kept.
		statusLabel.setPosition(actionButton.getX() + (actionButton.getWidth() - statusLabel.getWidth()) * 0.5f, statusLabel.getY());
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

	public void setSubtitle(String subtitle) {
		subtitleLabel.setText(subtitle);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean consumed = true;
		float[] parentCoordinates = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
		final float x = parentCoordinates[0];
		final float y = parentCoordinates[1];

		final float[] touchPositionInSceneCoord = { x, y };
		final float[] touchPositionInButtonCoord = actionButton.convertSceneToLocalCoordinates(touchPositionInSceneCoord[0],
				touchPositionInSceneCoord[1]);

		// isPressed keeps a press that drifts off the button routed to it until release; otherwise
		// the touch is left unconsumed.
		if ((actionButton.contains(touchPositionInSceneCoord[0], touchPositionInSceneCoord[1]) || actionButton.isPressed())
				&& actionButton.isButtonEnabled()) {
			actionButton.onAreaTouched(pSceneTouchEvent, touchPositionInButtonCoord[0], touchPositionInButtonCoord[1]);
			if (pSceneTouchEvent.isActionUp()) {
				actionButton.setColor(1, 1, 1);
				// Fires on every release that reaches the enabled button, after its colour is
				// reset from the 0.9 pressed tint.
				if (listener != null)
					listener.onItemClick(this, slot, index);
			} else {
				actionButton.setColor(0.9f, 0.9f, 0.9f);
			}
		} else {
			consumed = false;
		}
		return consumed;
	}
}
