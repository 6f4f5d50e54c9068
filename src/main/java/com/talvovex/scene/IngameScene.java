/*
 * Runs one level of a side-scrolling action game: it loads a tile map, builds Box2D bodies and
 * game objects from the map's object groups, and drives each frame of play. loadLevel loads the
 * map and calls loadMapLayers, which builds the hero, its on-screen controls and every map object.
 * onManagedUpdate then turns enemies on or off by camera view, steers the camera and, once
 * finished is set, plays the victory sequence and saves the result. Key and swipe input feed
 * strikeInRange, attackNearestEnemy and applySkillDamage, which share the enemy map, the rope pool
 * and the ray-cast fields. resetLevel rebuilds the level's objects from the map.
 */
package com.talvovex.scene;

import android.graphics.Rect;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.talvovex.app.EnemySprites;
import com.talvovex.app.EnemyTypes;
import com.talvovex.app.GameConstants;
import com.talvovex.app.SaveManager;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.Callback;
import com.talvovex.callback.HeroListener;
import com.talvovex.callback.LifecycleListener;
import com.talvovex.callback.PathCallback;
import com.talvovex.callback.HeroInput;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.callback.TextureCache;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.enemy.AnimatedEntity;
import com.talvovex.enemy.CoinItem;
import com.talvovex.enemy.EntityDef;
import com.talvovex.enemy.FlagEntity;
import com.talvovex.enemy.FlyingEnemy;
import com.talvovex.enemy.Gate;
import com.talvovex.enemy.LootEntity;
import com.talvovex.enemy.MovingPlatform;
import com.talvovex.enemy.PieTimerShape;
import com.talvovex.enemy.ShapeData;
import com.talvovex.enemy.StartSun;
import com.talvovex.enemy.sprite.ActorConfig;
import com.talvovex.enemy.sprite.BossEnemy;
import com.talvovex.enemy.sprite.Enemy;
import com.talvovex.enemy.sprite.PatrolActor;
import com.talvovex.enemy.sprite.PhysicsActor;
import com.talvovex.enemy.sprite.Player;
import com.talvovex.enemy.sprite.RangedEnemy;
import com.talvovex.ui2.GameHud;
import com.talvovex.ui2.HudListener;
import com.talvovex.ui.PressButton;
import com.talvovex.widget.LootClickListener;
import com.talvovex.widget.LeafParticles;
import com.talvovex.widget.Scenery;
import com.talvovex.widget.TiledButtonSprite;
import com.talvovex.projectile.Projectile;
import com.talvovex.ui2.ScreenManager;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMObject;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TileMap;
import org.andengine.extension.tmx.TileMapLoader;
import org.andengine.extension.tmx.TileMapPlayer;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class IngameScene extends BaseScene {
  
  /**
   * Static, so other code can freeze the level; while true, onManagedUpdate updates only the HUD
   * and skips the physics world, the update handlers and all game logic.
   */
  public static boolean         paused      = false;
  private TileMap            tileMap;
  /**
   * Set by loadLevel when the map or its layers fail to load; while true, onManagedUpdate returns
   * at once, so nothing in the scene updates.
   */
  public static boolean   loadFailed = false;
  public static String       backgroundPath;
  /**
   * Static level selectors that callers set before loadLevel; levelNumber picks the music track,
   * and it and chapter are used when unlocking the next level and recording the score.
   */
  public static int  levelNumber;
  public static int  chapter;
  public static String       levelPath;
  Player hero;
  /**
   * The rope pool; drawHook reuses a rope whose flight has finished and appends a new one only
   * when none of the same config id is free.
   */
  ArrayList<Projectile> spareRopes =new ArrayList<Projectile>();
  private ArrayList<Projectile> ropes = new ArrayList<Projectile>();
  Random    random;
  private PhysicsWorld physicsWorld;
  private FlyingEnemy shadowHero;
  private ArrayList<LootEntity> crates=new ArrayList<LootEntity>();
  ArrayList<MovingPlatform> fallingWoods=new  ArrayList<MovingPlatform>();
   
  private ArrayList<LootEntity> treasureKeys=new ArrayList<LootEntity>();
  private ArrayList<CoinItem> items=new ArrayList<CoinItem>();
  boolean finished=false;
  /**
   * Seconds since the last enemy hit of the current combo; -1 means no combo is running, and
   * onManagedUpdate closes the combo after 3 seconds without a hit.
   */
  float comboTimer=-1;
  int comboCount = 0;
  /**
   * Keyed by the map object's position as "x_y" (see createEnemies); each enemy's tag holds the
   * map object name instead, which is what removeEnemy and isMiniBossAlive match on.
   */
  private  HashMap<String, Enemy> enemies = new HashMap<String, Enemy>();
  private  ArrayList<String> removedEnemyIds = new ArrayList<String>();
  private  ArrayList<Gate> gates=new ArrayList<Gate>();
  private SpawnCallback itemListener = new ItemSpawnListener(this);
  private Callback        shadowAttackListener  = new ShadowAttackListener(this);
  private PathCallback attackListener = new PathListener(this);
  private LifecycleListener walkLeftListener = new WalkLeftListener(this);
  private  LifecycleListener walkRightListener = new WalkRightListener(this);
  private LifecycleListener upButtonListener = new JumpListener(this);
  private LifecycleListener skillButtonListener = new SkillListener(this);
  private LifecycleListener attackButtonListener = new AttackListener(this);
  private LifecycleListener pauseButtonListener = new PauseListener(this);
  private LootClickListener keyButtonListener = new TreasureKeyListener(this);
  /**
   * Shared with rayCastCallback; every caller sets it to true and sets hitTarget before a ray
   * cast, then reads it afterwards to decide whether the line to the target is clear.
   */
  boolean                 rayHit  = false;
  HudListener hudListener = new PauseMenuListener(this);
  GameHud          hud;
  private ITiledTextureRegion upTexture;
  private ITiledTextureRegion attackTexture;
  private ITiledTextureRegion skillTexture;
  PressButton pauseButton;
  private TiledButtonSprite keyButton;
  ButtonSprite attackButton;
  ButtonSprite upButton;
  ButtonSprite skillButton;
  PieTimerShape skillCooldown;
  private HeroListener gameEventListener = new GameEventListener(this);
  private  RayCastCallback rayCastCallback = new LineOfSightCallback(this);
  /**
   * Seconds since finished became true; 0 marks the first frame of the victory sequence.
   */
  float cutsceneTime;
  /**
   * Seconds of play since the level loaded or since the last skill use; onKeyDown ignores moves
   * and attacks while it is under 2.
   */
  float elapsedTime;
  /**
   * Where a touch outside the HUD went down, so the matching touch-up can be read as a swipe.
   */
  float touchDownX;
  float touchDownY;
   StartSun startPoint;
   StartSun endPoint;
   private BossEnemy bossEnemy;
   AnimatedEntity hitTarget ;
  LeafParticles leafParticles;
  /**
   * Wall-clock milliseconds taken when the hero leaves the start point; the result screen turns
   * the time since then into minutes for the star rating.
   */
  long startTime;
  /**
   * The physics world must exist before onLoad and loadLevel, since every body built from the map
   * is created in it.
   */
  public IngameScene(SimpleBaseGameActivity context) {
    activity = context;
    screenId  = ScreenManager.SCREEN_LEVEL;
    random = new Random();
    setBackgroundEnabled(false);
    // 60 fixed steps per second, gravity of 9.81 along +y (downward in screen coordinates),
    // sleeping disabled, 15 velocity and 1 position iterations per step.
    physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0,
        SensorManager.GRAVITY_EARTH), false, 15, 1);
    onLoad();
  }
  
  /**
   * Each object in the "woodsfall" group becomes a MovingPlatform whose texture folder is named
   * after the object, for example "gfx/maps/<name>/woodsfall". Each is registered as an update
   * handler so it runs every frame, and resetLevel unregisters and removes each one before
   * rebuilding.
   */
  private void createFallingWoods () {
    TMXObjectGroup woodsGroup=TileMapUtils.findObjectGroup("woodsfall", tileMap);
    if (woodsGroup!=null) {
      for (TMXObject shape:woodsGroup.getTMXObjects()) {
        
        MovingPlatform object = new MovingPlatform(shape, physicsWorld, activity, 
            TextureCache.getInstance().loadTiledTexture(activity.getAssets(), activity.
                getTextureManager(),
            "gfx/maps/"+shape.getName()+"/woodsfall"), hero);
        object.addToScene(this);
        fallingWoods.add(object);
        this.registerUpdateHandler(object);
      }
    }
  }
  
  /**
   * Fires a rope at the nearest reachable crate in front of the hero. Crates qualify when they
   * still have hit points, lie on the side the hero faces, are within weapon range and are more
   * than 50 px away. They are sorted with DistanceComparator, and the first one with a clear ray
   * gets the rope. Returns false when none qualifies, so attackNearestEnemy can fall back to
   * firing into empty space.
   */
  private boolean tryHitCrate() {
    Rect fire = hero.getAttackArea();
    ArrayList<DistanceEntry> targets = new ArrayList<DistanceEntry>();
    for (LootEntity target: crates) {
      Rect attacking = target.getBounds();
      if ( (hero.facingRight && fire.centerX()<attacking.centerX()) || 
          (!hero.facingRight && fire.centerX()>attacking.centerX())) {
        if (target.hitPoints>0) {
          float distance = TileMapUtils.distance(fire.centerX(), attacking.centerX(),
              fire.centerY(), attacking.centerY());
          if (hero.getWeapon().range>=distance) {
            // Targets 50 px or closer are left out, so a crate touching the hero is never a ranged
            // target.
            if (distance>50) {
              targets.add(new DistanceEntry(this, distance, target));
            }
          }
        }
      }
    }
    Collections.sort(targets, new DistanceComparator(this));
    for (DistanceEntry entry:targets) {
      
      Rect attacking = entry.target.getBounds();
      // Reset before every cast so a blocked result from an earlier crate cannot carry over to
      // this one.
      rayHit = true;
      hitTarget = entry.target;
      // Pixel coordinates are divided by 32 to match the physics world's units; the drawn path
      // below stays in pixels.
      physicsWorld.rayCast(rayCastCallback, new Vector2(fire.centerX()/32.0f, 
          fire.centerY()/32.0f), 
          new Vector2(attacking.centerX()/32.0f, attacking.centerY()/32.0f));
      if (rayHit) {
        ArrayList<Vector2> path = new ArrayList<Vector2>();
        path.add(new Vector2(fire.centerX(), fire.centerY()));
        Vector2 near = new Vector2(attacking.centerX(), attacking.centerY());
        path.add(near);
        // The path has just two points, the attack area's centre and the target's centre, and 3 is
        // the parent id handed to the rope.
        drawHook(ropes, path, entry.target, hero.getWeapon(), 3);
        return true;
      }
  
    }
    return false;
  }
  
  /**
   * Ranged attack. It collects living enemies that are on the facing side, within weapon range and
   * more than 50 px away, sorts them with PriorityComparator, and fires at the first one with a
   * clear ray. If none is clear it tries a crate, and failing that it fires the rope straight
   * ahead at full range with no target, so every call launches at most one rope.
   */
  final void attackNearestEnemy() {
    Rect fire = hero.getAttackArea();
    ArrayList<PriorityEntry> enemies = new ArrayList<PriorityEntry>();
    for (PhysicsActor target: this.enemies.values()) {
      
      // Facing right only enemies whose centre x is greater than the attack area's centre count;
      // facing left only smaller ones.
      if ( (hero.facingRight && fire.centerX()<target.getCenterX()) || 
          (!hero.facingRight && fire.centerX()>target.getCenterX())) {
        if (!target.dead) {
          float distance = TileMapUtils.distance(fire.centerX(), target.getCenterX(),
              fire.centerY(), target.getCenterY());
          if (hero.getWeapon().range>=distance) {
            if (distance>50) {
              enemies.add(new PriorityEntry(this, distance, target));
            }
          }
        }
      }
    }
    Collections.sort(enemies, new PriorityComparator(this));
    for (PriorityEntry enemy:enemies) {
      
     
      rayHit = true;
      hitTarget = enemy.target;
      physicsWorld.rayCast(this.rayCastCallback, new Vector2(fire.centerX()/32.0f, 
          fire.centerY()/32.0f), 
          new Vector2(enemy.target.getCenterX()/32.0f, enemy.target.getCenterY()/32.0f));
      if (rayHit) {
        ArrayList<Vector2> path = new ArrayList<Vector2>();
        path.add(new Vector2(fire.centerX(), fire.centerY()));
        Vector2 near = new Vector2(enemy.target.getCenterX(), enemy.target.getCenterY());
        path.add(near);
        drawHook(ropes, path, enemy.target, hero.getWeapon(), 3);
        return ;
      }
      
    }
    // Fallback shot. For example, facing right from a centre of (400,300) with range 250, the rope
    // flies to (650,300).
    if (!tryHitCrate()) {
      ArrayList<Vector2> path = new ArrayList<Vector2>();
      path.add(new Vector2(fire.centerX(), fire.centerY()));
      Vector2 near = new Vector2(fire.centerX()+(hero.facingRight?hero.getWeapon().range:
            -hero.getWeapon().range), fire.centerY());
      path.add(near);
      drawHook(ropes, path, null, hero.getWeapon(), 3);
    }

  }
  
  /**
   * Attack made by shadowHero. Unlike the hero's attack it ignores facing, since it turns toward
   * whichever target it picks. Candidates are living enemies within its config range and beyond 50
   * px, sorted with PriorityOrderComparator. Only the first with a clear ray is attacked, and if
   * none is clear nothing is fired.
   */
  final void castShadowAttack() {
    Rect fire = shadowHero.getBounds();
    ArrayList<PriorityEntry> enemies = new ArrayList<PriorityEntry>();
    for (PhysicsActor target: this.enemies.values()) {
      if (!target.dead) {
        float distance = TileMapUtils.distance(fire.centerX(), target.getCenterX(),
            fire.centerY(), target.getCenterY());
        if (shadowHero.getConfig().range>=distance) {
          if (distance>50) {
            enemies.add(new PriorityEntry(this, distance, target));
          }
        }
      }
    }
    Collections.sort(enemies, new PriorityOrderComparator(this));
    for (PriorityEntry enemy:enemies) {
      rayHit = true;
      hitTarget = enemy.target;
      this.physicsWorld.rayCast(this.rayCastCallback, new Vector2(fire.centerX()/32.0f, 
          fire.centerY()/32.0f), 
          new Vector2(enemy.target.getCenterX()/32.0f, enemy.target.getCenterY()/32.0f));
      if (rayHit) {
        // Turning first matters because getFrontBounds, read next, depends on the facing, and the
        // rope starts from that front edge rather than from the full bounds used for aiming.
        if (fire.centerX()>enemy.target.getCenterX()) {
          shadowHero.faceLeft();
        } else {
          shadowHero.faceRight();
        }
        fire=shadowHero.getFrontBounds();
        ArrayList<Vector2> path = new ArrayList<Vector2>();
        path.add(new Vector2(fire.centerX(), fire.centerY()));
        
        Vector2 near = new Vector2(enemy.target.getCenterX(), enemy.target.getCenterY());
        path.add(near);
        drawHook(ropes, path, enemy.target, shadowHero.getConfig(), 3);
        return;
      }
      
    }

}
  /**
   * Area skill. Every living enemy, and the boss if one exists, takes skill.damage when its centre
   * lies inside a box that begins 100 px behind the hero's back edge and stretches rangeX ahead
   * and rangeY upward from the hero's bottom. Nothing happens when the hero has no skill. Mana,
   * cooldown and animation are handled by the caller in onKeyDown.
   */
  final void applySkillDamage () {
    HeroInput skill = hero.getSkill();
    if (skill!=null) {
      Rect fire = hero.getBounds();
      for (Enemy target: this.enemies.values()) {
        if (target.dead) {
          continue;
        }
        // startX is the forward distance from a point 100 px behind the hero to the target centre.
        // Facing right with fire.left = 200 and an enemy centre at 350, it is -(100 - 350) = 250,
        // so the enemy is hit if rangeX is at least 250.
        float startX;
        if (hero.facingRight) {
          startX = fire.left-100;
          startX-=target.getCenterX();
        } else {
          startX = fire.right+100;
          startX-=target.getCenterX();
        }
        
        // Screen y grows downward, so this is positive only when the target's centre is above the
        // hero's bottom edge.
        float startY = fire.bottom-target.getCenterY();
        if (hero.facingRight) {
          startX=-startX;
        }
        // Both distances must be strictly positive, so targets behind the start point or below the
        // hero's feet are never hit.
        if (skill.rangeX>=startX && skill.rangeY>=startY 
            && startX>0 && startY>0) {
          target.takeDamage(skill.damage);
          if (target.hitPoints<=0) {
            hero.kills+=1;
          }
        }
      }
      // The boss is not in the enemy map, so the same box test is repeated against its bounds.
      if (bossEnemy!=null) {
        Rect rectBoss = bossEnemy.getBounds();
        float startX;
        if (hero.facingRight) {
          startX = fire.left-100;
          startX-=rectBoss.centerX();
        } else {
          startX = fire.right+100;
          startX-=rectBoss.centerX();
        }
        
        float startY = fire.bottom-rectBoss.centerY();
        if (hero.facingRight) {
          startX=-startX;
        }
        if (skill.rangeX>=startX && skill.rangeY>=startY 
            && startX>0 && startY>0) {
          bossEnemy.takeDamage(skill.damage);
          if (bossEnemy.hitPoints<=0) {
            hero.kills+=1;
          }
        }
      }
    }
  }
  
  /**
   * Finds the first enemy, in map iteration order, whose tag equals id and which already reports
   * isRemoved. It drops that enemy from the map by its "x_y" name, stops its per-frame updates and
   * records the name in removedEnemyIds. Returns null and changes nothing when no such enemy
   * exists.
   */
  private Enemy removeEnemy (String id) {
    Enemy e = null;
    for (Enemy o: enemies.values()) {
      if (o.tag.equals(id) && o.isRemoved()) {
        e = o;
        break;
      }
    }
    if (e!=null) {
      enemies.remove(e.getName());
      this.unregisterUpdateHandler(e);
      this.removedEnemyIds.add(e.getName());
    }
    return e;
  }
  /**
   * Uses the pool of 20 made by createItems. When every item is active the drop is skipped.
   */
  final void dropItem(int type, int amount, float startX, float startY) {
    // The first inactive item in creation order is the one reused.
    for (CoinItem item: this.items) {
      if (!item.isActive()) {
        item.respawn(type, amount, startX, startY, activity);
        break;
      }
    }
  }
 
  /**
   * Launches a rope along path at enemy, which may be null for a shot into empty space. A finished
   * rope with the same config id is reused before a new one is made, so the pool grows only while
   * every rope of that kind is still in flight. New ropes are sensor bodies on layer 4, with their
   * flight and break animations taken from the first two entries of the sprite set.
   */
  final  void drawHook(ArrayList<Projectile> ropes, ArrayList<Vector2> path,  
      AnimatedEntity enemy, AnimationConfig hook, int parentId) {
    Projectile rope = null;
    for (Projectile p: ropes) {
      if (p.config.id==hook.id) {
        if (p.finished) {
          rope = p;
          break;
        }
      }
    }
    // Built only on a miss in the pool; the fixture is a sensor, so the rope registers contacts
    // without pushing bodies.
    if (rope==null) {
    FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, true);
    rope = new Projectile(BodyType.DynamicBody, parentId, fd, this.physicsWorld, activity, 
          new ActorConfig(hook.actorType), hook);
    rope.addToScene(this, 4);
    AnimationData[] spriteSet = EnemySprites.getAnimationData(hook.spriteType);
    rope.setAnimation(spriteSet[0]);
    rope.setBreakAnimation(spriteSet[1]);
    ropes.add(rope);
    }
    // Sprite type 23 is launched with the last flag false and every other type with it true.
    if (hook.spriteType==23) {
      rope.launch(path, enemy, false);
    } else {
      rope.launch(path, enemy, true);
    }
  }
  
  /**
   * Returns false if any living enemy with an x less than value has a value field of at least 2.
   * The whole map is scanned without stopping early, and an empty map gives true.
   */
  boolean hasNoEnemyBelow(float value ) {
    boolean hasNoEnemyBelow=true;
    for (PhysicsActor e: enemies.values()) {
      if (e.getX()<value && !e.dead && e.value >=2) {
        hasNoEnemyBelow=false;
      }
    }
    return hasNoEnemyBelow;
  }
  
  /**
   * Runs each frame of play. While the hero's front overlaps a treasure key not yet dropped, the
   * camera centres on that key and zooms in by 0.5 per second up to 1.5, and the key button is
   * shown. Otherwise the camera follows the hero, zooms back out to 0.9 and the key button is
   * hidden. Only the first overlapping key is handled, because of the early return.
   */
  private void updateCamera (float delta) {
    ZoomCamera camera=((ZoomCamera)this.activity.getEngine().getCamera());
    for (LootEntity crate: this.treasureKeys) {
         
      if (crate.getBounds().intersect(hero.getFrontBounds())
          && !crate.dropped) {
     // The button position comes from the camera centre before recentring, clamped to at most
     // (480,320) and raised by 70.
     float x = camera.getCenterX();
      float y = camera.getCenterY();
      x = x>480?480:x;
      y = y>320?320:y;
      y-=70;
      camera.setCenter(crate.getBounds().centerX(), crate.getY());
      // The zoom factor is read before this frame's increase, so the hero is stopped only on
      // frames that begin at 0.9 or lower, which is the zoom floor reached while following the
      // hero.
      float current = camera.getZoomFactor();
      if (current<=0.9f) {
        hero.stopWalk(true);
      }
      // At 60 frames per second delta is about 0.0167, so each frame adds about 0.0083, and going
      // from 0.9 to the 1.5 cap takes about 1.2 seconds.
      current+=delta*0.5f;
      if (current>1.5f) {
        current=1.5f;
      }
      camera.setZoomFactor(current);
    
          // The button shows its first state when the hero or the saved profile holds gems, and
          // its second state otherwise.
          if (hero.gems>0 || GameConstants.profile.gems>0) {
            keyButton.show(true, x, y, crate);
          } else {
            keyButton.show(false, x, y, crate);
          }
     
          
          return;
        } 
    }
    camera.setCenter(hero.getCenterX(), hero.getCenterY());
    float current = camera.getZoomFactor();
    current-=delta*0.5f;
    if (current<0.9f) {
      current=0.9f;
    }
    camera.setZoomFactor(current);
    keyButton.hide();
  }
  
  /**
   * Melee attack. Every living enemy whose bounds intersect the hero's attack area takes the
   * weapon's damage, with a blood effect placed by the hero's body x. Each hit adds to the combo
   * and restarts its 3-second timer. Crates in the area with hit points left are broken open, and
   * the boss is hit as well.
   */
  final void strikeInRange() {
    boolean enemyHit = false;
    for (PhysicsActor enemy: this.enemies.values()) {
      if (hero.getAttackArea().intersect(enemy.getBounds())) {
        if (!enemy.dead) {
          enemy.playBloodEffect(hero.getBody().getPosition().x);
          enemy.takeDamage(hero.getWeapon().damage);
          if (enemy.hitPoints<=0) {
            hero.kills+=1;
          }
          enemyHit=true;
          // Counted once per enemy struck, so one swing through three enemies adds 3 to the combo.
          comboCount++;
          comboTimer=0;
        }
      }
    }
    // The HUD is refreshed once per swing, not once per enemy.
    if (enemyHit) {
      hud.updateInfoPanel(comboCount, activity);
    }
    for (LootEntity crate: this.crates) {
      if (hero.getAttackArea().intersect(crate.getBounds())) {
        if (crate.hitPoints>0) {
          crate.breakOpen();  
        }
      }
    }
    // onHurt is called before the damage is applied.
    if (this.bossEnemy!=null && 
        hero.getAttackArea().intersect(bossEnemy.getBounds())) {
      if (!bossEnemy.dead) {
        bossEnemy.onHurt();
        bossEnemy.takeDamage(hero.getWeapon().damage);
        if (bossEnemy.hitPoints<=0) {
          hero.kills+=1;
        }
      }
    }
  }

  /**
   * Builds the HUD and its buttons. It must run after createHero has given the hero its skill and
   * hit points, and after onLoad has loaded the button textures. Buttons are right-aligned on a
   * 960-wide layout. The skill button and its cooldown pie exist only when the hero has a skill,
   * which is why skillButton and skillCooldown can stay null.
   */
  private void createControls () {
   
    // The jump button sits left of the attack button with 20 px from the right edge plus a 10 px
    // gap; both use the jump texture's height so their bottoms line up at y 630.
    upButton= new PressButton(960-this.attackTexture.getWidth()-this.upTexture.getWidth()-20,
        630-this.upTexture.getHeight(), this.upTexture, activity.getVertexBufferObjectManager(), 
        upButtonListener);
    attackButton = new PressButton(960-this.attackTexture.getWidth()-10,
        630-this.upTexture.getHeight(), this.attackTexture, activity.getVertexBufferObjectManager(), 
        attackButtonListener);
    
    keyButton=new TiledButtonSprite(0,0, TextureCache.getInstance().loadTiledTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/items/btnkey.png", TextureOptions.DEFAULT, 2, 1), 
        activity.getVertexBufferObjectManager(), keyButtonListener);
    pauseButton = new PressButton(840+20, 0+20, TextureCache.getInstance().loadTiledTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/ingame/pause.png", TextureOptions.DEFAULT, 2, 1), 
        activity.getVertexBufferObjectManager(), pauseButtonListener);
    hud =new GameHud(0,0,
        this.activity.getEngine().getCamera(), activity.getAssets(), 
        activity.getTextureManager(), activity.getVertexBufferObjectManager(), 
        0.1f, hudListener);
  
    hud.attachChild(attackButton);
    hud.attachChild(upButton);
    hud.attachChild(keyButton);
    hud.attachChild (pauseButton);
    hud.registerTouchArea(attackButton);
    hud.registerTouchArea(upButton);
    hud.registerTouchArea(keyButton);
    hud.registerTouchArea(pauseButton);
    HeroInput skill = hero.getSkill();
    if (skill!=null) {
    skillButton = new PressButton(960-this.skillTexture.getWidth()-10,
        620- this.attackTexture.getHeight()-this.skillTexture.getHeight(), 
        this.skillTexture, activity.getVertexBufferObjectManager(), skillButtonListener);
    // The cooldown pie is centred on the skill button with radii 10 px smaller than half its size,
    // and is drawn half-transparent white over it.
    skillCooldown = new PieTimerShape(skillButton.getX()+skillButton.getWidth()*0.5f, 
        skillButton.getY()+skillButton.getHeight()*0.5f, 
        skillButton.getWidth()*0.5f-10, 
        skillButton.getHeight()*0.5f-10, 
        activity.getVertexBufferObjectManager());
    skillCooldown.setColor(1.0f,  1.0f, 1.0f, 0.5f);
    hud.attachChild(skillButton);
    hud.registerTouchArea(skillButton);
    hud.attachChild(skillCooldown);
    // The pie's step time is the skill's cooldown, and restarting it here means the skill starts
    // the level on cooldown.
    skillCooldown.setStepTime(skill.cooldown);
    skillCooldown.restart();
    }
    keyButton.hide();
    hud.sortChildren();
    setChildScene(hud);
    hud.setHpFraction(this.hero.hitPoints/GameConstants.maxHp);
  }
  
  /**
   * Picks the track from levelNumber: up to 5 gets the first track, 6 to 10 the second, and
   * anything higher the boss track, so level 7 plays the second.
   */
  final void  playLevelMusic() {
    if (IngameScene.levelNumber<=5) {
      SoundPlayer.getInstance().playMusicFromAsset(Sounds.BACKGROUND_LEVEL1_5);
    } else if (IngameScene.levelNumber<=10) {
      SoundPlayer.getInstance().playMusicFromAsset(Sounds.BACKGROUND_LEVEL6_10);
    } else {
      SoundPlayer.getInstance().playMusicFromAsset(Sounds.BACKGROUND_BOSS);
    }
  }
  
  /**
   * Attaches the map's visual layers in a fixed order, skipping any that are missing or have no
   * texture, then builds everything else. Order matters: createHero needs the map for its start
   * point, and the falling woods, enemies and boss are all handed the hero. The physics world is
   * registered as an update handler before the hero, so each frame it steps before the hero
   * updates.
   */
  private void loadMapLayers() {
    TileMapPlayer layer = null;
    layer = TileMapUtils.findLayer("Rock", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    
    layer = TileMapUtils.findLayer("decorate_1", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    layer = TileMapUtils.findLayer("decorate", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    
    layer = TileMapUtils.findLayer("street", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    layer = TileMapUtils.findLayer("street1", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    layer = TileMapUtils.findLayer("street2", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    layer = TileMapUtils.findLayer("decorate_2", tileMap);
    if (layer != null && layer.getTexture() != null) {
      this.attachChild(layer);
    }
    layer = TileMapUtils.findLayer("street3", tileMap);
    if (layer != null && layer.getTexture() != null) {
      // Only this layer gets an explicit z-index; the others keep the default and draw in the
      // order they were attached.
      layer.setZIndex(3);
      this.attachChild(layer);
    }
    
    createHero();
    this.registerUpdateHandler(physicsWorld);
    registerUpdateHandler(hero);
    // The contact listener is set before any map body besides the hero's and its static shapes
    // exists, so it sees all contacts from the first step.
    this.physicsWorld.setContactListener(new IngameCollisionListener(this));
    createFallingWoods();
    this.createCheckpoints();
    this.createEnemies();
    this.createCrates();
    this.createTreasureKeys();
    this.createItems();
    this.createStartEnd();
    this.createBoss();

    // Leaf particles are repositioned every draw in onManagedDraw; the scenery sprite goes on
    // z-index 5.
    this.leafParticles = new LeafParticles(this, 
        TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/leaf_3.png", TextureOptions.DEFAULT),
         activity.getVertexBufferObjectManager());
    Scenery scenery = new Scenery(960, -50, 
        TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/maps/nang.png", TextureOptions.DEFAULT),
         activity.getVertexBufferObjectManager());
    scenery.setZIndex(5);
    this.attachChild(scenery);
  }

  /**
   * Creates the hero at the map's start position with hit points taken from the saved profile's
   * energy. It also builds the static limit zones and polylines beforehand and the HUD controls
   * afterwards. Gold, gems and combo start at zero and mana starts full for each level.
   */
  private void createHero() {
    FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0, 0, true);
    // A negative group index means fixtures sharing it never collide in Box2D; the hero, the
    // enemies and the polylines all use -1, so none of them collide with each other.
    FIXTURE_DEF.filter.groupIndex=-1;
    Vector2 start = TileMapUtils.getStartPosition( this.tileMap);
    EntityDef def = new EntityDef();
    def.posX=start.x;
    def.posY=start.y;
    def.active=true;
    // Hit points come from the saved profile, so damage taken in one level carries into the next
    // one, except on level 1, where they are reset to the full maximum below.
    def.startHp=(int)(GameConstants.profile.energy);
    def.shapeType=1;
    def.parentId=1;
    this.createLimitZones();
    createPolylines();
    hero=new Player(FIXTURE_DEF, def, physicsWorld, 
        start, activity, tileMap);
    hero.addToScene(this, 2);
    AnimationConfig config = GameConstants.inventory.buildWeaponStat();
    hero.addWeapon(config);
    if (levelNumber==1) {
      hero.maxHitPoints=(int)GameConstants.maxHp;
      hero.hitPoints=hero.maxHitPoints;
    }
    hero.setSkill(GameConstants.inventory.buildShieldStat());
    hero.setCameraListener(gameEventListener);
    if (!TextUtils.isEmpty(config.spritePath)) {
      hero.loadSprite(this.activity, config.spritePath);
    }
    hero.gold=0;
    hero.gems=0;
    hero.mana=GameConstants.maxMana;
    hero.maxCombo=0;
    // Must come last, because the controls read the hero's skill and hit points.
    createControls();
  
    
  }
  
  /**
   * Clears everything built from the map objects and rebuilds it.
   */
  final void resetLevel () {
    
    // After a finished level, the touch areas are registered again before play resumes.
    if (this.finished) {
      
    this.hud.registerTouchArea(pauseButton);
    this.hud.registerTouchArea(attackButton);
    if (skillButton!=null)
    this.hud.registerTouchArea(skillButton);
    this.hud.registerTouchArea(upButton);
    this.finished=false;
    }
    this.hud.setVisible(true);
    // Each crate, key, platform and enemy is removed from the scene and its list is cleared, so
    // the create methods below can rebuild them from the map. Checkpoints, limit zones, polylines,
    // start and end points and the item pool stay in place.
    for (LootEntity crate:this.crates) {
      crate.removeFromScene(this);
    }
    crates.clear();
    for (LootEntity crate:this.treasureKeys) {
      crate.removeFromScene(this);
    }
    treasureKeys.clear();
    // Platforms also take the physics world when removed, and are unregistered first so they are
    // not updated after removal.
    for (MovingPlatform crate:this.fallingWoods) {
      unregisterUpdateHandler (crate);
      crate.removeFromScene(this, this.physicsWorld);
    }
    fallingWoods.clear();
    
    for (Enemy enemy: this.enemies.values()) {
      this.unregisterUpdateHandler(enemy);
      enemy.removeFromScene(this);
    }
    enemies.clear();
  
    // Items are only expired, not removed, so the pool of 20 survives the reset.
    for (CoinItem item: items) {
      item.expire();
    }
    for (Gate gate: this.gates) {
      gate.deactivate();
      gate.updateActive();
      
    }
    // The hero is restored before the enemies are rebuilt, because each new enemy is handed the
    // hero.
    hero.revive();
    hero.gold=0;
    hero.maxHitPoints = (int)(GameConstants.profile.energy);
    hero.hitPoints = hero.maxHitPoints;
    hero.mana = GameConstants.maxMana;
    this.hud.setHpFraction(this.hero.hitPoints/GameConstants.maxHp);
    if (this.bossEnemy!=null) {
      bossEnemy.reset();
    }
    this.startPoint.resetVisual();
    this.createFallingWoods();
    createEnemies();
    this.createCrates();
    this.createTreasureKeys();
  }

  /**
   * Turns each object of the "limitzone" group into a static Box2D body, as a polygon, a chain of
   * edges, or a box when the object has no points. Every body is tagged with a ShapeData whose
   * first value is 7, where createPolylines uses 5. The fixture keeps group index 0, so unlike the
   * polylines these shapes do collide with the hero and the enemies.
   */
  private void createLimitZones() {
    VertexBufferObjectManager s = activity.getVertexBufferObjectManager();
    final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0f, 0f);
    
    TMXObjectGroup group = TileMapUtils.findObjectGroup("limitzone", 
        tileMap);
    for (int i = 0; i < group.getTMXObjects().size(); i++) {
      TMObject object = (TMObject) group.getTMXObjects().get(i);
      if (object.getPoints() != null) {
        if (object.mType == 2) {
          // Polygon
          Rectangle rect = new Rectangle(object.getLeft(),
              object.getTop(), object.getPolyWidth(),
              object.getPolyHeight(), s);
          rect.setColor(Color.TRANSPARENT);
          
          Body body0 = PhysicsFactory.createPolygonBody(physicsWorld, rect, object.getVertices(),
              BodyType.StaticBody, FIXTURE_DEF);
          body0.setUserData(new ShapeData(7, object.getPolyWidth(), object
              .getPolyHeight(), object.getLeft(), object.getTop(), 32, object
              .getVertices()));
        } else if (object.mType == 1) {
          // polyLine 
          Vector2[] points = object.getPoints();
          // The first segment becomes the body; each later segment is added to the same body with
          // createEdge. For points (0,0), (32,0) and (64,16) on an object at (100,200), the body
          // spans (100,200) to (132,200) and one edge spans (132,200) to (164,216).
          Line line0 = new Line(points[0].x
              + (object.getX()),
              points[0].y + object.getY(), points[1].x
                  + object.getX(), points[1].y
                  + object.getY(), s);
          Body body0 = PhysicsFactory.createLineBody(physicsWorld, line0, FIXTURE_DEF);
          body0.setUserData(new ShapeData(7, object.getPolyWidth(), object
              .getPolyHeight(), object.getLeft(), object.getTop(), 32, object
              .getVertices()));
          line0.setColor(Color.RED);
          for (int j = 1; j < points.length - 1; j++) {
            Line line = new Line(points[j].x
                + (object.getX()),
                points[j].y + object.getY(), points[j + 1].x
                    + object.getX(), points[j + 1].y
                    + object.getY(), s);
            // createEdge takes both x values before both y values, unlike the Line constructor
            // above.
            com.talvovex.app.TileMapUtils.createEdge(FIXTURE_DEF, body0, points[j].x
                + (object.getX()),
                points[j + 1].x + object.getX(), points[j].y
                    + object.getY(), points[j + 1].y
                    + object.getY());

            line.setColor(Color.RED);

          }
        }
      } else {
        // With no points, the object's x, y, width and height form a static box.
        Rectangle rect = new Rectangle(object.getX(), object.getY(),
            object.getWidth(), object.getHeight(), s);
        rect.setColor(Color.TRANSPARENT);
        Body box = PhysicsFactory.createBoxBody(physicsWorld, rect, BodyType.StaticBody,
            FIXTURE_DEF);
        box.setUserData(new ShapeData(7, object.getPolyWidth(), object
                .getPolyHeight(), object.getLeft(), object.getTop(), 32, object
              .getVertices()));
      }

    }
  }
  
  /**
   * Builds the same kinds of static bodies from the "polyline" group, tagged with ShapeData type
   * 5. Because of group index -1 they never collide with the hero or the enemies, which use the
   * same group.
   */
  private void createPolylines() {
    VertexBufferObjectManager s = activity.getVertexBufferObjectManager();
    final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0f, 0f);
    FIXTURE_DEF.filter.groupIndex=-1;
    TMXObjectGroup group = TileMapUtils.findObjectGroup("polyline", 
        tileMap);
    for (int i = 0; i < group.getTMXObjects().size(); i++) {
      TMObject object = (TMObject) group.getTMXObjects().get(i);
      if (object.getPoints() != null) {
        if (object.mType == 2) {
          // Polygon
          Rectangle rect = new Rectangle(object.getLeft(),
              object.getTop(), object.getPolyWidth(),
              object.getPolyHeight(), s);
          rect.setColor(Color.TRANSPARENT);
          
          Body body0 = PhysicsFactory.createPolygonBody(physicsWorld, rect, object.getVertices(),
              BodyType.StaticBody, FIXTURE_DEF);
          body0.setUserData(new ShapeData(5, object.getPolyWidth(), object
              .getPolyHeight(), object.getLeft(), object.getTop(), 32, object
              .getVertices()));
        } else if (object.mType == 1) {
          // polyLine 
          Vector2[] points = object.getPoints();
          Line line0 = new Line(points[0].x
              + (object.getX()),
              points[0].y + object.getY(), points[1].x
                  + object.getX(), points[1].y
                  + object.getY(), s);
          Body body0 = PhysicsFactory.createLineBody(physicsWorld, line0, FIXTURE_DEF);
          body0.setUserData(new ShapeData(5, object.getPolyWidth(), object
              .getPolyHeight(), object.getLeft(), object.getTop(), 32, object
              .getVertices()));
          line0.setColor(Color.BLUE);
          for (int j = 1; j < points.length - 1; j++) {
            Line line = new Line(points[j].x
                + (object.getX()),
                points[j].y + object.getY(), points[j + 1].x
                    + object.getX(), points[j + 1].y
                    + object.getY(), s);
            com.talvovex.app.TileMapUtils.createEdge(FIXTURE_DEF, body0, points[j].x
                + (object.getX()),
                points[j + 1].x + object.getX(), points[j].y
                    + object.getY(), points[j + 1].y
                    + object.getY());

            line.setColor(Color.BLUE);

          }
        }
      } else {
        Rectangle rect = new Rectangle(object.getX(), object.getY(), object.getWidth(),
            object.getHeight(), s);
        rect.setColor(Color.TRANSPARENT);
        Body box = PhysicsFactory.createBoxBody(physicsWorld, rect, BodyType.StaticBody,
            FIXTURE_DEF);
        box.setUserData(new ShapeData(5, object.getPolyWidth(), object
            .getPolyHeight(), object.getLeft(), object.getTop(), 32, object
              .getVertices()));
      }

    }
  }
  
  /**
   * Each object of the "thung" group becomes a static sensor LootEntity using the barrel animation
   * on layer 0; strikeInRange and tryHitCrate look for targets in the crates list.
   */
  private void createCrates() {
    TMXObjectGroup crateGroup = TileMapUtils.findObjectGroup("thung", tileMap);
    if (crateGroup!=null) {
      for (TMXObject entity:crateGroup.getTMXObjects()) {
        FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, true);
        LootEntity target = new LootEntity(BodyDef.BodyType.StaticBody, fd, entity, 
            this.physicsWorld, 
            activity, com.talvovex.app.ItemAnimations.barrelItem, itemListener);
        target.addToScene(this, 0);
        // The same listener is passed to the constructor and set again as the loot sink.
        target.setLootSink(itemListener);
        crates.add(target);
        
      }
    }
  }
  
  /**
   * All 20 items are created up front and reused, so none are allocated during play.
   */
  private void createItems() {
    // Each item is a non-sensor body created at (500,500) and placed on layer 1; dropItem moves
    // one into place when it is reused.
    for (int i=0; i<20; i++)
    {
    FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0);
    CoinItem disc = new CoinItem(fd,  this.physicsWorld,  
            activity, 500, 500, 2, 1);
    disc.addToScene(this, 1);
    items.add(disc);
    }
  }
  
  /**
   * Flags are added to the scene but kept in no list, so resetLevel leaves them untouched.
   */
  private void createCheckpoints() {
    TMXObjectGroup checkpoints = TileMapUtils.findObjectGroup("checkpoint", tileMap);
    if (checkpoints!=null) {
      for (TMXObject entity:checkpoints.getTMXObjects()) {
        FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, true);
        FlagEntity target = new FlagEntity(BodyDef.BodyType.StaticBody, fd, entity, 
            this.physicsWorld, 
            activity);
        target.addToScene(this, 1);
      }
    }
  }
  
  /**
   * An object named exactly "start" becomes startPoint, and any other name becomes endPoint, so
   * with several such objects the last one wins. endPoint.onKilled is called after the loop;
   * onManagedUpdate then calls resetVisual on it once no mini-boss or boss remains alive.
   */
  private void createStartEnd() {
    TMXObjectGroup checkpoints = TileMapUtils.findObjectGroup("StartEnd", tileMap);
    if (checkpoints!=null) {
      for (TMXObject entity:checkpoints.getTMXObjects()) {
        FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, true);
        if (entity.getName().equals("start")) {
           startPoint= new StartSun(BodyDef.BodyType.StaticBody, fd, entity, 
              this.physicsWorld, 
              activity, true);
          startPoint.addToScene(this, 1);
        } else {
           endPoint= new StartSun(BodyDef.BodyType.StaticBody, fd, entity, 
              this.physicsWorld, 
              activity, false);
          endPoint.addToScene(this, 1);
        }
        
      }
      endPoint.onKilled();
    }
  }
  
  /**
   * Treasure keys are static sensor LootEntities using the mirror animation; updateCamera watches
   * them to zoom in and offer the key button.
   */
  private void createTreasureKeys() {
    TMXObjectGroup keys = TileMapUtils.findObjectGroup("Treasure_key", tileMap);
    if (keys!=null) {
      for (TMXObject entity:keys.getTMXObjects()) {
        FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, true);
        LootEntity crate = new LootEntity(BodyDef.BodyType.StaticBody, fd, entity, 
            this.physicsWorld, 
            activity, com.talvovex.app.ItemAnimations.mirrorItem, itemListener);
        crate.addToScene(this, 0);
        treasureKeys.add(crate);
        
      }
    }
  }
  
  /**
   * Builds enemies from the "Enemy1" group. The first letter of the object name picks the class: S
   * for Enemy, F for RangedEnemy, B or M for PatrolActor, and any other letter is skipped. Each
   * enemy starts inactive, and cullOffscreenEnemies switches it on once it is in view.
   */
  private void createEnemies() {
    TMXObjectGroup enemyEntities = TileMapUtils.findObjectGroup("Enemy1", tileMap);
    if (enemyEntities!=null) {
      for (TMXObject entity:enemyEntities.getTMXObjects()) {
        // The map key comes from the spawn position, so a second object at the same coordinates
        // replaces the first in the map.
        String name=entity.getX()+"_"+entity.getY();
        FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, true);
        fd.filter.groupIndex=-1;
        Enemy enemy = null;
        String subString = entity.getName().substring(0, 1);
        if (subString.equals("S")) {
          enemy = new Enemy(BodyDef.BodyType.DynamicBody, fd, physicsWorld, 
              activity, tileMap, mTag, entity, EnemySprites.getSpriteSet(entity.getName()), 
              EnemyTypes.getEnemyType(entity.getName()), hero,itemListener);
        } else if (subString.equals("F")) {
          enemy = new RangedEnemy(BodyDef.BodyType.DynamicBody, fd, physicsWorld, 
              activity, tileMap, mTag, entity, EnemySprites.getSpriteSet(entity.getName()), 
              EnemyTypes.getEnemyType(entity.getName()), hero,itemListener, attackListener);
        }else if (subString.equals("B") || subString.equals("M")) {
          enemy = new PatrolActor (BodyDef.BodyType.DynamicBody, fd, physicsWorld, 
              activity, tileMap, mTag, entity, EnemySprites.getSpriteSet(entity.getName()), 
              EnemyTypes.getEnemyType(entity.getName()), hero,itemListener, attackListener);
        }
          
        if (enemy!=null) {
          enemy.tag=entity.getName();
          enemy.addToScene(this, 1);
          enemy.setName(name);
          // Enemies start switched off; cullOffscreenEnemies activates them on the first frame
          // they are in view.
          enemy.setActive(false);
          enemy.setCallback(itemListener);
          enemies.put(name, enemy);
          this.registerUpdateHandler(enemy);
        
      }
    }
  }
  }
  
  /**
   * True while any enemy whose tag contains "MB" is alive or while the boss exists and is alive;
   * onManagedUpdate uses it to decide whether to call resetVisual on the end point.
   */
  private boolean isMiniBossAlive() {
    for (Map.Entry<String, Enemy> entry: enemies.entrySet()) {
      Enemy e = entry.getValue();
      if (e.tag.contains("MB") && !e.dead) {
        return true;
      }
    }
    if (bossEnemy!=null && !bossEnemy.dead) {
      return true;
    }
    return false;
  }
  
  /**
   * Every object in the "Enemy2" group creates a kinematic BossEnemy, and the field keeps only the
   * last one. The boss stays out of the enemies map, so culling and the enemy loops skip it, and
   * the attack methods handle it separately.
   */
  private void createBoss() {
    TMXObjectGroup enemyEntities = TileMapUtils.findObjectGroup("Enemy2", tileMap);
    if (enemyEntities!=null) {
      for (TMXObject shape:enemyEntities.getTMXObjects()) {
        
        FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0, false);
        bossEnemy = new BossEnemy(BodyDef.BodyType.KinematicBody, fd, shape, 
            physicsWorld, 
            activity, tileMap, hero,this.attackListener);
        bossEnemy.tag = shape.getName();
        bossEnemy.addToScene(this, 0);
        this.registerUpdateHandler(bossEnemy);
      }
    }
  }
  
  // enemies whose zone lies outside the camera are switched off, the others on
  private void cullOffscreenEnemies() {
    // Four tests on the spawn position switch an enemy off when its zone is outside the camera:
    // left of the view by zone width, right of it, more than 100 px above, or more than 200 px
    // below. The enemy is switched on only when its right edge is within the view horizontally and
    // it overlaps vertically. When neither applies, its state is left as it was.
    ZoomCamera camera = (ZoomCamera)this.activity.getEngine().getCamera();
    for (Enemy target: enemies.values()) {
      // Removed enemies stop receiving updates here but stay in the map until removeEnemy drops
      // them.
      if (target.isRemoved()) {
        this.unregisterUpdateHandler(target);
      } else{
        if (target!=null && !target.dead) {
      
        int xRange= target.zoneWidth;
        int adjustX =target.patrolOffset;
        
        if (target.getSpawnPosition().x-adjustX>camera.getXMax()) {
          target.setActive(false);
          continue;
        }
       
        // For example, with spawn x 1000, zoneWidth 300 and patrolOffset 50 the zone ends at 1250,
        // so the enemy is switched off once the camera's left edge passes 1250.
        if ((xRange-adjustX +target.getSpawnPosition().x)< camera.getXMin() ) {
          target.setActive(false);
          continue;
        }
       
        if (target.getSpawnPosition().y +100 <camera.getYMin() ) {
          target.setActive(false);
          continue;
        }
       
        if (target.getSpawnPosition().y -200 >camera.getYMax() ) {
          target.setActive(false);
          continue;
        }
        if (target.getX2() <=camera.getXMax() &&
            target.getX2() >=camera.getXMin() ) {
          
          if (target.getY2() >=camera.getYMin() &&
              target.getTop() <=camera.getYMax() ) {
            target.setActive(true);
            continue;
          }
        }
      }
      }
    }
  }

  /**
   * Runs from the constructor, so the three button textures are loaded before loadLevel calls
   * createControls.
   */
  @Override
   public void onLoad() {
    upTexture = TextureCache.getInstance().loadTiledTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/ingame/up.png", TextureOptions.DEFAULT, 2, 1);
    this.attackTexture = TextureCache.getInstance().loadTiledTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/ingame/attack.png", TextureOptions.DEFAULT, 2, 1);
    this.skillTexture = TextureCache.getInstance().loadTiledTextureRegionWithOptions(activity.getAssets(), 
        activity.getTextureManager(), "gfx/ingame/skill.png", TextureOptions.DEFAULT, 2, 1);
  }

  /**
   * Key codes: 0 jumps, 1 walks left, 2 walks right, 3 attacks and 6 uses the skill. Moves and
   * attacks are ignored while elapsedTime is under 2 seconds, and since the skill resets
   * elapsedTime, using it locks them for the next 2 seconds.
   */
  @Override
  public void onKeyDown(int key) {
    super.onKeyDown(key);
    HeroInput skill;
    switch (key) {
       case 1:
         if (elapsedTime<2) {
           return;
         }
        hero.faceLeft();
        hero.walk();
        break;

      case 2:
        if (elapsedTime<2) {
          return;
        }
        hero.faceRight();
        hero.walk();
        break;
      case 0:
        if (elapsedTime<2) {
          return;
        }
        hero.jump();
        break;
      case 3:
        if (elapsedTime<2) {
          return;
        }
        hero.selectFirstWeapon();
        // Attack type 1 strikes everything in melee range, and only when startAction allows the
        // swing; every other type fires a rope.
        if (hero.getWeapon().attackType == 1) {
          if (hero.startAction()) {
            this.strikeInRange();
          }
        } else {
          this.attackNearestEnemy();
        }
        break;
      
      // The skill needs a finished cooldown, a living hero and enough mana. If skillCooldown was
      // never created, because the weapon has no skill, this case must not be reached.
      case 6:
        if (skillCooldown.finished && !hero.dead) {
          skill = hero.getSkill();
          if (skill!=null && skill.manaCost <=hero.mana) {
            // Resetting elapsedTime is what starts the 2-second lock on moves and attacks.
            elapsedTime=0;
            this.applySkillDamage();
            skillCooldown.restart();
            
            hero.onSkill();
            hero.mana-=skill.manaCost;
            this.hud.setManaFraction(hero.mana/GameConstants.maxMana);
          }
        }
         break;
  
      default:
    }
  }

  /**
   * Loads the map at levelPath, limits camera c to the map's size and builds the level. Zoom
   * starts at 0.9, the same floor updateCamera uses while following the hero. A map error or
   * running out of memory sets loadFailed. When loading fails tileMap stays null, so the setBounds
   * call in the next block throws and its handler shows the memory warning. Music and the start
   * event run in every case.
   */
  public void loadLevel(BoundCamera c) {
    paused=false;
    loadFailed=false;
    ((ZoomCamera)this.activity.getEngine().getCamera()).setZoomFactor(0.9f);
    // The loader is given no listener and uses bilinear filtering with premultiplied alpha for the
    // map textures.
    try {
      TileMapLoader tileMapLoader = new TileMapLoader(activity.getAssets(),
          activity.getTextureManager(),
          TextureOptions.BILINEAR_PREMULTIPLYALPHA,
          activity.getVertexBufferObjectManager(), null);
      tileMap = tileMapLoader.loadFromAsset(IngameScene.levelPath);
    } catch (TMXLoadException tmxle) {
      loadFailed = true;
      Debug.e(tmxle);
    } catch (OutOfMemoryError e) {
      loadFailed = true;
      FlurryAgent.logEvent("Out of memory "+ (levelNumber+1));
      ((MainGameActivity)activity).showOutOfMemoryWarning();
    }

    
    try {
      c.setBounds(0, 0, tileMap.getWidth(), tileMap.getHeight());
      c.setBoundsEnabled(true);
      loadMapLayers();
    } catch (NullPointerException e) {
      loadFailed=true;
      FlurryAgent.logEvent("Out of memory "+ (levelNumber+1));
     ((MainGameActivity)activity).showOutOfMemoryWarning();
    }
    // The analytics events show the level as levelNumber + 1.
    this.playLevelMusic();
    FlurryAgent.logEvent("Start level "+ (levelNumber+1));
  }

  /**
   * Gives the activity a chance to show an interstitial, lets the hero and enemies drop their tile
   * map references, clears the map and stops the music.
   */
  @Override
  public void onUnload() {
    ((MainGameActivity)activity).maybeShowInterstitial();
    if (this.hero!=null) {
      hero.releaseTileMap();
    }
    for (PhysicsActor enemy:enemies.values()) {
      enemy.releaseTileMap();
    }
    tileMap=null;
    SoundPlayer.getInstance().stopMusic();
  }

  /**
   * Releasing either walk key stops walking; during the 2-second lock stopWalk gets false instead
   * of true.
   */
  @Override
  public void onKeyUp(int key) {
    super.onKeyUp(key);
    switch (key) {
      case 2:
      case 1:
        if (elapsedTime<2) {
          hero.stopWalk(false);
          return;
        }
        hero.stopWalk(true);
        break;
    }
  }

  /**
   * Returns whatever hud.toggleMenuPanel returns, so the HUD's menu panel decides what the back
   * action does.
   */
  @Override
  public boolean canGoBack() {
    return hud.toggleMenuPanel();
  }

  /**
   * Restores the camera for other screens: bounds off, no rotation, zoom 1, no chase entity,
   * centred at (480,320). It also clears tileMap.
   */
  public void resetCamera () {
    ZoomCamera camera = ((ZoomCamera)this.activity.getEngine().getCamera()) ;
    camera.setBoundsEnabled(false);
    camera.setCameraSceneRotation(0);
    camera.setZoomFactor(1);
    camera.setChaseEntity(null);
    camera.setCenter(480 , 320);
    tileMap=null;
  }
  
  /**
   * Showing this scene again brings up the HUD menu panel and silences the music.
   */
  @Override
  public void onShow() {
    super.onShow();
    hud.setMenuPanelVisible(true);
    SoundPlayer.getInstance().stopMusic();
  }

  @Override
  protected void onManagedDraw(GLState gs, Camera c) {
    super.onManagedDraw(gs, c);
    if (leafParticles!=null) {
      // Leaves are anchored 480 px right of the camera centre at y 0, so they follow the view as
      // it scrolls.
      leafParticles.updatePosition(c.getCenterX()+480, 0);
    }
  }
  
  /**
   * Each frame, in order: failed loads and pauses stop early; otherwise the base update runs, then
   * gameplay or the victory sequence, then the combo timer. The combo timer runs during the
   * victory sequence too, so a combo still open at the end is counted in maxCombo.
   */
  @Override
  protected void onManagedUpdate(float time) {
    if (loadFailed) {
      return;
    }
    if (paused) {
      hud.onUpdate(time);
      return;
    }
    super.onManagedUpdate(time);
    // Gameplay: advance the input lock timer, cull enemies, move the camera, update the item pool,
    // check the end and start points, refresh mana and enable the skill button.
    if (!finished) {
    elapsedTime+=time;
    this.cullOffscreenEnemies();
    this.updateCamera(time);
    for (CoinItem item:items) {
      item.update(time);
    }
    if (!this.endPoint.isOpen() && !isMiniBossAlive()) {
      this.endPoint.resetVisual();
    }
    // The play clock starts on the first frame the hero no longer overlaps an open start point.
    if (this.startPoint.isOpen()) {
      if (!this.startPoint.getBounds().intersect(hero.getBounds())) {
        startPoint.onKilled();
        startTime=System.currentTimeMillis();
      }
    }
    this.hud.setManaFraction(hero.mana/GameConstants.maxMana);
    // The button is re-evaluated only while the cooldown is finished and the hero lives; otherwise
    // it keeps its last state.
    if (skillCooldown!=null &&  skillCooldown.finished && !hero.dead) {
      HeroInput skill = hero.getSkill();
      if (skill!=null  && skill.manaCost <=hero.mana) {
        skillButton.setEnabled(true);
      } else {
        skillButton.setEnabled(false);
      }
    }
    }
    if (finished) {
     
      // Only on the first frame of the sequence does the hero turn toward the end point and walk,
      // and every enemy is killed silently.
      if (cutsceneTime==0) {
        if (hero.getCenterX()>endPoint.getBounds().centerX()) {
          hero.faceLeft();
        } else {
          hero.faceRight();
        }
        hero.walk();
        for (Enemy enemy:this.enemies.values()) {
          enemy.killSilently();
        }
      }
      
      // Zooms in by 0.5 per second while the factor is under 1.5; the last step can take it
      // slightly past 1.5.
      ZoomCamera camera=((ZoomCamera)this.activity.getEngine().getCamera());
      float current = camera.getZoomFactor();
      if (current < 1.5f ) {
        current+= time*0.5f;
        camera.setZoomFactor(current);
      }
      // The victory animation is requested on every frame after the first half second.
      if (cutsceneTime>0.5f) {
        hero.playVictory();
      }
      cutsceneTime+=time;
      // Once 4 seconds have passed, the result panel is shown and the profile is updated and
      // saved.
      if (cutsceneTime>4) {
        hud.setVisible(true);
        hud.setResultPanelVisible(true);
        // stars from the share of enemies killed and the minutes played
        int stars=1;
        // Stars come from the share of enemies killed and the minutes since leaving the start:
        // under half killed or over 5 minutes gives 1 star, under 70% or over 3 minutes gives 2,
        // and anything else 3. With 10 enemies, 6 kills in 4 minutes gives 2 stars.
        float kills=hero.kills;
        float duration = (System.currentTimeMillis()-startTime)*0.001f;
        duration/=60;
        if (kills<this.enemies.size()*0.5f || duration>5) {
          stars=1;
        } else if (kills<this.enemies.size()*0.7f || duration>3) {
          stars=2;
        } else {
          stars=3;
        }
        // Score is ten points per gold, per combo step and per kill; 5 gold, a best combo of 3 and
        // 6 kills give 140.
        hud.setupResultPanel(hero.gold, hero.kills, stars, hero.maxCombo, hero.gold*10+ hero.maxCombo*10+hero.kills*10);
        GameConstants.profile.addTime(hero.gold);
        GameConstants.profile.gems+=hero.gems;
        GameConstants.profile.unlockNext (chapter, levelNumber);
        GameConstants.profile.recordScore(chapter, levelNumber, stars);
        // The hero's remaining hit points become the profile's energy, which createHero uses as
        // the starting hit points of the next level.
        GameConstants.profile.energy = hero.hitPoints;
        try {
          SaveManager.saveObject(this.activity, GameConstants.profile, "profile" + ProfileScene.selectedSlot);
        } catch (Exception e) {
          e.printStackTrace();
        }
       SoundPlayer.getInstance().stopMusic();
     }
    }
    // Once 3 seconds pass with no hit, the combo ends, maxCombo keeps the larger of the two counts
    // and the count resets.
    if (comboTimer!=-1) {
      comboTimer+=time;
      if (comboTimer>=3) {
       comboTimer=-1;
       if (this.comboCount>this.hero.maxCombo) {
         this.hero.maxCombo=this.comboCount;
       }
       comboCount=0;
     }
    }
 }

  /**
   * Touches the HUD does not consume count as swipes. A touch-up at least 100 px from its
   * touch-down turns the hero toward the swipe, so a swipe from x 300 to x 180 faces left, then
   * attacks the same way key 3 does. Unlike onKeyDown, this path skips the 2-second input lock.
   */
  @Override
  public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
    boolean touchHudArea = super.onSceneTouchEvent(pSceneTouchEvent);
    if (!touchHudArea) {
      if (pSceneTouchEvent.isActionDown()) {
        touchDownX=pSceneTouchEvent.getX();
        touchDownY=pSceneTouchEvent.getY();
      } else if (pSceneTouchEvent.isActionUp()) {
        float distance = TileMapUtils.distance(touchDownX, pSceneTouchEvent.getX(),
            touchDownY, pSceneTouchEvent.getY());
        if (distance>=100) {
          if (touchDownX>pSceneTouchEvent.getX()) {
            hero.faceLeft();
          } else {
            hero.faceRight();
          }
          hero.selectFirstWeapon();
          if (hero.getWeapon().attackType ==1) {
            if (hero.startAction()) {
              this.strikeInRange();
            }
          } else {
            this.attackNearestEnemy();
          }
        }
      }
    }
    return touchHudArea;
  }
  
}
