/*
 * Routes Box2D contact starts to the game objects stored as body user data, which are read both as
 * IntHolder kind codes and as PhysicsEntity. Bodies without user data, and pairs of the same kind,
 * are ignored. Otherwise a kind-4 or kind-3 body gets onContactBegin, except with certain partner
 * kinds. Failing that, a kind-1 body gets onBodyHit with the other body.
 */
package com.talvovex.scene;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.talvovex.enemy.IntHolder;
import com.talvovex.enemy.PhysicsEntity;

class CollisionListener implements ContactListener {
	final TrainingScene game;

	CollisionListener(TrainingScene game) {
		this.game = game;
	}

	@Override
	public void beginContact(Contact contact) {
		Body body1 = contact.getFixtureA().getBody();
		Body body2 = contact.getFixtureB().getBody();

		if (body1.getUserData() == null || body2.getUserData() == null) {
			return;
		}
		IntHolder id1 = (IntHolder) body1.getUserData();
		IntHolder id2 = (IntHolder) body2.getUserData();

		if (id1.value == id2.value) {
			return;
		}

		// Body A is tested before body B, so when both qualify only A is notified. Example: kinds
		// 4 and 3 call onContactBegin on A; kinds 1 and 2 call onBodyHit on A with B.
		if ((id1.value == 4 && id2.value != 2)
				|| (id1.value == 3 && id2.value != 1 && id2.value != 9)) {
			((PhysicsEntity) body1.getUserData()).onContactBegin(contact);
		} else if ((id2.value == 4 && id1.value != 2)
				|| (id2.value == 3 && id1.value != 1 && id1.value != 9)) {
			((PhysicsEntity) body2.getUserData()).onContactBegin(contact);
		} else if (id1.value == 1) {
			((PhysicsEntity) body1.getUserData()).onBodyHit(body2);
		} else if (id2.value == 1) {
			((PhysicsEntity) body2.getUserData()).onBodyHit(body1);
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
