/*
 * Handles release of the character screen's back control: unless a slide is running, it rotates
 * the character sprites with slideForward and moves the selection one step up, cross-fading the
 * info panels.
 */
package com.talvovex.scene;

import org.andengine.entity.sprite.Sprite;

class BackCycleListener implements com.talvovex.callback.LifecycleListener {
	final CharacterSelectScreen screen;
	
	BackCycleListener(CharacterSelectScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void onRelease() {
		if (screen.animating == false){
			// The old panel is faded before the index changes, because getSelectedInfo reads
			// selectedIndex.
			screen.fadeSprite(screen.getSelectedInfo(), 1, 0);
			Sprite[] sprites = screen.getSlotSprites();
			screen.slideForward(sprites[0], sprites[1], sprites[2]);
			screen.selectedIndex++;
			// Wraps past 3 to 1, so the warrior (3) is followed by the archer (1).
			if (screen.selectedIndex > 3)
				screen.selectedIndex = 1;
			
			screen.fadeSprite(screen.getSelectedInfo(), 0, 1);		
		}
	}

	@Override
	public void onPress() {
	}
	
}
