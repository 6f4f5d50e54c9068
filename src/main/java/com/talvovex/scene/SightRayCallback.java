/*
 * Acts as a Box2D ray-cast callback. It clears the scene's rayHit flag and ends the cast when the
 * ray meets a kind-5 or kind-7 body outside the target's bounds; every other fixture is skipped.
 */
package com.talvovex.scene;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.talvovex.enemy.IntHolder;

class SightRayCallback implements RayCastCallback {
	final TrainingScene game;

	SightRayCallback(TrainingScene game) {
		this.game = game;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point,
			Vector2 normal, float fraction) {

		// The target bounds are in pixels, so the hit point is scaled by 32 before the containment
		// test.
		Rect rect = game.rayTarget.getBounds();

		if (fixture.getBody().getUserData() != null) {
			IntHolder id = (IntHolder) fixture.getBody().getUserData();
			// a blocking body outside the target area stops the ray
			if (!rect.contains((int) (point.x * 32), (int) (point.y * 32))
					&& (id.value == 5 || id.value == 7)) {
				game.rayHit = false;
				return 0;
			}
		}
		// -1 tells Box2D to ignore this fixture and continue; 0 ends the cast.
		return -1;
	}
}
