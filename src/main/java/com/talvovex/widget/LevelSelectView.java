/*
 * Level tile for a level-select screen: an icon, a lock overlay over it, a row of three two-frame
 * stars and a centred name label, all on a transparent clip rectangle. The constructor loads a
 * default icon and hides the stars. setLevel then swaps in the level's icon and shows either the
 * overlay or the stars, based on the locked flag and star count. setLevelName re-centres the label
 * after each text change. layout detaches and disposes every child.
 */
package com.talvovex.widget;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.FontHolder;

public class LevelSelectView extends ClipRectangle {

	private TiledItemSprite star1;
	private TiledItemSprite star2;
	private TiledItemSprite star3;
	private ScrollingText levelLabel;
	private ClippedSprite lockedOverlay;
	private ClippedSprite levelIcon;

	public LevelSelectView(float pX, float pY, float width, float height, BaseGameActivity context) {
		super(pX, pY, width, height, context.getVertexBufferObjectManager());
		setColor(Color.TRANSPARENT);
		final ITextureRegion levelRegion = TextureCache.getInstance().loadTextureRegion(context.getAssets(), context.getTextureManager(),
				"gfx/selectlevel/level1_1.png");
		// Icon and overlay sit at y 23, below the star row at y 0, whose stars are 32 apart along
		// x.
		levelIcon = new ClippedSprite(0, 23, levelRegion.getWidth(), levelRegion.getHeight(), levelRegion, getVertexBufferObjectManager());
		attachChild(levelIcon);

		lockedOverlay = new ClippedSprite(0, 23, TextureCache.getInstance().loadTextureRegion(context.getAssets(), context.getTextureManager(),
				"gfx/selectlevel/level_locked.png"), getVertexBufferObjectManager());
		attachChild(lockedOverlay);

		final TiledTextureRegion starRegion = TextureCache.getInstance().loadTiledTextureRegion(context.getAssets(), context.getTextureManager(),
				"gfx/selectlevel/star.png", 2, 1);
		star1 = new TiledItemSprite(0, 0, starRegion.getWidth(), starRegion.getHeight(), starRegion, getVertexBufferObjectManager());
		attachChild(star1);
		star2 = new TiledItemSprite(32, 0, starRegion.getWidth(), starRegion.getHeight(), starRegion, getVertexBufferObjectManager());
		attachChild(star2);
		star3 = new TiledItemSprite(64, 0, starRegion.getWidth(), starRegion.getHeight(), starRegion, getVertexBufferObjectManager());
		attachChild(star3);

		levelLabel = new ScrollingText(0, 0, width, height, FontHolder.getInstance().getStrokeFont(), "", 2, new TextOptions(HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		levelLabel.setColor(Color.WHITE);
		attachChild(levelLabel);
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
	}

	public void setLevelName(String levelName) {
		levelLabel.setText(levelName);
		// Centring uses the new text's width; the extra 12 moves the label off the exact centre
		// along y.
		levelLabel.setPosition((getWidth() - levelLabel.getWidth()) * 0.5f, (getHeight() - levelLabel.getHeight()) * 0.5f + 12);
	}

	public void setLevel(String levelIconPath, BaseGameActivity context, boolean isLocked, int starCount) {

		// The given path is relative to the gfx/selectlevel/ asset folder.
		final TextureRegion levelRegion = TextureCache.getInstance().loadTextureRegionWithOptions(context.getAssets(), context.getTextureManager(),
				"gfx/selectlevel/" + levelIconPath, TextureOptions.DEFAULT);
		levelIcon.replaceRegion(levelRegion);

		// A locked level shows only the overlay; the star tiles keep whatever frames they had
		// before.
		if (isLocked) {
			lockedOverlay.setVisible(true);
			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
		} else {
			lockedOverlay.setVisible(false);
			// Any nonzero count, negative ones included, shows all three stars; zero hides them.
			if (starCount == 0) {
				star1.setVisible(false);
				star2.setVisible(false);
				star3.setVisible(false);
			} else {
				star1.setVisible(true);
				star2.setVisible(true);
				star3.setVisible(true);
			}
			// Frame 1 is the unearned look and frame 0 the earned one. With starCount 2, stars one
			// and two get frame 0 and star three keeps frame 1. Counts above 3 behave like 3.
			star1.setCurrentTileIndex(1);
			star2.setCurrentTileIndex(1);
			star3.setCurrentTileIndex(1);
			if (starCount >= 1)
				star1.setCurrentTileIndex(0);
			if (starCount >= 2)
				star2.setCurrentTileIndex(0);
			if (starCount >= 3)
				star3.setCurrentTileIndex(0);
		}
	}

	@Override
	public void layout() {
		while (getChildCount() > 0) {
			IEntity child = getFirstChild();
			detachChild(child);
			child.dispose();
		}
	}
}
