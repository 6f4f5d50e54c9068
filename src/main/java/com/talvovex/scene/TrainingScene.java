/*
 * Runs a single training level: it loads one fixed TMX map, turns its object groups into static
 * Box2D bodies, spawns the player, enemies, crates, keys, a coin pool, start and end zones and
 * gates, and drives them every frame. The constructor builds the physics world and loads button
 * textures through onLoad, and loadLevel must run before the first update because it creates the
 * map, the player, the HUD and the zones that onManagedUpdate dereferences. Each unpaused frame
 * the registered handlers step physics, the player and the enemies, enemies are switched on or off
 * by camera distance, and the zoom camera follows the player or a nearby key. Swipes turn the
 * player and either resolve a melee hit through handleHits or throw a chain projectile at the
 * first target a ray cast reaches. A cinematic phase zooms in, plays the victory pose, saves the
 * profile and leaves the screen after four seconds; resetLevel rebuilds enemies, crates and keys
 * while keeping the coin pool and gates.
 */
package com.talvovex.scene;

import android.graphics.Rect;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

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

import com.talvovex.app.EnemySprites;
import com.talvovex.app.EnemyTypes;
import com.talvovex.app.GameConstants;
import com.talvovex.app.ItemAnimations;
import com.talvovex.app.SaveManager;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;
import com.talvovex.app.TileMapUtils;
import com.talvovex.callback.AnimationConfig;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.callback.HeroInput;
import com.talvovex.callback.LifecycleListener;
import com.talvovex.callback.PathCallback;
import com.talvovex.callback.HeroListener;
import com.talvovex.callback.SpawnCallback;
import com.talvovex.callback.TextureCache;
import com.talvovex.projectile.Projectile;
import com.talvovex.ui2.GameHud;
import com.talvovex.ui2.HudListener;
import com.talvovex.enemy.AnimatedEntity;
import com.talvovex.enemy.CoinItem;
import com.talvovex.enemy.EntityDef;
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
import com.talvovex.ui.PressButton;
import com.talvovex.widget.LootClickListener;
import com.talvovex.widget.LeafParticles;
import com.talvovex.widget.Scenery;
import com.talvovex.widget.TiledButtonSprite;
import com.talvovex.ui2.ScreenManager;

public class TrainingScene extends BaseScene {

	// ===========================================================
	// Fields
	// ===========================================================

	public static int worldIndex, levelIndex;

	public static String currentMapPath, currentMapName;

	/**
	 * Assigned by loadLevel and set back to null by resetCamera, so everything that reads it runs
	 * between those two calls.
	 */
	private TileMap tileMap;
	private TiledButtonSprite keyButton;

	/**
	 * While true, onManagedUpdate skips enemy visibility, camera, coin and zone upkeep and runs
	 * the victory sequence instead; resetLevel clears it and registers the HUD button touch areas
	 * again.
	 */
	boolean cinematic = false;

	/**
	 * Seconds spent in the cinematic; while it is exactly zero the one-time setup of the sequence
	 * runs (turn toward the end zone, walk, kill enemies).
	 */
	float cutsceneTime;
	/**
	 * -1 means no combo is running; handleHits sets it to 0 on every hit and onManagedUpdate adds
	 * elapsed time to it until it reaches 3 seconds.
	 */
	float comboWindow = -1.0f;
	int comboCount = 0;

	PressButton pauseButton;

	private PhysicsWorld physicsWorld;
	Player player;
	private BossEnemy boss;

	/**
	 * Stays null when the player has no skill, so every use of it is null-checked.
	 */
	PieTimerShape progressIndicator;

	/**
	 * Handed to the ray-cast callback: the target currently being tested for a clear line from the
	 * attack area.
	 */
	AnimatedEntity rayTarget;

	String activeTriggerName;

	/**
	 * Pool of chain projectiles that spawnChain searches for a finished one to reuse before it
	 * creates another; the list only grows.
	 */
	private ArrayList<Projectile> chains = new ArrayList<Projectile>();
	ArrayList<Projectile> spareChains = new ArrayList<Projectile>();
	/**
	 * Fixed pool of 20 coins filled once by createItems; dropItem reuses inactive ones and
	 * resetLevel only expires them.
	 */
	private ArrayList<CoinItem> items = new ArrayList<CoinItem>();

	ArrayList<MovingPlatform> fallingWoods = new ArrayList<MovingPlatform>();
	private ArrayList<LootEntity> crates = new ArrayList<LootEntity>();
	private ArrayList<LootEntity> treasureKeys = new ArrayList<LootEntity>();
	/**
	 * Keyed by the spawn object's position string built in createEnemies, so two objects at the
	 * same spot leave only the later one in the map.
	 */
	private HashMap<String, Enemy> enemies = new HashMap<String, Enemy>();
	private ArrayList<Gate> triggers = new ArrayList<Gate>();

	/**
	 * Set to true just before each ray cast in attackNearest and tryChainToCrate and read right
	 * after it; a target counts as visible only if it is still true after the cast.
	 */
	boolean rayHit = false;

	ButtonSprite upButton;
	private ITiledTextureRegion upButtonRegion;
	private ITiledTextureRegion skillButtonRegion;
	private ITiledTextureRegion attackButtonRegion;

	ButtonSprite skillButton;
	ButtonSprite attackButton;
	StartSun startZone;
	StartSun endZone;
	float touchDownX, touchDownY;
	GameHud hud;
	LeafParticles leafEmitter;
	Random random;

	/**
	 * Each listener is constructed with this scene; field initializers run before the constructor
	 * body, so all of them exist when onLoad and loadLevel hand them out.
	 */
	private SpawnCallback crateListener = new SpawnListener(this);
	private PathCallback shootListener = new ShootListener(this);
	private LifecycleListener upButtonListener = new JumpButtonListener(this);
	private LifecycleListener skillButtonListener = new ItemUseListener(this);
	private LifecycleListener attackButtonListener = new AttackButtonListener(this);
	private LifecycleListener pauseListener = new MenuOpenListener(this);
	private LootClickListener keyListener = new KeyButtonListener(this);
	HudListener hudListener = new MenuListener(this);
	private RayCastCallback rayCastCallback = new SightRayCallback(this);
	private HeroListener playerListener = new PlayerInputListener(this);

	// ===========================================================
	// Constructors
	// ===========================================================

