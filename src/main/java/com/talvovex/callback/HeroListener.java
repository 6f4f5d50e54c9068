/*
 * Callbacks for the hero's death, health, respawn, drag, goal, gate and checkpoint events. The
 * position events carry a Vector2.
 */
package com.talvovex.callback;

import com.badlogic.gdx.math.Vector2;

/**
 * onGateTouched takes an untyped Object, so implementers must cast it themselves.
 */
public interface HeroListener {

	public void onHeroDied ();

	public void onHealthChanged (float fraction);

	void onRespawned (Vector2 p);

	void onDragMove (Vector2 p);

	void onGoalReached (Vector2 p);

	void onGateTouched (Object gate);

	void onCheckpointReached(Vector2 p);

}
