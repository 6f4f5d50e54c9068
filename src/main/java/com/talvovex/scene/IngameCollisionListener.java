/*
 * Only beginContact acts. It drops pairs where a body has no tag or both tags are equal, then
 * gives the contact to at most one body. A type 4 or type 3 body gets onContactBegin with the
 * whole contact; failing that, a type 1 body gets onBodyHit with the other body. End and solve
 * events are ignored, so no body is told when a contact ends.
 */
package com.talvovex.scene;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.talvovex.enemy.IntHolder;
import com.talvovex.enemy.PhysicsEntity;

/**
 * Routes begin-contact events by the IntHolder type value stored as body user data.
 */
class IngameCollisionListener implements ContactListener {
    final IngameScene level;

    IngameCollisionListener(IngameScene level) {
        this.level = level;
    }

    @Override
    public void beginContact(Contact contact) {
        // Traces: A 4 and B 7 calls A's onContactBegin. A 3 and B 4 also calls only A's, since A
        // is tested first. A 1 and B 3 fails both contact tests and calls A's onBodyHit(bodyB). A
        // 4 and B 2 calls nothing.
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // Contacts involving a body without user data are ignored.
        if (bodyA.getUserData() == null || bodyB.getUserData() == null)
        {
            return;
        }
        // User data must be an IntHolder. Where a handler runs, it must also be a PhysicsEntity,
        // or the cast throws.
        IntHolder holderA = (IntHolder) bodyA.getUserData();
        IntHolder holderB = (IntHolder) bodyB.getUserData();

        // Bodies of the same type never react to each other.
        if (holderA.value == holderB.value) {
            // Same-type pairs such as two type 1 bodies stop here before any handler is chosen.
            return;
        }

        // && binds tighter than ||. Type 4 reacts to anything but 2, and type 3 to anything but 1
        // or 9. A is tested first, so at most one handler fires per contact.
        if (holderA.value == 4
                && holderB.value != 2
                || holderA.value == 3
                && (holderB.value != 1
                        && holderB.value != 9)) {
            ((PhysicsEntity) bodyA.getUserData()).onContactBegin(contact);
        } else if (
        holderB.value == 4
                && holderA.value != 2
                || holderB.value == 3
                && (holderA.value != 1
                && holderA.value != 9)) {
            ((PhysicsEntity) bodyB.getUserData()).onContactBegin(contact);
        } else if (holderA.value == 1) {
            ((PhysicsEntity) bodyA.getUserData()).onBodyHit(bodyB);
        } else if (holderB.value == 1) {
            ((PhysicsEntity) bodyB.getUserData()).onBodyHit(bodyA);
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactimpulse) {
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
    }
}
