/*
 * Locks the character screen's cycle controls during a slide: attached to each move modifier, it
 * sets the screen's animating flag when a move starts and clears it when one finishes.
 */
package com.talvovex.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ModifierLockListener implements IEntityModifierListener {
	final CharacterSelectScreen screen;
	
	ModifierLockListener(CharacterSelectScreen screen){
		this.screen = screen;
	}
	/**
	 * Both lock methods ignore their arguments and only change the shared flag.
	 */
	public void lockInput(final IModifier<IEntity> pEntityModifier,final IEntity pEntity) {
		screen.animating = true;
	}

	public void unlockInput(final IModifier<IEntity> pEntityModifier,final IEntity pEntity) {
		screen.animating = false;
	}
	@Override
	public void onModifierFinished(IModifier<IEntity> modifier,
			IEntity pItem) {
		unlockInput(modifier, pItem);		
	}
	@Override
	public void onModifierStarted(IModifier<IEntity> modifier,
			IEntity pItem) {
		lockInput(modifier, pItem);
	}
	
}
