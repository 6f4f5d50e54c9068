/*
 * Upgrade list row on a frame sprite: a title, a cost board with a subtitle, an action button with
 * a status label over it, and a two-frame level icon. setLevelIcon picks the icon frame from its
 * flag. updateStatus shows BUY or UPGRADE, or, when bought and selected, hides the board,
 * subtitle, button and label altogether. Touches reach the button only while it is visible and
 * enabled, and a release tells the listener this view's slot and index. layout detaches and
 * disposes every child.
 */
package com.talvovex.widget;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;

public class UpgradeItemView extends ClippedSprite {

	private TiledItemSprite levelIcon;
	private IFont font;
	private ScrollingText titleLabel;
	private ClippedSprite costBoard;
	private ScrollingText subtitleLabel;
	ScrollingText statusLabel;
	private ItemClickListener listener;
	int index;
	private int slot;
	private BuyButton actionButton;

	public UpgradeItemView(float pX, float pY, BaseGameActivity activity) {
		super(pX, pY, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(), "gfx/shop/frame_item.png", TextureOptions.DEFAULT), activity
				.getVertexBufferObjectManager());
		font = FontHolder.getInstance().getStrokeFont();
		titleLabel = new ScrollingText(85, 30, 200, 20, FontHolder.getInstance().getWhiteFont(), "", 50, new TextOptions(HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		titleLabel.setColor(Color.WHITE);
		attachChild(titleLabel);

		costBoard = new ClippedSprite(300, 20, TextureCache.getInstance().loadTextureRegion(activity.getAssets(), activity.getTextureManager(),
				"gfx/shop/cash_board.png"), getVertexBufferObjectManager());
		attachChild(costBoard);
		subtitleLabel = new ScrollingText(350, 30, 200, 40, font, "", 15, new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		// Placed 20 to the right of the cost board's right edge.
		actionButton = new BuyButton(costBoard.getX() + costBoard.getWidth() + 20, 20, TextureCache.getInstance().loadTextureRegion(
				activity.getAssets(), activity.getTextureManager(), "gfx/shop/buy_button.png"), getVertexBufferObjectManager());
		// Starts at x 0 until updateStatus centres it over the button.
		statusLabel = new ScrollingText(0, 30, actionButton.getWidth() + 100, 40, font, "UPGRADE", 7, new TextOptions(HorizontalAlign.CENTER),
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

	/**
	 * The icon texture is read as two frames side by side; fake selects frame 1, otherwise frame
	 * 0.
	 */
	public void setLevelIcon(String path, BaseGameActivity activity, boolean fake) {
		TiledTextureRegion levelIconRegion = TextureCache.getInstance().loadTiledTextureRegionWithOptions(activity.getAssets(),
				activity.getTextureManager(), path, TextureOptions.DEFAULT, 2, 1);
		// The sprite is built and attached at (5, 13) on the first call only; later calls swap its
		// tiled region.
		if (levelIcon == null) {
			levelIcon = new TiledItemSprite(5, 13, levelIconRegion.getWidth(), levelIconRegion.getHeight(), levelIconRegion,
					getVertexBufferObjectManager());
			attachChild(levelIcon);
		}
		levelIcon.setTiledRegion(levelIconRegion);
		if (fake) {
			levelIcon.setCurrentTileIndex(1);
		} else {
			levelIcon.setCurrentTileIndex(0);
		}
	}

	public void setButtonEnabled(boolean enabled) {
		actionButton.setButtonEnabled(enabled);
	}

	public void updateStatus(boolean bought, boolean selected) {
		if (bought) {
			// Hiding the button here also blocks its touches, since onAreaTouched checks
			// isVisible.
			if (selected) {
				costBoard.setVisible(false);
				subtitleLabel.setVisible(false);
				actionButton.setVisible(false);
				statusLabel.setVisible(false);
			} else {
				statusLabel.setScale(0.9f);
				statusLabel.setText("UPGRADE");
				costBoard.setVisible(true);
				subtitleLabel.setVisible(true);
				actionButton.setVisible(true);
				statusLabel.setVisible(true);
			}
		} else {
			// Not bought sets BUY at full scale but leaves visibility unchanged, so parts hidden
			// by the bought-and-selected branch stay hidden.
			statusLabel.setScale(1f);
			statusLabel.setText("BUY");
		}
		// With the label 100 wider than the button, x lands 50 left of the button's x; y is
		// unchanged.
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

		// A press that slides off the button keeps reaching it while isPressed holds. A hidden or
		// disabled button leaves the touch unconsumed.
		if ((actionButton.contains(touchPositionInSceneCoord[0], touchPositionInSceneCoord[1]) || actionButton.isPressed())
				&& actionButton.isButtonEnabled() && actionButton.isVisible()) {
			actionButton.onAreaTouched(pSceneTouchEvent, touchPositionInButtonCoord[0], touchPositionInButtonCoord[1]);
			if (pSceneTouchEvent.isActionUp()) {
				actionButton.setColor(1, 1, 1);
				// Fires on release only; any other action tints the button to 0.9 grey.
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
