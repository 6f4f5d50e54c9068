/*
 * A boss enemy whose collision shape is a white rectangle and whose visuals come from a sheet
 * animator that is realigned with that shape every frame. onUpdate moves the sprite and, while the
 * boss is alive and its body is active, calls think. think runs two separate timer-driven cycles:
 * a rock cycle while the player's bounds overlap the boss's, and a scratch cycle while the player
 * is only within range. Each cycle starts an animation, spawns projectiles through the path
 * callback one second in, and ends when its duration elapses. reset and onDeath switch the body on
 * and off, which decides whether think runs.
 */
package com.talvovex.enemy.sprite;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.talvovex.animation.SheetAnimator;
import com.talvovex.app.Sounds;
import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.PathCallback;
import com.talvovex.enemy.EntityDef;
import com.talvovex.enemy.ResizeSprite;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TileMap;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

/**
 * Boss that never moves and runs two timed attacks from think(): a rock cycle while the
 * player overlaps it and a scratch cycle while the player is within attackRange to its left.
 */
public class BossEnemy extends PhysicsActor {

    public BossEnemy(BodyType pBodyType, final FixtureDef pFixtureDef, final TMXObject tmxObject,
                     final PhysicsWorld physicsWorld, final SimpleBaseGameActivity mResourceManager, final TileMap tileTMXLayerGroundContur, Player player,
                     PathCallback bulletSpawner) {
        super(pBodyType, pFixtureDef, new EntityDef(1, true, tmxObject.getX(), tmxObject.getY(), HIT_POINTS, (short) 2, 1, 2), physicsWorld, new Vector2(tmxObject.getX(), tmxObject.getY()), new ActorConfig("", 1.0f, 0.0f, 1.0f, 2.0f), mResourceManager, tileTMXLayerGroundContur, 0);
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // Horizontal reach of 648 px, measured leftwards from the boss sprite's left edge by the
        // range test in think.
        this.attackRange = 640 + 8;
        this.scratchCooldown = 10.0f;
        this.rockCooldown = 10.0f;
        this.scratchDuration = 2.6f;
        this.rockDuration = 2.0f;
        this.rockDamage = 265;
        // The property reads below replace the earlier rockDamage and cooldown assignments, so
        // rockDamage ends up as "damge1", and the cooldowns use 7 s (rock) and 5 s (scratch) as
        // the fallbacks passed to getFloatProperty.
        this.scratchDamage = TileMapUtils.getIntProperty(tmxObject, "damge2");
        this.rockDamage = TileMapUtils.getIntProperty(tmxObject, "damge1");
        this.rockCooldown = TileMapUtils.getFloatProperty(tmxObject, "timeattack1", 7.0f);
        this.scratchCooldown = TileMapUtils.getFloatProperty(tmxObject, "timeattack2", 5.0f);
        this.player = player;
        faceLeft();
        // Timers start at their cooldowns, so each cycle's first attack can begin on the first
        // tick its condition holds, without a full wait.
        scratchTimer = scratchCooldown;
        rockTimer = rockCooldown;
        this.bulletSpawner = bulletSpawner;
        random = new Random();
    }

    protected Player player;
    final float attackRange;
    float scratchCooldown;
    float rockCooldown;
    final float scratchDuration;
    final float rockDuration;
    /**
     * True from an attack's start until a cooldown or duration check clears it; while it is true,
     * no new attack of that cycle can start.
     */
    boolean scratchAttacking;
    boolean rockAttacking;
    int rockDamage;
    int scratchDamage;
    /**
     * These flags make each attack spawn its projectiles once, even though think keeps running
     * every frame after the 1 s mark.
     */
    boolean scratchFired;
    boolean rockFired;
    /**
     * Seconds counted only while the player is in the matching region; set back to 0 when an
     * attack starts.
     */
    private float scratchTimer;
    private float rockTimer;
    /**
     * Assigned in createBodyRectangle and then used without null checks by onUpdate, getBounds,
     * think and addToScene.
     */
    SheetAnimator bossSprite;
    Entity bossNode;
    final float scaleX;
    final float scaleY;
    final static int HIT_POINTS = 2000;
    private com.talvovex.callback.PathCallback bulletSpawner;
    Random random;

    /**
     * Sends one two-point path to the spawner, from (sprite x − 160, sprite y + 160) to the
     * player's top centre, with rockDamage as the damage in the config.
     */
    private void fireProjectile() {
        if (bulletSpawner != null) {
            float startX = bossSprite.getX() - 10.0f * 16;
            float startY = bossSprite.getY() + 10.0f * 16;
            ArrayList<Vector2> path = new ArrayList<Vector2>();
            path.add(new Vector2(startX, startY));
            path.add(new Vector2(player.getCenterX(), player.getTop()));

            AnimationConfig config = new AnimationConfig(23, 2, 0.0f, rockDamage, 1.0f, 1.0f, 960, "gfx/enemy/bulletboss", 23);
            bulletSpawner.onPathReady(path, config);
        }
    }

