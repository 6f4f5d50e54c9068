/*
 * Draws a dimmed overlay holding a give-up image and two pulsing buttons labelled Back and Revive.
 * While visible it forwards each touch to whichever button contains it and swallows the touch, and
 * the click handling comes from listeners set through the two setters. dismiss detaches the
 * overlay and disposes everything inside it.
 */
package com.talvovex.scene;

import android.content.res.AssetManager;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;
import com.talvovex.ui.PulseButton;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GiveUpDialog extends Rectangle {
	private IFont font;
	PulseButton backButton;
	PulseButton reviveButton;
	Sprite giveUpSprite;
	Text reviveText;
	Text backText;

	public GiveUpDialog(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager, AssetManager assets,
			TextureManager textureManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		// Black at 45% opacity, so the game beneath stays visible but dimmed.
		setColor(0, 0, 0, 0.45f);
		
		this.font = FontHolder.getInstance().getStrokeFont();
		
		giveUpSprite = new Sprite(178, 190, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/giveup.png"), pVertexBufferObjectManager);
		
		backButton = new PulseButton(245, 320, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/no_button.png"), pVertexBufferObjectManager);
		// Both buttons use the same texture; only the text labels tell them apart.
		reviveButton = new PulseButton(480, 320, TextureCache.getInstance().loadTextureRegion(assets, textureManager, "gfx/ingame/no_button.png"), pVertexBufferObjectManager);
		
		backText = new Text(0, 0, font, "Back", pVertexBufferObjectManager);
		// Centres the label on its button: a button 120 wide with a label 60 wide puts the label
		// 30 in from the button's left.
		float newX = backButton.getX() + (backButton.getWidth() - backText.getWidth()) * 0.5f;
		float newY = backButton.getY() + (backButton.getHeight() - backText.getHeight()) * 0.5f;
		backText.setPosition(newX, newY);
		
		// This starting position is replaced at once by the centred one computed below.
		reviveText = new Text(reviveButton.getX() + 20, reviveButton.getY()+10, font, "Revive", pVertexBufferObjectManager);
		newX = reviveButton.getX() + (reviveButton.getWidth() - reviveText.getWidth()) * 0.5f;
		newY = reviveButton.getY() + (reviveButton.getHeight() - reviveText.getHeight()) * 0.5f;
		reviveText.setPosition(newX, newY);
		
		attachChild(giveUpSprite);
		attachChild(backButton);
		attachChild(reviveButton);
		// Labels are attached after the buttons so they draw on top of them.
		attachChild(backText);
		attachChild(reviveText);
	}
	
	public void dismiss() {
		clearEntityModifiers();
		clearUpdateHandlers();
		reset();
		detachSelf();
		
		// Always takes the first child, since each detach shifts the rest forward; every child is
		// disposed, not just removed.
		while (getChildCount() > 0) {
			IEntity entity = getFirstChild();
			detachChild(entity);
			entity.dispose();
		}
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Hidden, it reports the touch as unhandled so it can reach other touch areas.
		if (this.isVisible()) {
			if (backButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				backButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			if (reviveButton.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
				reviveButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
			// Returning true even when no button is hit keeps touches from passing to whatever
			// lies under the overlay.
			return true;
		}

		return false;
	}

	public void setBackListener(OnClickListener onClickListener) {
		backButton.setOnClickListener(onClickListener);
	}
	
	public void setReviveListener(OnClickListener onClickListener) {
		reviveButton.setOnClickListener(onClickListener);
	}
}
