/*
 * Draws a yes/no prompt as a black rectangle at 0.45 alpha. The rectangle holds a centred message
 * and two buttons with YES and NO labels. Callers set the text with setMessage and the two click
 * handlers with setYesListener and setNoListener. onAreaTouched passes touches to the buttons only
 * while the dialog is visible. dismiss takes it down for good.
 */
package com.talvovex.scene;

import android.content.res.AssetManager;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class ConfirmDialog extends Rectangle {

	Text messageText;
	ButtonSprite yesButton;
	ButtonSprite noButton;
	private IFont font;

	public ConfirmDialog(final float pX, final float pY, final float pWidth,
			final float pHeight, VertexBufferObjectManager vbo,
			AssetManager assets, TextureManager textureManager) {
		super(pX, pY, pWidth, pHeight, vbo);
		this.setColor(0, 0, 0, 0.45f);

		font = FontHolder.getInstance().getPlainFont();
		// Starts empty at a provisional spot, because setMessage recentres it; 50 is the number of
		// characters reserved for the text.
		messageText = new Text(85f, 10f, font, "", 50, new TextOptions(
				HorizontalAlign.CENTER), getVertexBufferObjectManager());

		// Both buttons load the same image, cut into one tile for yes and two columns for no.
		yesButton = new ButtonSprite(
				0,
				0,
				TextureCache.getInstance().loadTiledTextureRegionWithOptions(
						assets, textureManager, "gfx/shop/btn_buy.png",
						TextureOptions.DEFAULT, 1, 1), vbo);
		noButton = new ButtonSprite(
				0,
				0,
				TextureCache.getInstance().loadTiledTextureRegionWithOptions(
						assets, textureManager, "gfx/shop/btn_buy.png",
						TextureOptions.DEFAULT, 2, 1), vbo);

		// Yes is centred across a width of 960, and no sits one button-width to its left. With
		// 200-wide buttons, yes x = 380 and no x = 180, so the two touch edge to edge.
		noButton.setPosition(
				(960 - noButton.getWidth()) * 0.5f - noButton.getWidth(),
				(640 - noButton.getHeight()) * 0.5f);
		yesButton.setPosition((960 - yesButton.getWidth()) * 0.5f,
				(640 - yesButton.getHeight()) * 0.5f);

		Text yesText = new Text(0, 0, font, "YES", vbo);
		Text noText = new Text(0, 0, font, "NO", vbo);

		// Each label is centred from its button's position and size, so the labels follow if the
		// buttons move.
		yesText.setPosition(
				yesButton.getX() + (yesButton.getWidth() - yesText.getWidth())
						* 0.5f,
				yesButton.getY()
						+ (yesButton.getHeight() - yesText.getHeight()) * 0.5f);
		noText.setPosition(
				noButton.getX() + (noButton.getWidth() - noText.getWidth())
						* 0.5f,
				noButton.getY()
						+ (noButton.getHeight() - noText.getHeight()) * 0.5f);

		attachChild(yesButton);
		attachChild(noButton);
		attachChild(messageText);
		attachChild(yesText);
		attachChild(noText);
	}

	/**
	 * Detaches the dialog and disposes every child one by one. The fields still point at the
	 * disposed children, so a dismissed dialog is not shown again.
	 */
	public void dismiss() {
		clearEntityModifiers();
		clearUpdateHandlers();
		reset();
		detachSelf();
		while (getChildCount() > 0) {
			IEntity e = getFirstChild();
			detachChild(e);
			e.dispose();
		}
	}

	/**
	 * The message is centred horizontally, then raised by its own height above the vertical
	 * centre. A 40-high message lands at y = (640 - 40) / 2 - 40 = 260.
	 */
	public void setMessage(String message) {
		messageText.setText(message);
		messageText.setPosition((960 - messageText.getWidth()) * 0.5f, (640
				- messageText.getHeight()) * 0.5f
				- messageText.getHeight());
	}

	public void setYesListener(OnClickListener listener) {
		yesButton.setOnClickListener(listener);
	}

	public void setNoListener(OnClickListener listener) {
		noButton.setOnClickListener(listener);
	}

	/**
	 * A visible dialog consumes every touch (returns true), even outside the buttons; a hidden one
	 * returns false so the touch passes on.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (this.isVisible()) {
			if (yesButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				yesButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			if (noButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				noButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
			return true;
		}
		return false;
	}
}