    /**
     * Spawns a row of five projectiles, each on a path from (windowX + 100, 0) to (windowX, player
     * top), with windowX moving 200 px each time. For a sprite at x 1000 with width 400, the
     * random pick starts windowX at 800 or 700, so the paths start at 900, 1100, 1300, 1500 and
     * 1700, or 100 px further left. The sixth config value grows by 0.3 per projectile, from 0.5
     * to 1.7.
     */
    private void dropProjectiles() {
        if (bulletSpawner != null) {
            int window = random.nextInt(2);
            float windowX = bossSprite.getX() - bossSprite.getWidth() * 0.5f - window * 100;
            for (int i = 0; i < 5; i++) {
                ArrayList<Vector2> path = new ArrayList<Vector2>();
                path.add(new Vector2(windowX + 100, 0));
                path.add(new Vector2(windowX, player.getTop()));
                AnimationConfig config = new AnimationConfig(23, 2, 0.0f, this.rockDamage, 1.0f, 0.5f + (0.3f * i), 960, "gfx/enemy/bulletboss", 23);
                bulletSpawner.onPathReady(path, config);
                windowX += 200;
            }
        }
    }

    @Override
    protected ResizeSprite createSprite(SimpleBaseGameActivity mResourceManager) {
        // No separate sprite; the visuals come from bossSprite, which createBodyRectangle builds.
        return null;
    }

    @Override
    protected RectangularShape createShape(SimpleBaseGameActivity mResourceManager) {
        return createBodyRectangle(mResourceManager);
    }

    @Override
    protected void onKilled() {
    }

    @Override
    protected void resetVisual() {
    }

    /**
     * Besides returning the collision rectangle (half the sheet's width, 960 px tall), this
     * assigns bossSprite and bossNode, which the rest of the class depends on.
     */
    protected Rectangle createBodyRectangle(SimpleBaseGameActivity mResourceManager) {
        this.bossSprite = new SheetAnimator(mResourceManager, "gfx/", "enemy/boss.json",
                "gfx/enemy/boss", null, null, null);
        this.bossNode = new Entity();

        Rectangle rectangle = new Rectangle(0.0f, 0.0f, this.bossSprite.getWidth() * 0.5f, 960,
                mResourceManager.getVertexBufferObjectManager());
        rectangle.setColor(Color.WHITE);

        return rectangle;
    }

    /**
     * Turning the body off also stops think, because onUpdate returns early while the body is
     * inactive.
     */
    public void setBodyActive(boolean pValue) {
        this.body.setActive(pValue);
    }

    /**
     * Overlap is checked before range, so at most one cycle's timer advances on a given tick,
     * while the two duration checks at the end run on every tick.
     */
    protected void think(float pSecondsElapsed) {
        if (player.getBounds().intersect(this.getBounds()))/// player overlaps the boss
        {
            // The rock timer advances only during overlap. If the player moves away mid-attack the
            // timer pauses, and the attack stays active until enough overlap time has passed for
            // the duration check.
            this.rockTimer += pSecondsElapsed;
            if (this.rockAttacking == false)/// if not currently doing move
            {
                if (player.dead == false) {
                    if (this.rockTimer >= this.rockCooldown) {
                        this.rockAttacking = true;
                        this.rockFired = false;
                        this.rockTimer = 0.0f;
                        // The rock cycle starts with the "Scratch" animation, through onSkill.
                        this.onSkill();
                    }
                }
            }//if attacking check timer
            // One second into the attack, the five dropping projectiles are spawned, once per
            // attack.
            if (!this.rockFired && this.rockAttacking == true && this.rockTimer >= 1.0f)
            {
                dropProjectiles();
                this.rockFired = true;
            }
            // This damage applies only if the cooldown is reached before the duration check below
            // ends the attack, which means rockCooldown must be at most 2.0 s. With the 7 s
            // fallback, the attack ends at 2.0 s without it.
            if (this.rockAttacking == true && this.rockTimer >= this.rockCooldown) {
                player.takeDamage(this.rockDamage);
                this.rockAttacking = false;
            }
        } else if (player.getX() > this.bossSprite.getX() - this.bossSprite.getWidth() * 0.5f - this.attackRange)/// player within attack range
        {
            this.scratchTimer += pSecondsElapsed;
            if (this.scratchAttacking == false)/// if not currently doing move
            {
                if (player.dead == false) {
                    if (this.scratchTimer >= this.scratchCooldown) {
                        this.scratchAttacking = true;
                        this.scratchFired = false;
                        this.scratchTimer = 0.0f;
                        // The scratch cycle plays the "throw rock" animation through
                        // onAttackStart.
                        this.onAttackStart();
                    }
                }
            }//if attacking check timer
            if (!this.scratchFired && this.scratchAttacking == true && this.scratchTimer >= 1.0f)
            {
                fireProjectile();
                this.scratchFired = true;
            }
            // Same rule as the rock cycle: with scratchDuration at 2.6 s, this damage applies only
            // when scratchCooldown is at most 2.6 s.
            if (this.scratchAttacking == true && this.scratchTimer >= this.scratchCooldown) {
                player.takeDamage(this.scratchDamage);
                this.scratchAttacking = false;
            }
        } else
            this.onLand();
        if (this.scratchAttacking == true && this.scratchTimer >= this.scratchDuration)/// attack duration elapsed
        {
            this.scratchAttacking = false;
        }
        if (this.rockAttacking == true && this.rockTimer >= this.rockDuration)/// attack duration elapsed
        {
            this.rockAttacking = false;
        }
    }