	public TrainingScene(final SimpleBaseGameActivity activity) {
		super();
		this.activity = activity;
		this.screenId = ScreenManager.SCREEN_TRAINING;

		random = new Random();
		this.setBackgroundEnabled(false);

		// 60 fixed steps per second, gravity of GRAVITY_EARTH along +y (down on screen), sleeping
		// disabled, 15 velocity iterations and 1 position iteration.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0,
				SensorManager.GRAVITY_EARTH), false, 15, 1);
		// Loads the three button texture regions that createControls later needs for sizes and
		// placement.
		onLoad();
	}

	/**
	 * Damages every living enemy, and the boss if present, whose center lies in a box in front of
	 * the player sized by the skill's rangeX and rangeY; does nothing without a skill.
	 */
	final void applySkillDamage() {
		final HeroInput input = player.getSkill();
		if (input != null) {
			final Rect rect = player.getBounds();
			Rect obj;
			float diffx, diffy;
			for (PhysicsActor e : enemies.values()) {
				if (!e.dead) {
					// The box starts 100 px behind the player's back edge. Facing right with
					// rect.left = 300 and rangeX = 250, a center at x = 400 gives diffx = -(300 -
					// 100 - 400) = 200 and is hit, while x = 500 gives 300 and is missed.
					if (player.facingRight)
						diffx = rect.left - 100 - e.getCenterX();
					else
						diffx = rect.right + 100 - e.getCenterX();
					// diffy is positive only when the target center is above the player's bottom
					// edge, and it must be at most rangeY.
					diffy = rect.bottom - e.getCenterY();
					if (player.facingRight)
						diffx = -diffx;
					if (input.rangeX >= diffx && input.rangeY >= diffy && diffx > 0
							&& diffy > 0) {
						e.takeDamage(input.damage);
						// A kill is counted when this hit brings hit points to zero or below.
						if (e.hitPoints <= 0) {
							player.kills++;
						}
					}
				}
			}
			// The boss is tested the same way, using the center of its bounds.
			if (boss != null) {
				obj = boss.getBounds();
				if (player.facingRight)
					diffx = rect.left - 100 - obj.centerX();
				else
					diffx = rect.right + 100 - obj.centerX();
				diffy = rect.bottom - obj.centerY();
				if (player.facingRight)
					diffx = -diffx;
				if (input.rangeX >= diffx && input.rangeY >= diffy && diffx > 0
						&& diffy > 0) {
					boss.takeDamage(input.damage);
					if (boss.hitPoints <= 0) {
						player.kills++;
					}
				}
			}
		}
	}

	/**
	 * When the player's front bounds touch an undropped treasure key, the camera centers on the
	 * key, zooms in and shows the key button; otherwise it centers on the player, zooms out and
	 * hides the button.
	 */
	private void updateCamera(final float dt) {
		ZoomCamera cam = (ZoomCamera) activity.getEngine().getCamera();
		float x = cam.getCenterX(), y = cam.getCenterY();
		float buttonLift = 70, zoomLimit;
		for (LootEntity key : treasureKeys) {
			if (key.getBounds().intersect(player.getFrontBounds())) {
				if (!key.dropped) {
					// Camera center is clamped to 480, 320 (half the 960 x 640 layout) and lifted
					// 70 px to place the key button in HUD coordinates; a center of (1200, 500)
					// gives (480, 250).
					x = (x > 480) ? 480 : x;
					y = (y > 320) ? 320 : y;
					y = y - buttonLift;

					cam.setCenter(key.getBounds().centerX(), key.getPosY());
					float zoom = cam.getZoomFactor();
					// On the first frame near a key the zoom is still at or below the 0.9 floor,
					// so the player is stopped there.
					if (zoom <= 0.9f) {
						player.stopWalk(true);
					}
					// Zooms in by 0.5 per second up to 1.5; only the first touching key is handled
					// because of the return below.
					zoom += dt * 0.5f;
					zoomLimit = 1.5f;
					cam.setZoomFactor((zoom > zoomLimit) ? zoomLimit : zoom);

					// The button is shown with false only when neither the run nor the saved
					// profile holds any gems.
					if (player.gems <= 0 && GameConstants.profile.gems <= 0) {
						keyButton.show(false, x, y, key);
					} else {
						keyButton.show(true, x, y, key);
					}
					return;
				}
			}
		}
		cam.setCenter(player.getCenterX(), player.getCenterY());
		float zoom = cam.getZoomFactor();
		// Zooms out by 0.5 per second down to 0.9; from 1.5 at 60 fps that takes about 1.2
		// seconds.
		zoom -= dt * 0.5f;
		zoomLimit = 0.9f;
		cam.setZoomFactor((zoom < zoomLimit) ? zoomLimit : zoom);

		keyButton.hide();
	}

	final void dropItem(int type, int amount, float posX, float posY) {
		// The pool holds the 20 items from createItems. When all of them are active, the
		// request is dropped.
		for (CoinItem c : items) {
			if (!c.isActive()) {
				c.respawn(type, amount, posX, posY, activity);
				break;
			}
		}
	}

	/**
	 * Reuses a finished projectile of the same config id from coll, or creates one and adds it to
	 * coll, then launches it along vectors toward enemy, which may be null.
	 */
	final void spawnChain(ArrayList<Projectile> coll,
			ArrayList<Vector2> vectors, AnimatedEntity enemy,
			AnimationConfig config, int parentId) {
		Projectile chainNail = null;

		for (Projectile p : coll) {
			if (p.config.id == config.id && p.finished) {
				chainNail = p;
				break;
			}
		}
		if (chainNail == null) { // check exist or not
			// The fourth argument makes the chain a sensor fixture.
			final FixtureDef CHAIN_FIX = PhysicsFactory.createFixtureDef(1.0f,
					0f, 0f, true);
			chainNail = new Projectile(BodyType.DynamicBody, parentId, CHAIN_FIX,
					physicsWorld, activity, new ActorConfig(config.actorType), config);
			chainNail.addToScene(this, 4);
			// Element 0 of the sprite type's animation data is the flight animation and element 1
			// the break animation.
			AnimationData[] data = EnemySprites.getAnimationData(config.spriteType);
			chainNail.setAnimation(data[0]);
			chainNail.setBreakAnimation(data[1]);
			coll.add(chainNail);
		}

		// Sprite type 23 is launched with false as the third argument; every other type with true.
		if (config.spriteType == 23) {
			chainNail.launch(vectors, enemy, false);
		} else {
			chainNail.launch(vectors, enemy, true);
		}

	}

	/**
	 * True only when no living enemy, no undropped crate and no undropped key has an x position
	 * left of x.
	 */
	boolean hasNoActorBelow(float x) {
		boolean ret = true;
		for (PhysicsActor a : enemies.values()) {
			if (a.getPosX() < x && !a.dead) {
				ret = false;
			}
		}
		for (LootEntity a : crates) {
			if (a.getPosX() < x && !a.dropped) {
				ret = false;
			}
		}
		for (LootEntity a : treasureKeys) {
			if (a.getPosX() < x && !a.dropped) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Resolves one melee swing: damages every living enemy touching the attack area, breaks crates
	 * that still have hit points, and checks the active gate.
	 */
	final void handleHits() {
		boolean dirty = false;
		for (PhysicsActor enemy : enemies.values()) {
			if (player.getAttackArea().intersect(enemy.getBounds())) {
				if (!enemy.dead) {
					enemy.playBloodEffect(player.getBody().getPosition().x);
					enemy.takeDamage(player.getWeapon().damage);
					if (enemy.hitPoints <= 0) {
						player.kills++;
					}
					// Each enemy hit in one swing adds to the combo, so catching two enemies
					// raises it by two, and each hit restarts the 3-second window.
					comboCount++;
					comboWindow = 0;
					dirty = true;
				}
			}
		}
		// The HUD info panel is refreshed once per swing, and only when something was hit.
		if (dirty) {
			hud.updateInfoPanel(comboCount, activity);
		}
		for (LootEntity crate : crates) {
			if (player.getAttackArea().intersect(crate.getBounds())) {
				if (crate.hitPoints > 0) {
					crate.breakOpen();
				}
			}
		}

		for (Gate g : triggers) {
			// activeTriggerName is null until the first gate is touched. Only the first gate with a
			// matching name is checked.
			if (g.name.equals(activeTriggerName)) {
				// When nothing is left to the left of the active gate, the HUD controls are reset.
				if (hasNoActorBelow(g.getX())) {
					hud.controls.resetStates();
				}
				break;
			}
		}
	}

	/**
	 * Lays out the buttons in 960 x 640 HUD space; it needs the regions from onLoad and a player
	 * whose skill is already set.
	 */
	private void createControls() {
		// The jump button sits left of the attack button with a 20 px gap. With every region 100 x
		// 100 it lands at (740, 530) and the attack button at (850, 530); both rows use the jump
		// button's height.
		upButton = new PressButton(960
				- attackButtonRegion.getWidth() - upButtonRegion.getWidth()
				- 20, 630 - upButtonRegion.getHeight(),
				upButtonRegion, activity.getVertexBufferObjectManager(),
				upButtonListener);
		final int margin = 10;
		attackButton = new PressButton(960
				- attackButtonRegion.getWidth() - margin, 630
				- upButtonRegion.getHeight(), attackButtonRegion,
				activity.getVertexBufferObjectManager(),
				attackButtonListener);

		keyButton = new TiledButtonSprite(
				0,
				0,
				TextureCache.getInstance()
						.loadTiledTextureRegionWithOptions(
								activity.getAssets(),
								activity.getTextureManager(),
								"gfx/items/btnkey.png",
								TextureOptions.DEFAULT, 2, 1),
				activity.getVertexBufferObjectManager(), keyListener);

		pauseButton = new PressButton(
				860,
				20,
				TextureCache.getInstance()
						.loadTiledTextureRegionWithOptions(
								activity.getAssets(),
								activity.getTextureManager(),
								"gfx/ingame/pause.png",
								TextureOptions.DEFAULT, 2, 1),
				activity.getVertexBufferObjectManager(), pauseListener);

		hud = new GameHud(0, 0, activity.getEngine().getCamera(),
				activity.getAssets(), activity.getTextureManager(),
				activity.getVertexBufferObjectManager(), 0.1f, hudListener);
		hud.attachChild(attackButton);
		hud.attachChild(upButton);
		hud.attachChild(keyButton);
		hud.attachChild(pauseButton);

		hud.registerTouchArea(attackButton);
		hud.registerTouchArea(upButton);
		hud.registerTouchArea(keyButton);
		hud.registerTouchArea(pauseButton);

		// The skill button and its cooldown pie exist only when getSkill returns an input.
		// Otherwise skillButton and progressIndicator stay null.
		final HeroInput input = player.getSkill();
		if (input != null) {
			// The skill button sits right-aligned above the attack button; with 100 x 100 regions
			// its top is at 620 - 100 - 100 = 420.
			skillButton = new PressButton(960
					- skillButtonRegion.getWidth() - margin, 620
					- attackButtonRegion.getHeight()
					- skillButtonRegion.getHeight(), skillButtonRegion,
					activity.getVertexBufferObjectManager(),
					skillButtonListener);
			// The cooldown pie is centered on the skill button, with radii of half the button size
			// minus the 10 px margin.
			progressIndicator = new PieTimerShape(skillButton.getX()
					+ skillButton.getWidth() * 0.5f, skillButton.getY()
					+ skillButton.getHeight() * 0.5f, skillButton.getWidth()
					* 0.5f - margin, skillButton.getHeight() * 0.5f - margin,
					activity.getVertexBufferObjectManager());
			progressIndicator.setColor(1.0f, 1.0f, 1.0f, 0.5f);
			hud.attachChild(skillButton);
			hud.registerTouchArea(skillButton);
			hud.attachChild(progressIndicator);
			progressIndicator.setStepTime(input.cooldown);
			// Starting the pie here makes the first skill use wait one full cooldown;
			// onManagedUpdate enables the button only once the pie has finished.
			progressIndicator.restart();
		}
		keyButton.hide();
		// Sorts the HUD children by z-index, then makes the HUD this scene's child scene so it
		// draws on top and gets touches before the level.
		hud.sortChildren();
		setChildScene(hud);
		hud.initControls(activity.getAssets(), activity.getTextureManager(),
				activity.getVertexBufferObjectManager());
	}

	/**
	 * Attaches the map layers, builds the player and every map-driven entity, and wires physics
	 * updates and contacts into this scene.
	 */
	private void loadMapObjects() {
		TileMapPlayer tileLayer;
		// Layers are attached in this fixed order so each draws over the ones before it; a missing
		// layer or one without a texture is skipped.
		tileLayer = TileMapUtils.findLayer("Rock", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}
		tileLayer = TileMapUtils.findLayer("decorate_1", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}
		
		tileLayer = TileMapUtils.findLayer("decorate", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}		
		tileLayer = TileMapUtils.findLayer("street", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}
		tileLayer = TileMapUtils.findLayer("street1", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}
		tileLayer = TileMapUtils.findLayer("street2", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}
		tileLayer = TileMapUtils.findLayer("decorate_2", tileMap);
		if (tileLayer != null && tileLayer.getTexture() != null) {
			attachChild(tileLayer);
		}
		// The player must exist before enemies, which receive it in their constructors, and before
		// it is registered below.
		createPlayer();

		// The physics world is registered before the player, so each scene update steps physics
		// and then the player.
		this.registerUpdateHandler(physicsWorld);
		this.registerUpdateHandler(player);

		physicsWorld.setContactListener(new CollisionListener(this));

		createEnemies();
		createCrates();
		createTreasureKeys();
		createItems();
		// Start and end zones must come from the map, because onManagedUpdate dereferences both
		// every frame.
		createStartEnd();
		createTriggers();

		// The emitter is repositioned every frame in onManagedDraw.
		leafEmitter = new LeafParticles(this, TextureCache.getInstance()
				.loadTextureRegionWithOptions(activity.getAssets(),
						activity.getTextureManager(),
						"gfx/leaf_3.png",
						TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());


		Scenery scenery = new Scenery(960, -50, TextureCache.getInstance()
				.loadTextureRegionWithOptions(
						activity.getAssets(),
						activity.getTextureManager(),
						"gfx/maps/nang.png",
						TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		scenery.setZIndex(5);
		this.attachChild(scenery);
	}

	private void createPlayer() {
		// Sensor fixture with group index -1; Box2D never lets fixtures sharing a negative group
		// index touch, and enemies and polyline edges use the same group.
		FixtureDef playerFixtureDef = PhysicsFactory.createFixtureDef(1.0f,
				0.0f, 0.0f, true);
		playerFixtureDef.filter.groupIndex = -1;

		Vector2 pos = TileMapUtils.getStartPosition(tileMap);

		EntityDef d = new EntityDef();
		d.posX = pos.x;
		d.posY = pos.y;
		d.active = true;
		// Starting health is the profile energy truncated to an int.
		d.startHp = (int) GameConstants.profile.energy;
		d.shapeType = 1;
		d.parentId = 1;

		// The static walls and polylines are built before the player body exists.
		createLimitZones();
		createPolylines();

		player = new Player(playerFixtureDef, d, physicsWorld, pos, activity,
				tileMap);
		player.addToScene(this, 2);

		AnimationConfig config = GameConstants.inventory.buildWeaponStat();
		player.addWeapon(config);
		// createControls relies on this skill to decide whether the skill button and its cooldown
		// pie exist.
		player.setSkill(GameConstants.inventory.buildShieldStat());
		player.setCameraListener(playerListener);
		// A custom sprite is loaded only when the weapon gives a non-empty path; TextUtils.isEmpty
		// also treats null as empty.
		if (!TextUtils.isEmpty(config.spritePath)) {
			player.loadSprite(activity, config.spritePath);
		}

		// Run counters start at zero; mana starts full.
		player.gold = 0;
		player.gems = 0;
		player.mana = GameConstants.maxMana;
		player.maxCombo = 0;

		createControls();
	}

	/**
	 * Clears and rebuilds enemies, crates and keys, restores player health, mana and gold, and
	 * brings the HUD back; the coin pool, gates, zones and walls are kept, as are gems, kills and
	 * the best combo.
	 */
	final void resetLevel() {

		// Coming out of the cinematic, the HUD buttons become touchable again, with the skill
		// button only when it exists.
		if (cinematic) {
			hud.registerTouchArea(pauseButton);
			hud.registerTouchArea(attackButton);
			if (skillButton != null)
				hud.registerTouchArea(skillButton);
			hud.registerTouchArea(upButton);
			cinematic = false;
		}
		hud.setVisible(true);

		for (LootEntity crate : crates) {
			crate.removeFromScene(this);
		}
		crates.clear();

		for (LootEntity key : treasureKeys) {
			key.removeFromScene(this);
		}
		treasureKeys.clear();

		// Handlers are unregistered before removal so removed objects are no longer updated by
		// this scene.
		for (MovingPlatform e : fallingWoods) {
			unregisterUpdateHandler(e);
			e.removeFromScene(this, physicsWorld);
		}

		fallingWoods.clear();

		for (Enemy enemy : enemies.values()) {
			unregisterUpdateHandler(enemy);
			enemy.removeFromScene(this);
		}

		enemies.clear();

		// Coins stay in the pool and are only expired so dropItem can reuse them.
		for (CoinItem coin : items) {
			coin.expire();
		}

		// Gates are switched off, then updateActive runs at once so their state applies before the
		// next frame.
		for (Gate g : triggers) {
			g.deactivate();
			g.updateActive();
		}

		player.revive();
		player.gold = 0;
		// Health and its maximum both come from the current profile energy, truncated to an int.
		player.hitPoints = player.maxHitPoints = (int) GameConstants.profile.energy;
		player.mana = GameConstants.maxMana;

		if (boss != null) {
			boss.reset();
		}

		startZone.resetVisual();

		createEnemies();
		createCrates();
		createTreasureKeys();

	}

	/**
	 * Builds static wall bodies from the "limitzone" object group, which has to be present because
	 * it is used without a null check.
	 */
	private void createLimitZones() {
		VertexBufferObjectManager vertexBufferObjectManager = activity
				.getVertexBufferObjectManager();
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.0f,
				0.0f);

		TMXObjectGroup ground = TileMapUtils.findObjectGroup("limitzone",
				tileMap);
		TMObject obj;
		// Each object becomes one static body: a polygon when it has points and mType 2, a line
		// chain when it has points and mType 1, or a box from its rectangle when it has no points.
		for (int i = 0; i < ground.getTMXObjects().size(); i++) {
			obj = (TMObject) ground.getTMXObjects().get(i);
			if (obj.getPoints() != null) {
				if (obj.mType == 2) {

					// The Rectangle and Line entities here only give PhysicsFactory its geometry;
					// none of them is attached to the scene.
					final Rectangle rect = new Rectangle(obj.getLeft(),
							obj.getTop(), obj.getPolyWidth(),
							obj.getPolyHeight(), vertexBufferObjectManager);
					rect.setColor(Color.TRANSPARENT);

					// The body's user data is a ShapeData of kind 7 with the shape's size,
					// position, a scale of 32 and its vertices; the polyline group uses kind 5
					// instead.
					PhysicsFactory.createPolygonBody(physicsWorld, rect,
							obj.getVertices(), BodyType.StaticBody,
							wallFixtureDef).setUserData(
							new ShapeData(7,
									obj.getPolyWidth(), obj.getPolyHeight(), obj
											.getLeft(), obj.getTop(),
									32.0f, obj.getVertices()));

				} else if (obj.mType == 1) {

					Vector2[] objPoints = obj.getPoints();

					final Line line;
					// Polyline points are relative to the object, so its x and y are added. The
					// first segment creates the body and every later segment is added to that same
					// body as an edge.
					line = new Line(objPoints[0].x + obj.getX(), objPoints[0].y
							+ obj.getY(), objPoints[1].x + obj.getX(),
							objPoints[1].y + obj.getY(),
							vertexBufferObjectManager);

					Body b = org.andengine.extension.physics.box2d.PhysicsFactory
							.createLineBody(physicsWorld, line, wallFixtureDef);
					b.setUserData(new ShapeData(7,
							obj.getPolyWidth(), obj.getPolyHeight(), obj
									.getLeft(), obj.getTop(),
							32.0f, obj.getVertices()));

					line.setColor(Color.RED);

					// For 4 points the line body covers p0 to p1, and the loop adds edges p1 to p2
					// and p2 to p3.
					for (int j = 1; j < objPoints.length - 1; j++) {
						final Line l = new Line(objPoints[j].x + obj.getX(),
								objPoints[j].y + obj.getY(), objPoints[j + 1].x
										+ obj.getX(), objPoints[j + 1].y
										+ obj.getY(), vertexBufferObjectManager);
						TileMapUtils.createEdge(wallFixtureDef, b,
								objPoints[j].x + obj.getX(), objPoints[j + 1].x
										+ obj.getX(), objPoints[j].y
										+ obj.getY(), objPoints[j + 1].y
										+ obj.getY());				
						l.setColor(Color.RED);
					}
				}
			} else {
				final Rectangle rect = new Rectangle(obj.getX(), obj.getY(),
						obj.getWidth(), obj.getHeight(),
						vertexBufferObjectManager);
				rect.setColor(Color.TRANSPARENT);

				PhysicsFactory.createBoxBody(physicsWorld, rect,
						BodyType.StaticBody, wallFixtureDef).setUserData(
						new ShapeData(7,
								obj.getPolyWidth(), obj.getPolyHeight(), obj
										.getLeft(), obj.getTop(),
								32.0f, obj.getVertices()));
			}
		}
	}

	/**
	 * Builds static bodies from the "polyline" group exactly as createLimitZones does, except for
	 * group index -1 and user data kind 5; the group must be present.
	 */
	private void createPolylines() {
		VertexBufferObjectManager vertexBufferObjectManager = activity
				.getVertexBufferObjectManager();
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.0f,
				0.0f);
		// Group -1 matches the player and enemy fixtures, so these bodies never touch them in
		// Box2D.
		wallFixtureDef.filter.groupIndex = -1;

		TMXObjectGroup ground = TileMapUtils.findObjectGroup("polyline",
				tileMap);
		TMObject obj;
		for (int i = 0; i < ground.getTMXObjects().size(); i++) {
			obj = (TMObject) ground.getTMXObjects().get(i);
			if (obj.getPoints() != null) {
				if (obj.mType == 2) {

					final Rectangle rect = new Rectangle(obj.getLeft(),
							obj.getTop(), obj.getPolyWidth(),
							obj.getPolyHeight(), vertexBufferObjectManager);
					rect.setColor(Color.TRANSPARENT);

					PhysicsFactory.createPolygonBody(physicsWorld, rect,
							obj.getVertices(), BodyType.StaticBody,
							wallFixtureDef).setUserData(
							new ShapeData(
									5,
									obj.getPolyWidth(),
									obj.getPolyHeight(),
									obj.getLeft(),
									obj.getTop(),
									32.0f,
									obj.getVertices()));

				} else if (obj.mType == 1) {

					Vector2[] objPoints = obj.getPoints();

					final Line line;
					line = new Line(objPoints[0].x + obj.getX(), objPoints[0].y
							+ obj.getY(), objPoints[1].x + obj.getX(),
							objPoints[1].y + obj.getY(),
							vertexBufferObjectManager);

					Body b = org.andengine.extension.physics.box2d.PhysicsFactory
							.createLineBody(physicsWorld, line, wallFixtureDef);
					b.setUserData(new ShapeData(5,
							obj.getPolyWidth(), obj.getPolyHeight(), obj
									.getLeft(), obj.getTop(),
							32.0f, obj.getVertices()));

					line.setColor(Color.BLUE);

					for (int j = 1; j < objPoints.length - 1; j++) {
						final Line l = new Line(objPoints[j].x + obj.getX(),
								objPoints[j].y + obj.getY(), objPoints[j + 1].x
										+ obj.getX(), objPoints[j + 1].y
										+ obj.getY(), vertexBufferObjectManager);
						
						TileMapUtils.createEdge(wallFixtureDef, b,
								objPoints[j].x + obj.getX(), objPoints[j + 1].x
										+ obj.getX(), objPoints[j].y
										+ obj.getY(), objPoints[j + 1].y
										+ obj.getY());
						l.setColor(Color.BLUE);
					}
				}
			} else {
				final Rectangle rect = new Rectangle(obj.getX(), obj.getY(),
						obj.getWidth(), obj.getHeight(),
						vertexBufferObjectManager);
				rect.setColor(Color.TRANSPARENT);

				PhysicsFactory.createBoxBody(physicsWorld, rect,
						BodyType.StaticBody, wallFixtureDef).setUserData(
						new ShapeData(5, obj
								.getPolyWidth(), obj.getPolyHeight(), obj
								.getLeft(), obj.getTop(), 32.0f,
								obj.getVertices()));
			}
		}
	}

	/**
	 * Optional "thung" group: each object becomes a static sensor crate at z-index 0 that reports
	 * through the spawn listener.
	 */
	private void createCrates() {
		TMXObjectGroup crateGroup = TileMapUtils.findObjectGroup("thung",
				tileMap);
		if (crateGroup != null) {
			for (TMXObject crateObj : crateGroup.getTMXObjects()) {
				final FixtureDef CRATE_FIX = PhysicsFactory.createFixtureDef(
						1.0f, 0f, 0f, true);
				LootEntity lo = new LootEntity(BodyType.StaticBody, CRATE_FIX, crateObj,
						physicsWorld, activity,
						ItemAnimations.barrelItem,
						crateListener);
				lo.addToScene(this, 0);
				lo.setLootSink(crateListener);
				crates.add(lo);
			}
		}
	}

	/**
	 * Optional "Trigger" group: gates are only collected here; onManagedUpdate updates them and
	 * handleHits checks the active one.
	 */
	private void createTriggers() {
		TMXObjectGroup trigger = TileMapUtils.findObjectGroup("Trigger",
				tileMap);
		if (trigger != null) {

			for (TMXObject triggerObj : trigger.getTMXObjects()) {
				Gate o = new Gate(BodyType.StaticBody, triggerObj, physicsWorld,
						activity);
				triggers.add(o);
			}
		}
	}

	/**
	 * Creates the fixed pool of 20 coins once per level load, each added to the scene at z-index
	 * 1.
	 */
	private void createItems() {
		for (int i = 0; i < 20; i++) {
			final FixtureDef consFixture = PhysicsFactory
					.createFixtureDef(1.0f, 0f, 0f);
			CoinItem coin = new CoinItem(consFixture, physicsWorld, activity,
					500, 500, 2, 1f);
			coin.addToScene(this, 1);
			items.add(coin);
		}
	}

	/**
	 * The object named "start" becomes the start zone and every other object becomes the end zone,
	 * so with several the last one wins; the group needs a non-start object because endZone is
	 * used right after the loop.
	 */
	private void createStartEnd() {
		TMXObjectGroup startEnd = TileMapUtils.findObjectGroup("StartEnd",
				tileMap);
		if (startEnd != null) {

			for (TMXObject starEndObj : startEnd.getTMXObjects()) {
				final FixtureDef consFixture = PhysicsFactory
						.createFixtureDef(1.0f, 0f, 0f, true);
				if (starEndObj.getName().equals("start")) {
					startZone = new StartSun(BodyType.StaticBody, consFixture,
							starEndObj, physicsWorld, activity, true);
					startZone.addToScene(this, 1);
				} else {
					endZone = new StartSun(BodyType.StaticBody, consFixture,
							starEndObj, physicsWorld, activity, false);
					endZone.addToScene(this, 1);
				}
			}
			// The end zone gets the same onKilled call the start zone receives once the player
			// leaves it.
			endZone.onKilled();
		}
	}

	/**
	 * Optional "Treasure_key" group: each object becomes a static sensor key at z-index 0 that
	 * updateCamera zooms in on; unlike crates, no loot sink is set.
	 */
	private void createTreasureKeys() {
		TMXObjectGroup treasureKey = TileMapUtils.findObjectGroup(
				"Treasure_key", tileMap);
		LootEntity someKey;
		if (treasureKey != null) {
			for (TMXObject keyObj : treasureKey.getTMXObjects()) {
				final FixtureDef consFixture = PhysicsFactory
						.createFixtureDef(1.0f, 0f, 0f, true);
				someKey = new LootEntity(BodyType.StaticBody, consFixture, keyObj,
						physicsWorld, activity,
						ItemAnimations.mirrorItem,
						crateListener);

				someKey.addToScene(this, 0);
				treasureKeys.add(someKey);
			}
		}
	}

	/**
	 * Builds enemies from the "Enemy1" group, keyed by spawn position; object names must not be
	 * empty because their first letter is read.
	 */
	private void createEnemies() {
		String key;
		TMXObjectGroup enemiesGroup = TileMapUtils.findObjectGroup("Enemy1",
				tileMap);
		if (enemiesGroup != null) {
			for (TMXObject enemyObj : enemiesGroup.getTMXObjects()) {
				key = new StringBuilder().append(enemyObj.getX()).append("_")
						.append(enemyObj.getY()).toString();
				final FixtureDef ENEMY_FIX = PhysicsFactory.createFixtureDef(
						1.0f, 0f, 0f, true);
				ENEMY_FIX.filter.groupIndex = -1;
				// the first letter of the object name selects the enemy kind
				String type = enemyObj.getName().substring(0, 1);
				Enemy pa = null;
				// S makes an Enemy, F a RangedEnemy, and B or M a PatrolActor; objects starting
				// with any other letter are skipped.
				if (type.equals("S")) {
					pa = new Enemy(BodyType.DynamicBody, ENEMY_FIX, physicsWorld,
							activity, tileMap, this.mTag, enemyObj,
							EnemySprites.getSpriteSet(enemyObj.getName()),
							EnemyTypes.getEnemyType(enemyObj.getName()),
							player, crateListener);
				} else if (type.equals("F")) {
					pa = new RangedEnemy(BodyType.DynamicBody, ENEMY_FIX,
							physicsWorld, activity, tileMap, this.mTag,
							enemyObj, EnemySprites.getSpriteSet(enemyObj
									.getName()),
							EnemyTypes.getEnemyType(enemyObj.getName()),
							player, crateListener, shootListener);
				} else if (type.equals("B") || type.equals("M")) {
					pa = new PatrolActor(BodyType.DynamicBody, ENEMY_FIX,
							physicsWorld, activity, tileMap, this.mTag,
							enemyObj, EnemySprites.getSpriteSet(enemyObj
									.getName()),
							EnemyTypes.getEnemyType(enemyObj.getName()),
							player, crateListener, shootListener);
				}
				// Each enemy starts inactive at level 0, with its object name as tag, and is
				// registered as an update handler; updateEnemyVisibility switches it on near the
				// camera.
				if (pa != null) {
					pa.setLevel(0);
					pa.tag = enemyObj.getName();
					pa.addToScene(this, 1);
					pa.setName(key);
					pa.setActive(false);
					pa.setCallback(crateListener);
					enemies.put(key, pa);
					this.registerUpdateHandler(pa);
				}
			}
		}
	}

	/**
	 * True when a living enemy whose tag contains "MB" remains, or when a boss exists and is
	 * alive.
	 */
	private boolean hasActiveMobOrBoss() {
		for (Map.Entry<String, Enemy> entry : enemies.entrySet()) {
			Enemy enemy = entry.getValue();
			if (enemy.tag.contains("MB")) {
				if (!enemy.dead) {
					return true;
				}
			}
		}
		return (boss == null || boss.dead) ? false : true;
	}

	/**
	 * Unregisters removed enemies and turns each living enemy on or off by comparing its spawn
	 * zone and current box with the camera.
	 */
	private void updateEnemyVisibility() {
		ZoomCamera cam = (ZoomCamera) activity.getEngine().getCamera();
		int leftOffsetX, rightOffsetX, topOffsetY, bottomOffsetY;
		for (Enemy enemy : enemies.values()) {
			if (enemy.isRemoved()) {
				unregisterUpdateHandler(enemy);
				continue;
			}
			if (enemy != null && !enemy.dead) {
				// An enemy is switched off when its zone is past a camera edge. For example, with
				// xMax = 960, a spawn x of 1200 and patrolOffset of 200 give 1000, so the enemy
				// is deactivated. The vertical margins are 100 above and 200 below.
				leftOffsetX = enemy.zoneWidth;
				rightOffsetX = enemy.patrolOffset;
				topOffsetY = 100;
				bottomOffsetY = 200;
				// enemies whose zone is far outside the camera are deactivated
				if ((enemy.getSpawnPosition().x - rightOffsetX > cam.getXMax()
						|| leftOffsetX - rightOffsetX
								+ enemy.getSpawnPosition().x < cam.getXMin()
						|| enemy.getSpawnPosition().y + topOffsetY < cam
								.getYMin() || enemy.getSpawnPosition().y
						- bottomOffsetY > cam.getYMax())) {
					enemy.setActive(false);
				} else {
					// An enemy is turned on only once its x2 edge is inside the camera's x range
					// and it overlaps vertically; between the two tests its state is left
					// unchanged.
					if (enemy.getX2() <= cam.getXMax()
							&& enemy.getX2() >= cam.getXMin()) {
						if (enemy.getY2() >= cam.getYMin()
								&& enemy.getTop() <= cam.getYMax()) {
							enemy.setActive(true);
						}
					}
				}
			}
		}

	}

	/**
	 * Throws the weapon's chain at a crate in front of the player that still has hit points, is
	 * more than 50 px away and is within weapon range, and the ray cast must leave rayHit set;
	 * returns whether a chain was thrown.
	 */
	private boolean tryChainToCrate() {
		ArrayList<TargetEntry> targets = new ArrayList<TargetEntry>();

		Vector2 vec;
		Rect tar;
		Rect rect;
		float diff;
		rect = player.getAttackArea();
		for (LootEntity c : crates) {
			tar = c.getBounds();
			if (player.facingRight && rect.centerX() < tar.centerX()
					|| !player.facingRight && rect.centerX() > tar.centerX()) {
				if (c.hitPoints > 0) {
					// Distance runs from the attack area's center to the crate's center: (400,
					// 300) to (600, 300) gives 200, a candidate with range 250, while a crate at
					// (430, 300) gives 30 and is skipped.
					diff = TileMapUtils.distance(rect.centerX(),
							tar.centerX(), rect.centerY(), tar.centerY());
					if (player.getWeapon().range >= diff) {
						if (diff > 50) {
							targets.add(new TargetEntry(this, diff, c));
						}
					}
				}
			}
		}
		Collections.sort(targets, new TargetDistanceComparator(this));

		for (TargetEntry te : targets) {
			tar = te.target.getBounds();
			rayHit = true;
			rayTarget = te.target;
			// Box2D works in meters, so pixel positions are divided by 32 for the ray.
			physicsWorld
					.rayCast(
							rayCastCallback,
							new Vector2(
									rect.centerX()
											/ 32.0f,
									rect.centerY()
											/ 32.0f),
							new Vector2(
									tar.centerX()
											/ 32.0f,
									tar.centerY()
											/ 32.0f));
			if (rayHit) {
				vec = new Vector2(rect.centerX(), rect.centerY());
				ArrayList<Vector2> vectors = new ArrayList<Vector2>();
				vectors.add(vec);
				vec = new Vector2(tar.centerX(), tar.centerY());
				vectors.add(vec);
				spawnChain(chains, vectors, te.target, player.getWeapon(),
						3);
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws a chain at the first enemy ahead that is alive, more than 50 px away, within range
	 * and clear by ray cast; otherwise tries a crate, and otherwise throws the chain straight
	 * ahead.
	 */
	final void attackNearest() {
		Vector2 vec;
		ArrayList<ItemEntry> targets = new ArrayList<ItemEntry>();

		Rect rect;
		float diff;
		rect = player.getAttackArea();
		for (PhysicsActor o : enemies.values()) {
			if (player.facingRight && rect.centerX() < o.getCenterX()
					|| !player.facingRight && rect.centerX() > o.getCenterX()) {
				if (!o.dead) {
					diff = TileMapUtils.distance(rect.centerX(),
							o.getCenterX(), rect.centerY(), o.getCenterY());
					if (player.getWeapon().range >= diff) {
						if (diff > 50) {
							targets.add(new ItemEntry(this, diff, o));
						}
					}
				}
			}
		}

		Collections.sort(targets, new ItemDistanceComparator(this));

		for (ItemEntry su : targets) {
			rayHit = true;
			rayTarget = su.item;
			physicsWorld
					.rayCast(
							rayCastCallback,
							new Vector2(
									rect.centerX()
											/ 32.0f,
									rect.centerY()
											/ 32.0f),
							new Vector2(
									su.item.getCenterX()
											/ 32.0f,
									su.item.getCenterY()
											/ 32.0f));
			if (rayHit) {
				vec = new Vector2(rect.centerX(), rect.centerY());
				ArrayList<Vector2> vectors = new ArrayList<Vector2>();
				vectors.add(vec);
				vec = new Vector2(su.item.getCenterX(), su.item.getCenterY());
				vectors.add(vec);
				spawnChain(chains, vectors, su.item, player.getWeapon(),
						3);
				return;
			}
		}

		if (tryChainToCrate()) {
			return;
		}
		// nothing in sight: throw the chain straight ahead at full range
		vec = new Vector2(rect.centerX(), rect.centerY());
		ArrayList<Vector2> vectors = new ArrayList<Vector2>();
		vectors.add(vec);
		// With no target the end point is the weapon's range ahead in the facing direction at the
		// same height, and the projectile gets a null target.
		vec = new Vector2(
				rect.centerX()
						+ ((player.facingRight) ? player.getWeapon().range
								: -player.getWeapon().range), rect.centerY());
		vectors.add(vec);
		spawnChain(chains, vectors, null, player.getWeapon(),
				3);

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onLoad() {
		// Texture regions only; createControls uses their sizes to place the buttons.
		upButtonRegion = TextureCache
				.getInstance()
				.loadTiledTextureRegionWithOptions(
						activity.getAssets(),
						activity.getTextureManager(),
						"gfx/ingame/up.png",
						TextureOptions.DEFAULT, 2, 1);
		attackButtonRegion = TextureCache
				.getInstance()
				.loadTiledTextureRegionWithOptions(
						activity.getAssets(),
						activity.getTextureManager(),
						"gfx/ingame/attack.png",
						TextureOptions.DEFAULT, 2, 1);

		skillButtonRegion = TextureCache.getInstance()
				.loadTiledTextureRegionWithOptions(
						activity.getAssets(),
						activity.getTextureManager(),
						"gfx/ingame/skill.png",
						TextureOptions.DEFAULT, 2, 1);
	}

	/**
	 * Loads the training map, bounds the camera to its size, builds everything on it and starts
	 * the level music.
	 */
	public void loadLevel(BoundCamera camera) {
		((ZoomCamera) activity.getEngine().getCamera()).setZoomFactor(0.9f);
		try {
			final TileMapLoader tileMapLoader = new TileMapLoader(
					activity.getAssets(), activity.getTextureManager(),
					TextureOptions.BILINEAR_PREMULTIPLYALPHA,
					activity.getVertexBufferObjectManager(), null);
			tileMap = tileMapLoader.loadFromAsset("gfx/maps/training/train.tmx");

		} catch (final TMXLoadException tmxle) {
			Debug.e(tmxle);
		}

		// Bounding the camera to the map keeps it from scrolling past the map's edges.
		camera.setBounds(0, 0, tileMap.getWidth(), tileMap.getHeight());
		camera.setBoundsEnabled(true);

		loadMapObjects();

		SoundPlayer.getInstance().playMusicFromAsset(Sounds.BACKGROUND_LEVEL1_5);
	}

	@Override
	public void onUnload() {
		if (player != null) {
			player.releaseTileMap();
		}
		resetCamera();
		SoundPlayer.getInstance().stopMusic();
	}

	@Override
	public boolean canGoBack() {
		return hud.toggleMenuPanel();
	}

	/**
	 * Restores the engine camera shared with other screens: no bounds, no rotation, zoom 1, no
	 * chase entity, centered on 480, 320 in the 960 x 640 layout.
	 */
	public void resetCamera() {
		ZoomCamera cam = (ZoomCamera) activity.getEngine().getCamera();
		cam.setBoundsEnabled(false);
		cam.setCameraSceneRotation(0);
		cam.setZoomFactor(1.0f);
		cam.setChaseEntity(null);
		cam.setCenter(480, 320);
		tileMap = null;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onShow() {
		// The level opens with the menu panel visible and no music.
		super.onShow();
		hud.setMenuPanelVisible(true);
		SoundPlayer.getInstance().stopMusic();
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {

		super.onManagedDraw(pGLState, pCamera);

		if (leafEmitter != null) {
			// Keeps the leaf emitter 480 px right of the camera center, the right edge of a
			// 960-wide view at zoom 1, and at the top of the world.
			leafEmitter.updatePosition(pCamera.getCenterX() + 480, 0);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The physics world and the player are update handlers of this scene. Skipping super while
		// a HUD panel holds the pause flag therefore freezes physics, the player and the enemies,
		// and only the HUD keeps updating.
		if (!IngameScene.paused) {
			super.onManagedUpdate(pSecondsElapsed);

			// Gates are updated even during the cinematic.
			for (Gate g : triggers) {
				g.updateActive();
			}

			if (!cinematic) {
				updateEnemyVisibility();
				updateCamera(pSecondsElapsed);

				for (CoinItem coin : items) {
					coin.update(pSecondsElapsed);
				}

				// Nothing happens while the end zone is open or an MB enemy or the boss is alive;
				// otherwise resetVisual runs every frame.
				if (endZone.isOpen() || hasActiveMobOrBoss()) {
				} else {
					endZone.resetVisual();
				}
				// The start zone gets onKilled once it is open and the player no longer overlaps
				// it.
				if (startZone.isOpen()
						&& !startZone.getBounds().intersect(player.getBounds())) {
					startZone.onKilled();
				}

				hud.setManaFraction(player.mana / GameConstants.maxMana);
				// The skill button state is set only after the cooldown pie has finished and while
				// the player is alive: enabled when mana covers the skill cost, disabled
				// otherwise.
				if (progressIndicator != null) {
					if (progressIndicator.finished && !player.dead) {
						final HeroInput input = player.getSkill();
						if (input != null && input.manaCost <= player.mana) {
							skillButton.setEnabled(true);
						} else {
							skillButton.setEnabled(false);
						}
					}
				}
			}
			if (cinematic) {
				// camera effect for winning
				if (cutsceneTime == 0) {
					if (player.getCenterX() > endZone.getBounds().centerX()) {
						player.faceLeft();
					} else {
						player.faceRight();
					}
					player.walk();

					for (Enemy enemy : enemies.values()) {
						enemy.killSilently();
					}
					// go to end zone
				}
				ZoomCamera cam = (ZoomCamera) activity.getEngine().getCamera();
				float zoom = cam.getZoomFactor();
				// Zooms in by 0.5 per second while below 1.5, so the last step can pass it a
				// little: 1.495 + 0.008 = 1.503.
				if (zoom < 1.5f) {
					cam.setZoomFactor(zoom + pSecondsElapsed * 0.5f);
				}

				// The victory animation is requested on every frame after half a second.
				if (cutsceneTime > 0.5f) {
					player.playVictory();
				}

				cutsceneTime += pSecondsElapsed;
				// After four seconds the level is recorded as won, the run's gems and gold go into
				// the profile, the profile is saved under the selected slot, and screen 5 is
				// opened.
				if (cutsceneTime > 4.0f) {
					GameConstants.levelRunning = false;
					GameConstants.profile.unlockNext(worldIndex, levelIndex);
					GameConstants.profile.recordScore(worldIndex, levelIndex, 0);
					GameConstants.profile.addTime(player.gold);
					GameConstants.profile.gems += player.gems;
					// A failed save is only printed, so the screen still changes.
					try {
						SaveManager.saveObject(activity,
								GameConstants.profile, "profile" + ProfileScene.selectedSlot);
					} catch (Exception e) {
						e.printStackTrace();
					}
					((GameActivityListener) activity).jumpToScreen(
							5, activity);
					SoundPlayer.getInstance().stopMusic();
				}
			}

			// A hit at t = 0 and another at t = 2 keep one combo until t = 5; then a larger
			// comboCount becomes the best combo and the count restarts.
			if (comboWindow != -1) {
				comboWindow += pSecondsElapsed;
				if (comboWindow >= 3.0f) {
					comboWindow = -1;
					if (comboCount > player.maxCombo) {
						player.maxCombo = comboCount;
					}
					comboCount = 0;
				}
			}
		}
		else {
			// While paused only the HUD advances, so its menu keeps working.
			hud.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// The HUD child scene and touch areas see the touch first; only unhandled touches count as
		// swipes.
		boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		float diffx;
		if (!handled) {
			if (pSceneTouchEvent.isActionDown()) {
				touchDownX = pSceneTouchEvent.getX();
				touchDownY = pSceneTouchEvent.getY();
			} else if (pSceneTouchEvent.isActionUp()) {
				// A swipe needs at least 100 px between the down and up points: (200, 300) to
				// (320, 320) is about 122 px and counts.
				diffx = TileMapUtils.distance(touchDownX,
						pSceneTouchEvent.getX(), touchDownY,
						pSceneTouchEvent.getY());
				if (diffx >= 100) {
					// Direction comes from x alone, so a mostly vertical swipe still turns the
					// player, and equal x values face right.
					if (touchDownX > pSceneTouchEvent.getX()) {
						player.faceLeft();
					} else {
						player.faceRight();
					}
					player.selectFirstWeapon();
					// Attack type 1 is resolved as melee through startAction and handleHits; every
					// other type throws a chain with attackNearest.
					if (player.getWeapon().attackType == 1) {
						if (player.startAction()) {
							this.handleHits();
						}
					} else {
						attackNearest();
					}
				}
			}
		}
		// Returns the HUD result, so a swipe itself is reported as not handled.
		return handled;
	}

}
