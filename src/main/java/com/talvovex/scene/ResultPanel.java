/*
 * End-of-level results overlay: a translucent black rectangle holding a centered panel image,
 * three star tiles, four label and value rows, and menu, next and reset buttons. Callers fill it
 * through the setters, attach click handlers with the set...ClickListener methods, and call
 * release when done. setTargetScore starts a per-frame count-up of the score text in
 * onManagedUpdate. onAreaTouched forwards touches to the buttons while the panel is visible.
 */
package com.talvovex.scene;

import android.content.res.AssetManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;

public class ResultPanel extends Rectangle {
	ButtonSprite nextButton,menuButton,resetButton;
	TiledSprite star1,star2,star3;
	/**
	 * Score the count-up stops at; displayedScore is the value currently shown.
	 */
	int targetScore;
	int displayedScore;
	/**
	 * Count-up timer; -1 means the count-up has finished, and onManagedUpdate then skips it.
	 */
	float elapsedTime;
	private IFont font;

	Text goldValue,comboValue,enemiesValue,scoreValue;
	public ResultPanel(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager vbom,
			AssetManager assetManager, 
			TextureManager textureManager){
		super(pX, pY, pWidth, pHeight, vbom);
		// Black at 0.8 alpha, dimming whatever lies behind the panel.
		this.setColor(0f, 0f, 0f, 0.8f);
		
		font = FontHolder.getInstance().getHighlightFont();
		
		ITextureRegion resultPanelTexture = TextureCache.getInstance().loadTextureRegion(assetManager, textureManager, "gfx/ingame/bgResult.png");
		
		// Centers the panel image on a 960 by 640 screen; for example, a 600 px wide image gets x
		// = (960 - 600) * 0.5 = 180.
		Sprite resultPanel = new Sprite((960f - resultPanelTexture.getWidth())*.5f, (640f - resultPanelTexture.getHeight())*.5f, resultPanelTexture, vbom);
		
		// The menu button is centered on the panel, assuming a 146 px button width, and sits 180
		// px above the panel's bottom edge. Next sits to its right and reset to its left, each 20
		// px away.
		menuButton = new ButtonSprite(resultPanel.getX() + (resultPanel.getWidth() - 146f) * .5f + 0f, resultPanel.getY() + resultPanel.getHeight() - 180f,
				TextureCache.getInstance().loadTiledTextureRegion(assetManager, textureManager,  "gfx/ingame/btn_menu.png", 2, 1), vbom);
		menuButton.setScale(.7f);
		
		nextButton = new ButtonSprite(menuButton.getX() + menuButton.getWidth() + 20f + 0f, menuButton.getY(),
				TextureCache.getInstance().loadTiledTextureRegion(assetManager, textureManager,  "gfx/ingame/next.png", 2, 1), vbom);
		nextButton.setScale(.7f);
		
		resetButton = new ButtonSprite(menuButton.getX() - menuButton.getWidth() - 20f + 0f, menuButton.getY(),
				TextureCache.getInstance().loadTiledTextureRegion(assetManager, textureManager,  "gfx/ingame/btn_reset.png", 2, 1), vbom);
		resetButton.setScale(.7f);
		
		TiledTextureRegion starTexture = 
			TextureCache.getInstance().loadTiledTextureRegion(assetManager, textureManager, 
					"gfx/ingame/star.png",2, 1);
		// The three stars form a row centered on the panel, 75 px below its top, and each star
		// starts where the previous one ends.
		star1 = new TiledSprite(resultPanel.getX() + (resultPanel.getWidth() - 3f*starTexture.getWidth()) * .5f, 
				resultPanel.getY() + 75f, starTexture, vbom);
		
		star2 = new TiledSprite(star1.getX() + star1.getWidth(), 
				resultPanel.getY() + 75f, starTexture, vbom);
		
		star3 = new TiledSprite(star2.getX() + star2.getWidth(), 
				resultPanel.getY() + 75f, starTexture, vbom);
		
		Text goldLabel = new Text(0, 0, font, "Gold:", vbom);
		Text comboLabel = new Text(0, 0, font, "Max Combo:", vbom);
		Text enemiesLabel = new Text(0, 0, font, "Enemies Skilled:", vbom);
		Text scoreLabel = new Text(0, 0, font, "Your Score:", vbom);
		
		
		// Labels are right-aligned to the panel's vertical center line and stacked by their
		// heights, starting 225 px below the panel's top. Values start 20 px right of that line.
		float startX = resultPanel.getX() + resultPanel.getWidth()*.5f;
		float startY = resultPanel.getY() + 75f + 150f;
		goldLabel.setPosition(startX - goldLabel.getWidth(),startY);
		comboLabel.setPosition(startX - comboLabel.getWidth(),goldLabel.getY() + goldLabel.getHeight());
		enemiesLabel.setPosition(startX - enemiesLabel.getWidth(),comboLabel.getY() + comboLabel.getHeight());
		scoreLabel.setPosition(startX - scoreLabel.getWidth(),enemiesLabel.getY() + enemiesLabel.getHeight());
		
		
		// The last Text argument is the character capacity: gold holds 10 characters, combo and
		// enemies 3, and score 15.
		goldValue = new Text(startX + 20f, goldLabel.getY(), font, "0", 10, vbom);
		comboValue = new Text(startX + 20f, comboLabel.getY(), font, "0", 3, vbom);
		enemiesValue = new Text(startX + 20f, enemiesLabel.getY(), font, "0", 3, vbom);
		scoreValue = new Text(startX + 20f, scoreLabel.getY(), font, "0", 15, vbom);
		
		
		this.attachChild(resultPanel);
		this.attachChild(goldLabel);
		this.attachChild(comboLabel);
		this.attachChild(enemiesLabel);
		this.attachChild(scoreLabel);
		this.attachChild(goldValue);
		this.attachChild(comboValue);
		this.attachChild(enemiesValue);
		this.attachChild(scoreValue);
		this.attachChild(nextButton);
		this.attachChild(menuButton);
		this.attachChild(resetButton);
		this.attachChild(star1);
		this.attachChild(star2);
		this.attachChild(star3);
	}