    @Override
    public Rect getBounds() {
        // Spans half the sprite width on each side of the sprite's x, and the physics shape's
        // height plus 1 px above and below.
        int halfWidth = (int) (this.bossSprite.getWidth() * 0.5f);
        return new Rect((int) this.bossSprite.getX() - halfWidth, (int) this.shape.getY() - 1,
                (int) (this.bossSprite.getX() + halfWidth),
                (int) (this.shape.getY() + this.shape.getHeight() + 1));
    }

    @Override
    public void onAttackStart() {
        com.talvovex.app.SoundPlayer.getInstance().playSound(Sounds.DRAGON_ATTACK);
        this.bossSprite.play("throw rock", 1);
    }

    @Override
    public void onHurt() {
        com.talvovex.app.SoundPlayer.getInstance().playSound(Sounds.DRAGON_HURT);
        this.bossSprite.play("hurt", 1);
    }

    @Override
    public void onDeath() {
        com.talvovex.app.SoundPlayer.getInstance().playSound(Sounds.DRAGON_DIE);
        this.bossSprite.playWithLoop("die", 1, false);
        // With the body off, onUpdate stops calling think, but it still keeps the sprite aligned
        // with the shape.
        this.body.setActive(false);
    }

    @Override
    public void onBodyLeave(Body pOtherBody) {
    }

    @Override
    public void onBodyHit(Body pOtherBody) {
    }

    @Override
    public void onJumpStart() {
    }

    @Override
    public void onFall() {
    }

    @Override
    public void onActionStart() {
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        // Places the sprite at the shape's x with its bottom on the shape's bottom, then 10 px
        // further. A shape at y 100 that is 960 tall, with a 500 px sprite, gives 560 + 10 = 570.
        // This runs before the dead check, so the sprite keeps tracking after death.
        float spriteX = this.shape.getX();
        float spriteY = this.shape.getY() + this.shape.getHeight() - bossSprite.getHeight();
        this.bossSprite.setPosition(spriteX, spriteY + 8 * 1.25f);
        if (dead || !body.isActive())
            return;
        this.think(pSecondsElapsed);
    }

    @Override
    public void onDoubleJump() {
    }

    @Override
    public void onIdle() {
        this.bossSprite.play("idle", -1);
    }

    @Override
    public void onLand() {
        this.bossSprite.play("idle", -1);
    }

    @Override
    public void reset() {
        // Restores the constructor's starting state, including timers at their cooldowns so
        // attacks can start at once, and reactivates the body so think runs again.
        this.hitPoints = this.maxHitPoints;
        this.scratchTimer = this.scratchCooldown;
        this.rockTimer = this.rockCooldown;
        this.scratchAttacking = false;
        this.rockFired = false;
        this.rockAttacking = false;
        this.scratchFired = false;
        this.dead = false;
        this.bossSprite.play("idle", -1);
        this.body.setActive(true);
        this.deathTimer = -1;
        this.respawnTimer = -1;
    }

    @Override
    public void onSkill() {
        this.bossSprite.play("Scratch", 1);
    }

    @Override
    public void onDeathEnd() {
    }

    @Override
    public void addToScene(Scene scene, int layer) {
        // The sprites are attached under bossNode, which carries the layer's z-index and is added
        // to the scene; attachTo also receives the scene.
        this.bossSprite.attachTo(scene);
        this.bossSprite.attachSprites(this.bossNode);

        this.bossNode.setZIndex(layer);
        scene.attachChild(this.bossNode);
        this.bossSprite.play("idle", -1);
    }

    @Override
    public void onWalk() {
    }

}
