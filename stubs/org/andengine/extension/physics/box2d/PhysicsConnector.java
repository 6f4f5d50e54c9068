// Stand-in for AndEngine's Box2D extension: keeps a shape centred on its body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.math.MathUtils;

public class PhysicsConnector {
    private final RectangularShape mShape;
    private final Body mBody;
    private final boolean mUpdatePosition;
    private final boolean mUpdateRotation;

    public PhysicsConnector(RectangularShape pShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        mShape = pShape;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mUpdateRotation = pUpdateRotation;
    }

    public Body getBody() {
        return mBody;
    }

    /** Puts the shape's centre at the body position in pixels (and copies the angle if asked). */
    void update() {
        if (mUpdatePosition) {
            Vector2 p = mBody.getPosition();
            float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO;
            // Half the size is read on every update here; AndEngine's connector takes it once when
            // built.
            mShape.setPosition(p.x * ratio - mShape.getWidth() * 0.5f, p.y * ratio - mShape.getHeight() * 0.5f);
        }
        if (mUpdateRotation) {
            mShape.setRotation(MathUtils.radToDeg(mBody.getAngle()));
        }
    }
}
