/*
 * An enemy whose shots are paths handed to a PathCallback rather than projectiles it fires itself.
 * Each frame, think() turns the enemy at its patrol zone edges. If the player is out of reach it
 * keeps walking; otherwise it stops and fires on a timer kept in attackTimer, where -1 means not
 * engaged. emitPath builds a two-point path and packs the projectile settings from config into an
 * AnimationConfig. Hurt and death only play sounds and animations, and after the base death
 * handling the body slides away.
 */
package com.talvovex.enemy.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.PathCallback;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.enemy.EnemyType;

import java.util.ArrayList;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TileMap;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Flying enemy with a kinematic body. It patrols its zone, and while the player is within
 * detectRange horizontally and below the check at the condition, it sends a path towards the
 * player to the path callback every attackDelay seconds.
 */
public class RangedEnemy extends Enemy {

    /**
     * May be null; emitPath then does nothing, while the engage timer in think still runs.
     */
    private PathCallback pathCallback;

	public RangedEnemy(BodyType bound, FixtureDef fixtureDef,
			PhysicsWorld physicsWorld, SimpleBaseGameActivity scene,
			TileMap map, int index, TMXObject object,
			SpriteAnimations animations, EnemyType enemyType,
			Player character, SpawnCallback callback,
			PathCallback pathCallback) {
        super(
                bound, fixtureDef,
                physicsWorld, scene, map, index, object,
                animations, enemyType, character, callback
        );
        setFrozen(true);
        this.pathCallback = pathCallback;
        // The base constructor creates the body first, so it is switched to kinematic afterwards.
        // Gravity and contacts then no longer move it; only the velocity set by walking does.
        body.setType(BodyType.KinematicBody);
    }

	// Sends a path from this actor towards the player to the path callback
	private void emitPath() {
    	if (pathCallback != null) {
    		ArrayList<Vector2> points = new ArrayList<Vector2>();
    		// The path starts at the enemy's top centre and aims at the player's centre as read at
    		// emit time, so a shot aims where the player is now, not where it will be.
    		points.add(new Vector2(getCenterX(), getTop()));
            points.add(new Vector2(player.getCenterX(), player.getCenterY()));
            // projectileId is passed both first and last, matching its role in EnemyType as both
            // the projectile's id and its sprite type.
            AnimationConfig anim = new AnimationConfig(config.projectileId, 2, 0.0F, config.projectileDamage, config.attackDelay, config.attackDuration, config.detectRange, config.projectileTexture, config.projectileId);
            pathCallback.onPathReady(points, anim);
    	}
    }
	
    @Override
    protected void think(float dt) {
        // Same patrol zone as Enemy: the left edge is spawn x minus position, and the width is
        // zoneW. With spawn x 500, position 100 and zoneW 300, the zone is 400 to 700.
        float leftBound = getSpawnPosition().x - patrolOffset;
        float rightBound = leftBound + zoneWidth;
        // Between the two bounds the facing is left as it was, so the enemy keeps its direction
        // until it crosses an edge.
        if (getX2() <= leftBound)
            faceRight();
        else if (getRight() >= rightBound)
            faceLeft();
        // Engages only when the horizontal gap between centres is at most detectRange and getTop()
        // is below player.getY2(). For example, detectRange 200 with centres at 500 and 350 gives
        // a gap of 150, which is in range.
        if (Math.abs(player.getCenterX() - getCenterX()) > config.detectRange || getTop() >= player.getY2()) {
            walk();
            // Leaving range resets the timer, so re-entering fires at once rather than resuming a
            // partial wait.
            attackTimer = -1;
        } else {
            // A value of -1 means not engaged. On entering range a path is emitted at once, then
            // again each time the timer reaches attackDelay. On that frame the timer restarts at 0
            // without adding dt.
            if (attackTimer == -1) {
                attackTimer = 0;
                this.emitPath();
            } else {
                // With attackDelay 1 and dt 0.25, the first frame in range fires, the next four
                // frames add up to 1.0, and the sixth frame fires again. That is one shot every
                // 1.25 s, not every 1 s.
                if (attackTimer >= config.attackDelay) {
                    this.emitPath();
                    attackTimer = 0;
                } else {
                    attackTimer += dt;
                }
            }
            // While engaged the enemy holds still and faces whichever way the patrol left it; it
            // never turns toward the player.
            stopWalk(false);
        }
    }

    @Override
    public void onHurt() {
        if (soundEnabled)
            SoundPlayer.getInstance().playSound(Sounds.MONSTER1_HURT);
        animateWithListener(animations.rebornAnimation, new AnimationEndListener(this));
    }

    @Override
    public void onDeath() {
        if (soundEnabled)
            SoundPlayer.getInstance().playSound(Sounds.MONSTER1_DIE);
        animate(animations.deathAnimation);
        // onKilled runs as soon as the death animation starts, not when it ends.
        onKilled();
    }

    @Override
    public void onDeathEnd() {
        super.onDeathEnd();
        // Runs after the base spawn callback. The sprite then slides 300 units along y over 2
        // seconds, with x unchanged.
        sprite.registerEntityModifier(new MoveModifier(2.0F, sprite.getX(), sprite.getX(), sprite.getY(), sprite.getY() + 300));
    }
}
