// Stand-in for AndEngine's Box2D extension: a gdx-box2d World that steps as an update handler and
// moves the shapes of its registered connectors after each step.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class PhysicsWorld implements IUpdateHandler {
    /** Pixels per metre. */
    static final float PIXEL_TO_METER_RATIO = 32;

    static {
        Box2D.init();
    }

    protected final World mWorld;
    protected final int mVelocityIterations;
    protected final int mPositionIterations;
    private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();

    /**
     * Only a subclass can build a world here, since this constructor is protected; AndEngine's
     * constructor with these parameters is public.
     */
    protected PhysicsWorld(Vector2 pGravity, boolean pAllowSleep, int pVelocityIterations, int pPositionIterations) {
        mWorld = new World(pGravity, pAllowSleep);
        mVelocityIterations = pVelocityIterations;
        mPositionIterations = pPositionIterations;
    }

    /** Steps the world by the elapsed time, then updates the connectors. */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
        updateConnectors();
    }

    protected void updateConnectors() {
        for (int i = 0; i < mPhysicsConnectors.size(); i++) {
            mPhysicsConnectors.get(i).update();
        }
    }

    @Override
    public void reset() {
    }

    public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        mPhysicsConnectors.add(pPhysicsConnector);
    }

    public void unregisterPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        mPhysicsConnectors.remove(pPhysicsConnector);
    }

    public Body createBody(BodyDef pDef) {
        return mWorld.createBody(pDef);
    }

    /** Destroys the body and drops the connectors bound to it (gdx reuses Body objects). */
    public void destroyBody(Body pBody) {
        // AndEngine's destroyBody only destroys the Box2D body and leaves connectors registered;
        // this stub also removes them.
        for (int i = mPhysicsConnectors.size() - 1; i >= 0; i--) {
            if (mPhysicsConnectors.get(i).getBody() == pBody) {
                mPhysicsConnectors.remove(i);
            }
        }
        mWorld.destroyBody(pBody);
    }

    /** A snapshot of the world's bodies. */
    public Iterator<Body> getBodies() {
        // AndEngine hands out the world's live body iterator; this stub copies the bodies into a
        // new Array first.
        Array<Body> bodies = new Array<Body>(mWorld.getBodyCount());
        mWorld.getBodies(bodies);
        return bodies.iterator();
    }

    public void rayCast(RayCastCallback pCallback, Vector2 pFrom, Vector2 pTo) {
        mWorld.rayCast(pCallback, pFrom, pTo);
    }

    public void setContactListener(ContactListener pListener) {
        mWorld.setContactListener(pListener);
    }
}
