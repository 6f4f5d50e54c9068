/*
 * An animated collectible. Each frame while active, it checks whether its Player target's bounds
 * overlap its own; on overlap it calls the CompletionCallback and plays a pickup effect. It starts
 * inactive, and activate swaps in new texture regions, shows it and arms it. A secondary region,
 * if set, is animated as the effect until HideOnFinishListener hides the sprite.
 */
package com.talvovex.enemy;

import android.graphics.Rect;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.talvovex.callback.CompletionCallback;
import com.talvovex.enemy.sprite.Player;
import com.talvovex.widget.TiledItemSprite;

public class PickupSprite extends TiledItemSprite {
	public static final int STATE_PRIMARY = 1;
	public static final int STATE_SECONDARY = 2;

	/**
	 * False until activate; while false, onManagedUpdate only runs the animation.
	 */
	public boolean active = false;

	public Player target;

	private CompletionCallback listener;

	public int hitValue;
	public float duration;

	private ITiledTextureRegion primaryRegion;
	private ITiledTextureRegion secondaryRegion;

	public PickupSprite(float pX, float pY, float boundW, float boundH,
			ITiledTextureRegion primary, ITiledTextureRegion secondary,
			VertexBufferObjectManager vbm, Player target,
			CompletionCallback listener, int hitValue, float duration) {
		super(pX, pY, primary, vbm);
		this.target = target;
		this.listener = listener;
		this.hitValue = hitValue;
		this.duration = duration;
		this.primaryRegion = primary;
		this.secondaryRegion = secondary;
		// Starts animating at 200 ms per frame at construction, before it is activated.
		this.animate(200);
	}

	public void activate(final ITiledTextureRegion primary,
			final ITiledTextureRegion secondary, int hitValue, float duration) {
		this.hitValue = hitValue;
		this.duration = duration;
		this.primaryRegion = primary;
		this.secondaryRegion = secondary;
		this.setTiledRegion(primaryRegion);
		this.setVisible(true);
		active = true;
	}

	/**
	 * Padded by one pixel on each side, like AnimatedEntity.getBounds, so shapes that only touch
	 * already overlap.
	 */
	public Rect getBounds() {
		return new Rect((int) getX() - 1, (int) getY() - 1,
				(int) (getX() + getWidth() + 1), (int) (getY() + getHeight() + 1));
	}

	public void playPickupEffect() {
		// Inactive from here, so it is collected once. With a secondary region the effect plays
		// until HideOnFinishListener hides it; without one it hides at once.
		if (secondaryRegion != null) {
			active = false;
			this.setTiledRegion(secondaryRegion);
			this.animate(200, new HideOnFinishListener(this));
		} else {
			this.stopAnimation();
			this.setVisible(false);
			active = false;
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Without the active flag, a listener or a target, the collision test is skipped.
		if (!active || listener == null || target == null) {

			return;
		}
		// android.graphics.Rect.intersect is true only when the two rectangles share a positive
		// area.
		if (target.getBounds().intersect(this.getBounds())) {
			// The callback runs before playPickupEffect clears active, and clearing active keeps
			// the next frame from calling it again.
			listener.onComplete();
			playPickupEffect();
		}
	}
}
