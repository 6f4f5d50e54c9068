/*
 * Implements the hero on top of PhysicsActor. A fixed 60 by 180 rectangle is the physics shape and
 * the camera's chase target, while a SheetAnimator draws the hero at an offset from it and plays a
 * named animation on each state change. The class also tracks gold, gems, keys, items, combo
 * timing and mana regeneration, plus an equipment list whose current index picks the animation
 * data in use. Contacts are sorted by the IntHolder tag in the other body's user data into
 * checkpoints, pickups, the goal and gates, and reported through the HeroListener. animator and
 * container exist only once createShape has built them, and playBloodEffect uses the scene that
 * addToScene stores.
 */
package com.talvovex.enemy.sprite;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.talvovex.animation.SheetAnimator;
import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.Callback;
import com.talvovex.callback.HeroInput;
import com.talvovex.callback.HeroListener;
import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.CoinItem;
import com.talvovex.enemy.EntityDef;
import com.talvovex.enemy.IntHolder;
import com.talvovex.enemy.ResizeSprite;
import com.talvovex.scene.BaseScene;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TileMap;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class Player extends PhysicsActor {
    private static final String TEXTURE_PATH = "gfx/player";
    /**
     * One static instance is shared by every Player.
     */
    private static final ActorConfig DEFAULT_CONFIG = new ActorConfig(
            "gfx/player", 200F, 12F, 0.8f, 0.2f);
    /**
     * 0 for a first attack, 1 for a combo follow-up; getAttackArea raises the area's top by 50 per
     * phase.
     */
    int attackPhase;
    private Callback attackListener;
    SheetAnimator animator;
    private HeroInput skill;
    Entity container;
    BaseScene currentScene;
    private ArrayList<AnimationConfig> equipment = new ArrayList<AnimationConfig>();
    private int weaponIndex = 0;
    Vector2 lastPosition;
    public int heroLevel = 1;
    public static final int MAX_WEAPON_LEVEL_STEP = 1;
    public static final int MAX_LEVEL_STEP = 2;
    public int gold;
    public int gems;
    public int comboCount;
    public int keys;
    /**
     * Seconds since the last attack1. While it is at most 1, attacks play attack2.
     */
    float comboTimer;
    Random random;
    private float manaTimer;
    public int items;
    public int kills;
    public int maxCombo;

    public Player(FixtureDef fixture, EntityDef def, PhysicsWorld physics,
                  Vector2 position, SimpleBaseGameActivity activity, TileMap map) {
        super(BodyType.DynamicBody, fixture, def, physics, position,
                DEFAULT_CONFIG, activity, map, 2);
        comboTimer = 0.0F;
        lastPosition = new Vector2();
        random = new Random();
        manaTimer = 0.0F;
        items = 0;
        stopWalk(true);
    }

    @Override
    public void faceLeft() {
        super.faceLeft();
        animator.flipHorizontal(true);
    }

    @Override
    public void faceRight() {
        super.faceRight();
        animator.flipHorizontal(false);
    }

    @Override
    public boolean startAction() {
        return super.startAction();
    }

    /**
     * Clears only the collected counts; kills, maxCombo and comboCount keep their values.
     */
    @Override
    public void revive() {
        super.revive();
        gold = 0;
        gems = 0;
        keys = 0;
        items = 0;
    }

    @Override
    public void releaseTileMap() {
        super.releaseTileMap();
        currentScene = null;
    }

    /** The hero's skill; null when none is owned. */
    public HeroInput getSkill() {
        return skill;
    }

    @Override
    protected ResizeSprite createSprite(
            SimpleBaseGameActivity activity) {
        return null;
    }

    @Override
    public void onWalk() {
    	if (!dead)
    		this.animator.play("run", -1);
    }

    public void setAttackListener(final Callback callback) {
        this.attackListener = callback;
    }

    public void setCameraListener(final HeroListener callback) {
        listener = callback;
    }

    public void setSkill(HeroInput skill) {
        this.skill = skill;
    }

    /**
     * Needs a nonempty list and an index below its size; otherwise equipment.get throws
     * IndexOutOfBoundsException.
     */
    public void setWeapon(int index) {
        weaponIndex = index;
        if (equipment.size() <= 0)
            weaponIndex = 0;
        animate(equipment.get(weaponIndex).animationData);
    }

    public void addWeapon(AnimationConfig animation) {
        equipment.add(animation);
        // Re-applies the current weapon, which is the new one only when the list was empty and the
        // index is 0.
        animate(equipment.get(weaponIndex).animationData);
    }

    @Override
    public void addToScene(Scene scene, int index) {
        // The animator's sprites go into container, and container is what gets the z-index and
        // joins the scene.
        animator.attachTo(scene);
        animator.attachSprites(container);
        container.setZIndex(index);
        scene.attachChild(container);
        bloodSprite.setZIndex(index);
        scene.attachChild(bloodSprite);
        // The scene must be a BaseScene, or this cast throws ClassCastException.
        currentScene = (BaseScene) scene;
    }

    public void loadSprite(BaseGameActivity activity, String sprite) {
        animator.putRegions(TextureCache.getInstance().loadRegionMap(sprite, activity.getAssets(),
                        activity.getTextureManager())
        );
    }

    /** The weapon in use; null without weapons. */
    public AnimationConfig getWeapon() {
        return equipment.size() <= 0 ? null : equipment.get(weaponIndex);
    }

    public void nextWeapon() {
        weaponIndex++;
        // Wraps around: with 3 weapons, index 2 goes back to 0.
        if (weaponIndex >= equipment.size()) {
            weaponIndex = 0;
        }
        animate(equipment.get(weaponIndex).animationData);
    }

    /** Takes up the first weapon again. */
    public void selectFirstWeapon() {
        weaponIndex = 0;
        animate(equipment.get(weaponIndex).animationData);
    }

    public void clearWeapons() {
        // Leaves weaponIndex as it was, so the next weapon lookup uses the old index on the new
        // list.
        equipment.clear();
    }

    /** Plays the victory animation once and stops the hero. */
    public void playVictory() {
        if (!dead) {
            animator.playWithLoop("victory", 1, false);
            // Marking the hero dead silences every animation and sound guarded by !dead, so
            // nothing replaces the victory animation.
            dead = true;
            body.setActive(false);
        }
    }

    // Attack area in front of the player; its height grows with the attack phase
    public Rect getAttackArea() {
        // height is the horizontal reach: 50 by default, or the weapon's range for attackType 1,
        // so at least one weapon must be equipped.
        float height = 50.0F;
        if (getWeapon().attackType == 1)
            height = getWeapon().range;
        // Example facing right with getRight 300, getY2 100, getTop 280, phase 0 and reach 50:
        // Rect(299, 80, 351, 290). Phase 1 moves the top to 30.
        return facingRight ? new Rect((int) (getRight() - 1),
                (int) getY2() - 20 - attackPhase * 50,
                (int) (height + getRight() + 1), (int) getTop() + 10)
                : new Rect((int) (getX2() - height - 1), (int) getY2() - 20
                - attackPhase * 50, (int) getX2() + 1, (int) getTop() + 10);
    }

    public Rect getFrontBounds() {
        // A strip 20 wide just beyond the facing edge; with getRight 300 it spans x 299 to 321.
        return facingRight ? new Rect((int) (getRight() - 1),
                (int) getY2() - 1, (int) (20.0F + getRight() + 1),
                (int) getTop() + 1) : new Rect((int) (getX2() - 20.0F - 1),
                (int) getY2() - 1, (int) getX2() + 1, (int) getTop() + 1);
    }

    @Override
    protected RectangularShape createShape(
            SimpleBaseGameActivity activity) {
        return createBodyRectangle(activity);
    }

    @Override
    protected void resetVisual() {
    }

    public void setHeroLevel(int newLevel) {
        // Range is 2 plus 3 for each level above 1: level 3 gives 8, and level 1 or less gives 2.
        heroLevel = newLevel;
        attackRange = 2.0F;
        for (int i = 2; i <= newLevel; i++) {
            attackRange += 3F;
        }
    }

    @Override
    public void onBodyLeave(Body body) {
    }

    protected Rectangle createBodyRectangle(SimpleBaseGameActivity activity) {
        // Builds the animator and its container here, so both exist only once the shape has been
        // created.
        animator = new SheetAnimator(activity, "gfx/", "player/warrior/warrior.json", "gfx/player/warrior/giap1", "gfx/player/warrior/skill", "gfx/player/warrior/weapon1", null);
        container = new Entity();
        Rectangle rectangle = new Rectangle(0f, 0f, 60f, 180f, activity.getVertexBufferObjectManager());
        // The camera follows the physics rectangle rather than the drawn sprites.
        activity.getEngine().getCamera().setChaseEntity(rectangle);
        rectangle.setColor(Color.WHITE);
        return rectangle;
    }

    @Override
    protected void onKilled() {
    }

    @Override
    public void playBloodEffect(float centerX) {
        if (!dead) {
            super.playBloodEffect(centerX);
            // currentScene must already be set by addToScene, or this call fails.
            currentScene.vibrate();
        }
    }

    @Override
    public void onJumpStart() {
        if (!dead) {
            animator.playWithLoop("jumpup", 1, false);
            SoundPlayer.getInstance().playSound(Sounds.JUMP);
        }
    }

    @Override
    public void onAttackStart() {
        if (!dead) {
            // comboTimer is not reset on this branch, so every attack within that second plays
            // attack2.
            if (comboTimer <= 1.0F) {
                attackPhase = 1;
                animator.play("attack2", 1);
                SoundPlayer.getInstance().playSound(Sounds.SWORD_ATTACK1);
                // attack2 lunges 100 toward the facing side only when the hero is standing still
                // and no impulse is running.
                if (!walking && !impulseActive) {
                    if (facingRight) {
                        applyHorizontalImpulse(100.0F);
                    } else {
                        applyHorizontalImpulse(-100.0F);
                    }
                    impulseActive = true;
                }
            } else {
                comboTimer = 0.0F;
                attackPhase = 0;
                animator.play("attack1", 1);
                SoundPlayer.getInstance().playSound(Sounds.SWORD_ATTACK2);
            }
            if (attackListener != null) {
                attackListener.invoke();
            }
        }
    }

    @Override
    public void onHurt() {
        if (!dead) {
            animator.playWithFlags("hurt", 1, true, true);
            SoundPlayer.getInstance().playSound(Sounds.HURT);
        }
    }

    @Override
    public void onFall() {
        if (!dead) {
            animator.playWithLoop("jumpdown", 1, false);
        }
    }

    @Override
    public void onUpdate(float dt) {
        comboTimer += dt;
        // Example with shape x 400: facing right, the animator sits at 590 idle or 580 walking;
        // facing left, at 270 idle or 280 walking.
        if (!facingRight) {
            if (walking)
                animator.setPosition(shape.getX() - 120F,
                        shape.getY());
            else
                animator.setPosition(shape.getX() - 130F,
                        shape.getY());
        } else if (walking) {
            animator.setPosition(shape.getX() + 180F,
                    shape.getY());
        } else {
            animator.setPosition(shape.getX() + 190F,
                    shape.getY());
        }
        // Regenerate one mana point per second
        manaTimer += dt;
        // The timer is set to 0 rather than reduced by 1, so leftover time is lost: with
        // 0.3-second frames, a point arrives every 1.2 seconds. Mana stops at MAX_MANA.
        if (manaTimer >= 1.0F) {
            manaTimer = 0.0F;
            if (mana < GameConstants.MAX_MANA) {
                mana += 1;
            }
        }
        super.onUpdate(dt);
    }

    @Override
    public void onDoubleJump() {
        if (!dead) {
            animator.playWithLoop("jumpdb", 1, false);
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onLand() {
        if (!dead) {
            animator.play("Idle", -1);
        }
    }

    @Override
    public void onDeath() {
        animator.playWithLoop("die", 1, false);
        SoundPlayer.getInstance().playSound(Sounds.DIE);
    }

    @Override
    public void onSkill() {
        if (!dead) {
            // The last play call decides: skill2 when comboCount is exactly 2, otherwise skill1.
            animator.play("skill1", 1);
            if (comboCount == 2) {
                animator.play("skill2", 1);
            } else {
                animator.play("skill1", 1);
            }
            SoundPlayer.getInstance().playSound(Sounds.SKILL);
        }
    }

    @Override
    public void onActionStart() {
        if (!dead) {
            animator.play("jumpattack", 1);
            SoundPlayer.getInstance().playSound(Sounds.SWORD_ATTACK2);
        }
    }

    @Override
    public void onDeathEnd() {
    }

    @Override
    public void onBodyHit(Body body) {
        // The other body's user data must be an IntHolder; tag 10 is a checkpoint, 11 a pickup, 13
        // the goal and 14 a gate.
        IntHolder holder = (IntHolder) body.getUserData();
        if (holder.value == 10) {
            lastPosition = body.getPosition();
            // The respawn point only moves right. Example: with reset x 10, a checkpoint at x 25
            // moves it, and a later one at x 15 is ignored.
            if (lastPosition.x > resetPosition.x) {
                resetPosition.set(lastPosition.x, lastPosition.y);
                if (listener != null) {
                    listener.onCheckpointReached(resetPosition);
                }
            }
        } else if (holder.value == 11) {
            // The same user data is cast to both IntHolder and CoinItem, so pickups must be both.
            CoinItem coin = (CoinItem) body.getUserData();
            // Both fixtures of the hero can touch a pickup in one step; it counts once.
            switch (coin.isActive() ? coin.getType() : 0) {
                case CoinItem.TYPE_COIN:
                case CoinItem.TYPE_COINS:
                    gold = (int) (gold + coin.getValue());
                    SoundPlayer.getInstance().playSound(Sounds.COIN);
                    break;
                case CoinItem.TYPE_KEY:
                    gems = (int) (gems + coin.getValue());
                    SoundPlayer.getInstance().playSound(Sounds.COIN);
                    break;
                case CoinItem.TYPE_HP:
                    SoundPlayer.getInstance().playSound(Sounds.DRINK_HP);
                    // Example: value 30 with MAX_HP 1000 adds 300 hit points, capped at MAX_HP.
                    hitPoints = (int) (hitPoints + coin.getValue() * 0.01F * GameConstants.MAX_HP);
                    if (hitPoints > GameConstants.MAX_HP)
                        hitPoints = (int) GameConstants.MAX_HP;
                    takeDamage(0.0F);
                    break;
                default:
                    break;
            }
            // Runs on every pickup contact, even one already inactive.
            coin.expire();
        } else if (holder.value == 13) {
            if (listener != null)
                listener.onGoalReached(resetPosition);
        } else if (holder.value == 14 && listener != null) {
            listener.onGateTouched(body.getUserData());
        }
    }
}
