/*
 * Drives a ground enemy that walks back and forth inside a horizontal zone near its spawn point
 * and attacks the player when in range. Each think call first picks a facing: toward the player
 * when the player is fully inside the zone, otherwise reversing at the zone edges. It then
 * measures from its front edge to the player's centre. In range it stops and hands a two-point
 * attack path to the path callback on a timer; out of range it walks.
 */
package com.talvovex.enemy.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.PathCallback;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.enemy.EnemyType;

import java.util.ArrayList;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TileMap;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class PatrolActor extends Enemy {

	/**
	 * May be null; attack timing and stopping still run, but no path is sent.
	 */
	private PathCallback pathRenderer;

	public PatrolActor(BodyType bodyType, FixtureDef fixtureDef,
			PhysicsWorld physicsWorld, SimpleBaseGameActivity game,
			TileMap tileMap, int maxJumps, TMXObject tmx,
			SpriteAnimations animations, EnemyType enemyType, Player player,
			SpawnCallback spawnCallback, PathCallback pathRenderer) {
		super(bodyType, fixtureDef, physicsWorld, game, tileMap, maxJumps, tmx,
				animations, enemyType, player, spawnCallback);
		this.pathRenderer = pathRenderer;
	}

	@Override
	protected void think(float mSecondsElapsed) {
		// Zone example: spawn x 400, patrolOffset 100 and zoneWidth 300 give a zone from x 300 to
		// x 600.
		float patrolMinX = getSpawnPosition().x - patrolOffset;
		float patrolMaxX =patrolMinX+ zoneWidth;

		
		// The player counts as inside only when both its left and right edges lie within the zone.
		if (player.getX2() >= patrolMinX && player.getRight() <= patrolMaxX) {
			if (body.getPosition().x > player.getBody().getPosition().x) {
				faceLeft();
			} else {
				faceRight();
			}
		} else {
			// With no player in the zone, facing changes only at an edge, so the actor keeps its
			// direction between the edges.
			if (getX2() <= patrolMinX) {
				faceRight();
			} else if (getRight() >= patrolMaxX) {
				faceLeft();
			}
		}

		// Distance is taken from the edge the actor faces, so attack range counts from its front.
		float dist = TileMapUtils.distance(player.getCenterX(),
				facingRight ? getRight() : getX2(), player.getCenterY(),
				getCenterY());

		// attackTimer -1 means not engaged. On entering range the actor stops and attacks at once,
		// then repeats every attackDelay seconds; leaving range resumes walking and clears the
		// timer.
		if (dist <= config.attackRange) {
			if (attackTimer == -1) {
				attackTimer = 0;
				stopWalk(true);
				sendAttackPath();
			} else if (attackTimer >= config.attackDelay) {
				sendAttackPath();
				attackTimer = 0;
			} else {
				attackTimer += mSecondsElapsed;
			}
		} else {
			walk();
			attackTimer = -1;
		}
	}

	// Sends a path from this actor to the player, with the attack animation settings.
	private void sendAttackPath() {
		if (pathRenderer != null) {
			ArrayList<Vector2> path = new ArrayList<Vector2>();
			Vector2 v1 = new Vector2();
			if (facingRight) {
				v1.set(getRight(), getCenterY());
			} else {
				v1.set(getX2(), getCenterY());
			}

			Vector2 v2 = new Vector2();
			v2.set(player.getCenterX(), player.getCenterY());

			path.add(v1);
			path.add(v2);

			AnimationConfig animator = new AnimationConfig(config.projectileId, 2, 0,
					config.projectileDamage, config.attackDelay,
					config.attackDuration, config.attackRange, config.projectileTexture,
					config.projectileId);

			pathRenderer.onPathReady(path, animator);
		}
	}

}