	/**
	 * Stops modifiers and update handlers and detaches the panel from its parent. It then detaches
	 * and disposes one child at a time; detaching first makes the child count shrink, so the loop
	 * ends.
	 */
	public void release() {
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.reset();
		this.detachSelf();
		
		while (this.getChildCount() > 0) {
			IEntity shape = this.getFirstChild();
			this.detachChild(shape);
			shape.dispose();
		}
	}
	
	/**
	 * The first star count stars get tile 1 and the rest get tile 0. Any value other than 1 or 2,
	 * including 0 or 3, sets all three stars to tile 1.
	 */
	public void setStars(int star) {
		if(star ==1) {
			star1.setCurrentTileIndex(1);
			star2.setCurrentTileIndex(0);
			star3.setCurrentTileIndex(0);
		} else if (star == 2) {
			star1.setCurrentTileIndex(1);
			star2.setCurrentTileIndex(1);
			star3.setCurrentTileIndex(0);
		} else {
			star1.setCurrentTileIndex(1);
			star2.setCurrentTileIndex(1);
			star3.setCurrentTileIndex(1);
		}
	}
	
	public void setMenuClickListener(ButtonSprite.OnClickListener listener) {
		this.menuButton.setOnClickListener(listener);
	}

	/**
	 * Restarts the count-up from 0 toward the new target.
	 */
	public void setTargetScore(int targetScore) {
		this.targetScore = targetScore;
		this.displayedScore = 0;
		this.elapsedTime = 0;
		this.scoreValue.setText("0");
	}

	public void setResetClickListener(ButtonSprite.OnClickListener listener) {
		this.resetButton.setOnClickListener(listener);
	}

	/**
	 * Setting combo, enemies or gold also resets elapsedTime to 0, which turns onManagedUpdate
	 * back on. If the score already equals its target, the next frame ends the count-up again.
	 */
	public void setComboCount(int comboCount) {
		this.elapsedTime = 0;
		this.comboValue.setText(""+comboCount);
	}

	public void setNextClickListener(ButtonSprite.OnClickListener listener) {
		this.nextButton.setOnClickListener(listener);
	}

	public void setEnemiesKilled(int enemiesKilled) {
		this.elapsedTime = 0;
		this.enemiesValue.setText(""+enemiesKilled);
	}
	
	public void setGoldValue(int gold) {
		this.elapsedTime = 0;
		this.goldValue.setText(""+gold);
	}
	
	

	/**
	 * While visible, forwards the touch to each button whose contains check accepts the local
	 * coordinates, then returns true to consume it. A hidden panel returns false and lets the
	 * touch pass.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (isVisible()) {
			if (nextButton.contains(pTouchAreaLocalX,pTouchAreaLocalY)) {
				nextButton.onAreaTouched(pSceneTouchEvent,pTouchAreaLocalX, pTouchAreaLocalY);
			}
			if (menuButton.contains(pTouchAreaLocalX,pTouchAreaLocalY)) {
				menuButton.onAreaTouched(pSceneTouchEvent,pTouchAreaLocalX, pTouchAreaLocalY);
			}
			if (resetButton.contains(pTouchAreaLocalX,pTouchAreaLocalY)) {
				resetButton.onAreaTouched(pSceneTouchEvent,pTouchAreaLocalX, pTouchAreaLocalY);
			}
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Once 0.01 s has built up since the last reset, every frame adds 100, because elapsedTime is
	 * not reset after a step. Reaching or passing the target clamps the score to it and sets -1.
	 * For example, target 250 shows 100, 200, then 300 clamped to 250. Target 0 stops on the first
	 * frame.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (elapsedTime > -1) {
			elapsedTime += pSecondsElapsed;
			if (elapsedTime >= .01f && displayedScore < targetScore) {
				displayedScore += 100;
				scoreValue.setText(""+displayedScore);
			}
			if (displayedScore >= targetScore) {
				elapsedTime = -1;
				displayedScore = targetScore;
				scoreValue.setText(""+displayedScore);
			}
		}
	}
}
