package com.talvovex.enemy;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.AnimatedSprite;

class LootDropListener implements AnimatedSprite.IAnimationListener {

	final LootEntity owner;

	LootDropListener(LootEntity owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationFinished(final AnimatedSprite sprite) {
		// Fades from opaque to invisible over 1 s. The body is deactivated so it no longer takes
		// part in contacts.
		owner.sprite.registerEntityModifier(new AlphaModifier(1, 1.0f, 0));
		owner.body.setActive(false);
		owner.particles.setParticlesSpawnEnabled(false);

		// This is where loot will be created
		int rndMax = 0;
		if (owner.coinMin > 0) {
			rndMax += owner.coinWeight;
		}
		if (owner.hpAmount > 0) {
			rndMax += owner.hpWeight;
		}
		if (owner.keyAmount > 0) {
			rndMax += owner.keyWeight;
		}

		// spawn types: 3 key, 4 hp, 2 coins
		if (rndMax > 0) {
			int roll = owner.random.nextInt(rndMax) + 1;
			// Each kind present takes a share of the roll as long as its weight, in the order key,
			// hp, coins. When all three are present, rolls 1–10 give a key, 11–30 hp and 31–100
			// coins.
			int keyShare = owner.keyAmount > 0 ? owner.keyWeight : 0;
			int hpShare = owner.hpAmount > 0 ? owner.hpWeight : 0;
			if (roll <= keyShare) {
				// Spawns at the shape's centre. Keys and hp pass the same amount as min and max.
				owner.lootSink.onSpawn(CoinItem.TYPE_KEY,
						owner.keyAmount, owner.keyAmount, owner.shape.getX()
								+ owner.shape.getWidth() * 0.5f,
						owner.shape.getY() + owner.shape.getHeight() * 0.5f);
			} else if (roll <= keyShare + hpShare) {
				owner.lootSink.onSpawn(CoinItem.TYPE_HP, owner.hpAmount,
						owner.hpAmount, owner.shape.getX()
								+ owner.shape.getWidth() * 0.5f,
						owner.shape.getY() + owner.shape.getHeight() * 0.5f);
			} else {
				owner.lootSink.onSpawn(CoinItem.TYPE_COINS,
						owner.coinMin, owner.coinMax, owner.shape.getX()
								+ owner.shape.getWidth() * 0.5f,
						owner.shape.getY() + owner.shape.getHeight() * 0.5f);
			}
		}
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite sprite,
			int oldFrameIndex, int newFrameIndex) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite sprite,
			int remainingLoopCount, int initialLoopCount) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite sprite, int initialLoopCount) {
	}
}
