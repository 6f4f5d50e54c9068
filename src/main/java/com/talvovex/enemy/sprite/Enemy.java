/*
 * Drives a map-placed enemy whose stats come from an EnemyType and from the TMX object's
 * properties, with a physics rectangle as wide as the sprite's narrowest frame. Each frame,
 * onUpdate pins the sprite to that rectangle and, unless paused, runs physics and then the think()
 * AI. think() either attacks the player when the player overlaps the area in front, dealing damage
 * once halfway through each attack cycle, or patrols a zone around the spawn point and turns
 * toward a player standing inside it. On death it plays a sound and animation and fades the sprite
 * out; onDeathEnd then asks the callback to spawn the enemy's gold at its center. One
 * AlphaModifier is reused for both the fade-in on reset and the fade-out on death.
 */
package com.talvovex.enemy.sprite;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.EnemyType;
import com.talvovex.enemy.EntityDef;
import com.talvovex.enemy.ResizeSprite;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TileMap;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class Enemy extends PhysicsActor {
    private String name;
    /**
     * -1 means no attack cycle is running; otherwise it holds the seconds since the current attack
     * started.
     */
    protected float attackTimer;
    protected final SpriteAnimations animations;
    /**
     * The EnemyType object passed in; the constructor writes gold, reward and attackDelay into it.
     */
    protected final EnemyType config;
    private SpawnCallback callback;
    /**
     * Set once the current attack has applied its damage, so one attack cycle hurts the player at
     * most once.
     */
    protected boolean hasHit;
    AlphaModifier fadeModifier;
    protected Player player;
    protected boolean soundEnabled;
    /**
     * Counts down in onUpdate, and think runs only while it is below zero. It starts at 0, so the
     * AI runs from the first frame, and nothing resets it after revive's delay runs out.
     */
    private float thinkTimer;
    /**
     * Together with zoneWidth, this places the patrol zone relative to the spawn x; see think.
     */
    public int patrolOffset;
    public int zoneWidth;
    private boolean paused;
    /** Melee damage, from the map's "damge". */
    protected float damage;
    protected int level;

    public Enemy(BodyType bound, FixtureDef fixtureDef,
                 PhysicsWorld physicsWorld, SimpleBaseGameActivity scene,
                 TileMap map, int index, TMXObject object,
                 SpriteAnimations animations, EnemyType enemyType,
                 Player character, SpawnCallback callback) {
        // EntityDef takes hitPoints from the type, but the constructor overwrites it below with
        // the map's "HP" value.
        super(
                bound,
                fixtureDef,
                new EntityDef(
                        1,
                        true,
                        object.getX(),
                        object.getY(),
                        enemyType.hitPoints,
                        (short) 1,
                        enemyType.lives,
                        2),
                physicsWorld,
                new Vector2(object.getX(), object.getY()),
                new ActorConfig(animations.name, 1.0F, enemyType.walkSpeed, 1.0F, 2.0F),
                scene, map, index);
        paused = false;
        attackTimer = -1;
        this.animations = animations;
        this.config = enemyType;
        config.gold = TileMapUtils.getIntProperty(object, "gold");
        // Reward always equals gold here, so onDeathEnd passes the same number twice.
        config.reward = config.gold;
        zoneWidth = TileMapUtils.getIntProperty(object, "zoneW");
        patrolOffset = TileMapUtils.getIntProperty(object, "position");
        player = character;
        attackRange = enemyType.attackRange;
        damage = TileMapUtils.getIntProperty(object, "damge");
        hitPoints = TileMapUtils.getIntProperty(object, "HP");
        maxHitPoints = hitPoints;
        mana = TileMapUtils.getIntProperty(object, "MP");
        respawnDelay = TileMapUtils.getFloatProperty(object,
                "time reborn", 30);
        enemyType.attackDelay = TileMapUtils.getFloatProperty(
                object, "delayattack",
                enemyType.attackDelay);
        this.callback = callback;
        // Fades alpha from 0 to 1 over 2 seconds; auto-unregister takes it off the sprite when it
        // ends, so resetVisual and onKilled can register it again.
        fadeModifier = new AlphaModifier(2, 0.0F, 1.0F);
        fadeModifier.setAutoUnregisterWhenFinished(true);
        thinkTimer = 0;
        soundEnabled = true;
        // Runs last, after the speed, zone and player fields it may depend on are set.
        walk();
    }

    @Override
    public void revive() {
        super.revive();
        // dt is in seconds, so a revived enemy stands still for about one second before thinking
        // again.
        thinkTimer = 1;
    }

    @Override
    public void clearTileMap() {
        super.clearTileMap();
        // think() dereferences player, so it must not run after this.
        player = null;
    }

    public String getName() {
        return name;
    }

    /**
     * No sprite is made here; createBodyRectangle builds it while creating the shape.
     */
    @Override
    protected ResizeSprite createSprite(SimpleBaseGameActivity activity) {
        return null;
    }

    /**
     * Walking reuses the idle animation, since SpriteAnimations has no walk entry.
     */
    @Override
    public void onWalk() {
        animate(animations.idleAnimation);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void onBodyHit(Body body) {
    }

    public void setCallback(SpawnCallback callback) {
        this.callback = callback;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public void removeFromScene(Scene scene) {
        // The connector is unregistered before the body is destroyed, so it never reads a
        // destroyed body.
        physicsWorld.unregisterPhysicsConnector(physicsConnector);
        physicsWorld.destroyBody(body);
        scene.detachChild(sprite);
        sprite.dispose();
    }

    @Override
    public void addToScene(Scene scene, int index) {
        sprite.setZIndex(index);
        scene.attachChild(sprite);
        bloodSprite.setZIndex(index);
        scene.attachChild(bloodSprite);
    }

    // Area in front of the sprite, in the facing direction
    public Rect getAttackArea() {
        // Example facing right with sprite x 100, width 40, y 50 and height 60: Rect(120, 49, 160,
        // 111); facing left it is Rect(80, 49, 120, 111).
        return facingRight ? new Rect((int) (sprite.getX() + sprite.getWidth() * 0.5F), (int) sprite.getY() - 1, (int) (sprite.getX() + sprite.getWidth() * 1.5F), (int) (sprite.getY() + sprite.getHeight() + 1.0F)) : new Rect((int) (sprite.getX() - sprite.getWidth() * 0.5F), (int) sprite.getY() - 1, (int) (sprite.getX() + sprite.getWidth() * 0.5F), (int) (sprite.getY() + sprite.getHeight() + 1.0F));
    }

    /** Kills the enemy without its hurt and death sounds. */
    public void killSilently() {
        // Nothing in this class sets soundEnabled back to true, so attack and hurt sounds stay
        // muted afterwards too.
        hitPoints = 0;
        soundEnabled = false;
    }


    @Override
    protected RectangularShape createShape(SimpleBaseGameActivity activity) {
        return createBodyRectangle(activity);
    }

    @Override
    protected void resetVisual() {
        fadeModifier.reset(1.0F, 0.0F, 1.0F);
        // The shape fades with a modifier of its own, so the shared one advances once a frame. It
        // is taken off the sprite first, in case a fade still runs there.
        shape.registerEntityModifier(new AlphaModifier(1.0F, 0.0F, 1.0F));
        sprite.unregisterEntityModifier(fadeModifier);
        sprite.registerEntityModifier(fadeModifier);
    }

    @Override
    public void onBodyLeave(Body body) {
    }

    protected Rectangle createBodyRectangle(SimpleBaseGameActivity scene) {
        // Loads the tiled texture named in assetInfo and returns a white rectangle that becomes
        // the physics shape, as tall as the sprite.
        sprite = new ResizeSprite(0.0F, 0.0F,
                TextureCache.getInstance().loadTiledTexture(scene.getAssets(),
                        scene.getTextureManager(), assetInfo.textureName),
                scene.getVertexBufferObjectManager(), null);
        sprite.setZIndex(0);
        // Use the narrowest frame as the shape width
        float min = sprite.getWidth();
        for (int i = 0; i < sprite.getTileCount(); i++) {
            ITextureRegion texture = sprite.getTiledTextureRegion()
                    .getTextureRegion(i);
            if (min > texture.getWidth()) {
                min = texture.getWidth();
            }
        }
        Rectangle rectangle = new Rectangle(0.0F, 0.0F, min,
                sprite.getHeight(), scene.getVertexBufferObjectManager());
        rectangle.setColor(Color.WHITE);
        return rectangle;
    }

    @Override
    protected void onKilled() {
        // Fades from 1 to 0 over 2 seconds; unregistering first keeps the one modifier from being
        // on the sprite twice.
        fadeModifier.reset(2.0F, 1.0F, 0.0F);
        sprite.unregisterEntityModifier(fadeModifier);
        sprite.registerEntityModifier(fadeModifier);
    }

    public void setActive(boolean active) {
        body.setActive(active);
    }

    /**
     * While paused, onUpdate still keeps the sprite on the shape but skips physics and AI.
     */
    public void setPaused(boolean flag) {
        // Unpausing only clears the flag; motion and animation come back when think next calls
        // walk or startAction.
        paused = flag;
        if (flag) {
            body.setLinearVelocity(0.0F, 0.0F);
            sprite.stopAnimation();
        }
    }

    protected void think(float dt) {
        // Attack branch: the player overlaps the area in front, so the enemy stops and, if needed,
        // turns to face them.
        if (player.getBounds().intersect(getAttackArea())) {
            stopWalk(false);
            // Turns only when both of the player's edges lie past this enemy's matching edges, so
            // a player over the enemy's middle does not make it flip.
            if (facingRight && player.getRight() < getRight() && player.getX2() < getX2()) {
                faceLeft();
            } else if (!facingRight && player.getX2() > getX2() && player.getRight() > getRight()) {
                faceRight();
            }
            // An idle timer of -1 starts a fresh cycle at 0, but only while the player is alive.
            if (attackTimer == -1 && !player.dead) {
                attackTimer = 0;
                startAction();
                hasHit = false;
            } else if (attackTimer >= config.attackDelay
                    + config.attackDuration
                    && !player.dead) {
                startAction();
                attackTimer = 0;
                hasHit = false;
            } else if (attackTimer >= 0) {
                // Damage is dealt once, halfway through the attack
                if (!hasHit) {
                    // Example with attackDuration 1 and attackDelay 2: damage lands on the first
                    // think where the timer reaches 0.5, and the cycle ends at 3.
                    if (attackTimer >= config.attackDuration * 0.5f) {
                        if (!dead && !player.dead) {
                            player.playBloodEffect(body.getPosition().x);
                            player.takeDamage(damage);
                        }
                        hasHit = true;
                    }
                }
                // The timer advances only while the player stays in the attack area and think
                // runs; leaving the area freezes the cycle where it is.
                attackTimer += dt;
            }
        } else {
            // Example: spawn x 500, patrolOffset 100 and zoneWidth 300 give a zone from 400 to
            // 700.
            float left = getSpawnPosition().x - patrolOffset;
            float right = left + zoneWidth;
            // The player counts as inside when both getX2 and getRight lie in the zone and their
            // span from getY2 to getTop overlaps this enemy's.
            if (player.getX2() >= left && player.getRight() <= right
                    && player.getY2() < getTop()
                    && player.getTop() > getY2()) {
                if (body.getPosition().x > player.getBody().getPosition().x) {
                    faceLeft();
                } else {
                    faceRight();
                }
            } else if (getX2() <= left) {
                faceRight();
            } else if (getRight() >= right) {
                faceLeft();
            }
            walk();
        }
        // Ending the cycle here means the next think with the player in range starts a new attack
        // through the -1 branch.
        if (attackTimer >= config.attackDelay + config.attackDuration)
            attackTimer = -1f;
    }

    @Override
    public void onJumpStart() {
    }

    @Override
    public void onAttackStart() {
        animate(animations.attackAnimation);
        if (soundEnabled)
            SoundPlayer.getInstance().playSound(Sounds.MONSTER_ATTACK);
    }

    @Override
    public void onHurt() {
        if (soundEnabled)
            SoundPlayer.getInstance().playSound(Sounds.MONSTER_HURT);
        // Plays rebornAnimation, not hurtAnimation; its listener calls onActionComplete when it
        // finishes.
        animateWithListener(animations.rebornAnimation, new EnemyAnimationEndListener(
                this));
    }

    @Override
    public void onFall() {
    }

    @Override
    public void onUpdate(float dt) {
        // Example: sprite 80 by 100 on a shape 48 by 100 gives xDistance 32. A flipped sprite sits
        // 32 to the left, so its right edge meets the shape's right edge; bottoms line up either
        // way.
        float xDistance = sprite.getWidth() - shape.getWidth();
        float yDistance = sprite.getHeight() - shape.getHeight();
        if (sprite.isFlippedHorizontal())
            sprite.setPosition(shape.getX() - xDistance, shape.getY()
                    - yDistance);
        else
            sprite.setPosition(shape.getX(), shape.getY() - yDistance);
        // Sprite sync above runs even while paused.
        if (!paused) {
            super.onUpdate(dt);
            thinkTimer -= dt;
            // Also skipped while an impulse from the base class is active, so a knockback is not
            // cut short by walk.
            if (!dead && body.isActive() && !impulseActive && thinkTimer < 0) {
                think(dt);
            }
        }
    }

    @Override
    public void onDoubleJump() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onLand() {
        animate(animations.idleAnimation);
    }

    @Override
    public void onDeath() {
        if (soundEnabled)
            SoundPlayer.getInstance().playSound(Sounds.MONSTER_DIE);
        animate(animations.deathAnimation);
        // Starts the two-second fade-out alongside the death animation.
        onKilled();
    }

    @Override
    public void onSkill() {
    }

    @Override
    public void onActionStart() {
    }

    @Override
    public void onDeathEnd() {
        if (callback != null) {
            // Example: shape x 100, width 48, y 200 and height 100 spawn the drop at (124, 250),
            // the shape's center.
            callback.onSpawn(config.spawnType, config.gold, config.reward,
                    shape.getX() + shape.getWidth() * 0.5F, shape.getY()
                            + shape.getHeight() * 0.5F);
        }
    }
}
