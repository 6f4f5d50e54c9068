package com.talvovex.scene;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.talvovex.enemy.IntHolder;

/**
 * Box2D ray-cast callback that clears rayHit when a body of type 5 or 7 blocks the ray outside the
 * target's bounds.
 */
class LineOfSightCallback implements RayCastCallback {
    final IngameScene level;

    LineOfSightCallback(IngameScene level) {
        this.level = level;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point,
            Vector2 normal, float fraction) {
        Rect targetRect = level.hitTarget.getBounds();
        // Bodies without user data never block the ray. Any user data must be an IntHolder.
        if (fixture.getBody().getUserData() != null) {
            IntHolder type = (IntHolder) fixture.getBody().getUserData();
            // Physics coordinates are scaled to pixels before the hit test
            if (!targetRect.contains((int) (point.x * 32.0F),
                    (int) (point.y * 32.0F))) {
                if (type.value == 5 || type.value == 7) {
                    level.rayHit = false;
                    // 0 stops the ray cast
                    return 0;
                }
            }
        }
        // -1 ignores this fixture and continues
        return -1;

    }
}
