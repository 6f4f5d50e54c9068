/*
 * Feeds the level grid from the saved profile: the number of cells is the length of the current
 * chapter's score row, each item is that level's star count, and createEntity builds or refills a
 * LevelSelectView with image, lock state, stars and a label.
 */
package com.talvovex.scene;

import com.talvovex.widget.LevelSelectView;
import com.talvovex.ui.ItemSource;
import com.talvovex.app.GameConstants;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;

class LevelGridAdapter implements ItemSource {
	final LevelSelectScreen screen;
	final String[] levelImages;

	LevelGridAdapter(LevelSelectScreen scene) {
		this.screen = scene;
		// Twelve identical image names; createEntity indexes this array directly, so it needs at
		// least as many entries as getCount returns.
		levelImages = new String[] { "level1_1.png", "level1_1.png",
				"level1_1.png", "level1_1.png", "level1_1.png", "level1_1.png",
				"level1_1.png", "level1_1.png", "level1_1.png", "level1_1.png",
				"level1_1.png", "level1_1.png" };
	}

	@Override
	public int getCount() {
		return GameConstants.profile.scores[IngameScene.chapter].length;
	}

	@Override
	public Object getItem(int pIndex) {
		return GameConstants.profile.scores[IngameScene.chapter][pIndex];
	}

	@Override
	public Entity createEntity(RectangularShape entity, Object item, int index,
			float maxWidth, float maxHeight) {
		int stars = (Integer) getItem(index);
		LevelSelectView levelView;
		RectangularShape returnEntity = entity;
		// A null entity means a new cell is built; otherwise the existing view is refilled, so
		// everything set below overwrites its old state.
		if (entity == null) {
			levelView = new LevelSelectView(maxWidth, maxHeight,
					getOffsetX(index), getOffsetY(index), this.screen.activity);
			returnEntity = levelView;

		} else {
			levelView = (LevelSelectView) entity;
		}

		// A stage past the unlock point is locked.
		boolean isLocked = GameConstants.profile.isLocked(
				IngameScene.chapter, index);

		levelView.setLevel(this.levelImages[index], this.screen.activity,
				isLocked, stars);

		// The label is one-based: index 0 shows 1.
		levelView.setLevelName(index + 1 + "");
		return returnEntity;
	}

	@Override
	public float getOffsetX(int index) {
		return 111;
	}

	@Override
	public float getOffsetY(int index) {
		return 133;
	}

}
