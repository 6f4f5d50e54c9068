/*
 * Builds the shop screen, turns item clicks into coin spending and saves progress. The constructor
 * runs buildLayout, which creates the tabs and four overlaid lists, each fed by an ItemSource. It
 * then opens the tab stored in selectedTab. Tab taps reach showTab through TabChangeListener. Item
 * taps reach purchaseSword, purchasePotion or upgradeSkill through ShopItemClickListener. Those
 * methods spend GameConstants.profile.playTime and change GameConstants.inventory entries in
 * place. onResume and onUnload write both objects through SaveManager.
 */
package com.talvovex.scene;

import com.talvovex.callback.TextureCache;
import com.talvovex.demonhunter.MainGameActivity;
import com.talvovex.data.ArmorData;
import com.talvovex.data.ShieldData;
import com.talvovex.data.StatEntry;
import com.talvovex.ui.FontHolder;
import com.talvovex.ui.ItemSource;
import com.talvovex.widget.HorizontalCarousel;
import com.talvovex.widget.ItemClickListener;
import com.talvovex.widget.TabButton;
import com.talvovex.widget.TabListener;
import com.talvovex.widget.WheelView;
import com.talvovex.app.GameConstants;
import com.talvovex.app.SaveManager;
import com.talvovex.ui2.ScreenManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * Shop screen with four tabs (sword, potion, skill, cash). Each tab owns one list, and only the
 * visible list is registered for touches. coinText shows the coin balance, GameConstants.profile
 * .playTime, and has to be reset after every change to it.
 */
public class ShopScene extends BaseScene {

	public static final int ITEM_ID_A = 1000;

	public static final float SCALE = 2.5f;

	public static final int ITEM_ID_B = 1001;
	Sprite background;

	Text coinText;

	public static final int TAB_POTION = 1;
	public static final int TAB_SWORD = 2;
	public static final int TAB_CASH = 3;
	public static final int TAB_SKILL = 4;

	ButtonSprite playButton;

	/**
	 * This is static, so it outlives each ShopScene. buildLayout opens this tab, but showTab never
	 * writes it.
	 */
	public static int selectedTab = TAB_SWORD;
	private TabButton potionTab;
	private TabButton swordTab;
	private TabButton cashTab;
	private TabButton skillTab;

	private WheelView potionList;
	private WheelView swordList;
	private HorizontalCarousel cashList;
	private WheelView skillList;

	/**
	 * Field initializers run before the constructor body, so these listeners and sources already
	 * exist when buildLayout hands them to the tabs and lists.
	 */
	OnClickListener playListener = new StartGameListener(this);
	TabListener tabListener = new TabChangeListener(this);

	private ItemSource goldSource = new GoldItemSource(this);
	private ItemSource smsSource = new GoldSmsItemSource(this);
	/**
	 * Item sources read this when they create a new view, so every shop view reports clicks here.
	 */
	ItemClickListener itemClickListener = new ShopItemClickListener(this);

	private ItemSource potionSource = new PotionItemSource(this);
	private ItemSource skillSource = new SkillItemSource(this);
	private ItemSource swordSource = new SwordItemSource(this);

	private TextureCache textureCache;

	public ShopScene(SimpleBaseGameActivity activity) {
		this.activity = activity;
		this.screenId = ScreenManager.SCREEN_SHOP;
		textureCache = com.talvovex.callback.TextureCache.getInstance();
		// buildLayout reads this.activity for assets, textures and the vertex buffer manager, so
		// the assignment above must come first.
		buildLayout();
		// Play button at (615, 548), using a texture cut into 1 column by 2 rows. Registering it
		// lets StartGameListener receive its click.
		playButton = new ButtonSprite(
				615,
				548,
				com.talvovex.callback.TextureCache.getInstance().loadTiledTextureRegion(
						this.activity.getAssets(),
						this.activity.getTextureManager(),
						"gfx/shop/btnPlay.png", 1, 2),
				activity.getVertexBufferObjectManager(), playListener);
		attachChild(playButton);
		registerTouchArea(playButton);
	}

	private void buildLayout() {
		background = new Sprite(
				0f,
				0f,
				com.talvovex.callback.TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), activity.getTextureManager(),
						"gfx/shop/background.png", TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		attachChild(background);

		// Reserves 50 characters and shows the balance as decimal text, e.g. 12345 as "12345".
		coinText = new Text(637f, 60f, FontHolder.getInstance()
				.getWhiteFont(), "" + GameConstants.profile.playTime, 50,
				new TextOptions(HorizontalAlign.CENTER),
				activity.getVertexBufferObjectManager());

		attachChild(coinText);

		swordTab = new TabButton(
				20f,
				80f,
				textureCache.loadTiledTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/tab.png", 2, 1),
				activity.getVertexBufferObjectManager());
		swordTab.setTag(TAB_SWORD);
		swordTab.setTabListener(tabListener);

		// Each tab sits directly below the previous one at y = previous y + previous height. With
		// 90-high tabs they land at 80, 170, 260 and 350.
		potionTab = new TabButton(
				swordTab.getX(),
				swordTab.getY() + swordTab.getHeight(),
				textureCache.loadTiledTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/tab.png", 2, 1),
				activity.getVertexBufferObjectManager());
		potionTab.setTag(TAB_POTION);
		potionTab.setTabListener(tabListener);

		skillTab = new TabButton(
				swordTab.getX(),
				potionTab.getY() + potionTab.getHeight(),
				textureCache.loadTiledTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/tab.png", 2, 1),
				activity.getVertexBufferObjectManager());
		skillTab.setTag(TAB_SKILL);
		skillTab.setTabListener(tabListener);

		cashTab = new TabButton(swordTab.getX(), skillTab.getY()
				+ skillTab.getHeight(), textureCache.loadTiledTextureRegion(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/shop/tab.png", 2, 1), activity.getVertexBufferObjectManager());
		cashTab.setTag(TAB_CASH);
		cashTab.setTabListener(tabListener);

		// Icons sit at (31, 29) from their tab's corner, so they follow if a tab moves.
		Sprite swordIcon = new Sprite(
				swordTab.getX() + 31,
				swordTab.getY() + 29,
				com.talvovex.callback.TextureCache.getInstance().loadTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/sword.png"),
				activity.getVertexBufferObjectManager());

		attachChild(swordIcon);

		Sprite potionIcon = new Sprite(
				potionTab.getX() + 31,
				potionTab.getY() + 29,
				com.talvovex.callback.TextureCache.getInstance().loadTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/potion.png"),
				activity.getVertexBufferObjectManager());
		attachChild(potionIcon);

		Sprite skillIcon = new Sprite(
				skillTab.getX() + 31,
				skillTab.getY() + 29,
				com.talvovex.callback.TextureCache.getInstance().loadTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/skill.png"),
				activity.getVertexBufferObjectManager());
		attachChild(skillIcon);

		Sprite cashIcon = new Sprite(
				cashTab.getX() + 31,
				cashTab.getY() + 29,
				com.talvovex.callback.TextureCache.getInstance().loadTextureRegion(activity.getAssets(),
						activity.getTextureManager(), "gfx/shop/cash.png"),
				activity.getVertexBufferObjectManager());
		attachChild(cashIcon);

		// Tabs are registered for touches here; the lists are not, because showTab registers only
		// the list being shown.
		this.attachChild(potionTab);
		this.attachChild(swordTab);
		this.attachChild(cashTab);
		this.attachChild(skillTab);
		this.registerTouchArea(potionTab);
		this.registerTouchArea(swordTab);
		this.registerTouchArea(cashTab);
		this.registerTouchArea(skillTab);

		// All four lists share position (234, 152) and size 622 by 400, stacked on top of each
		// other. showTab decides which one is visible and touchable.
		potionList = new WheelView(234f, 152f, 622, 400, 2f, null,
				activity.getVertexBufferObjectManager(), potionSource);
		attachChild(potionList);

		swordList = new WheelView(potionList.getX(), potionList.getY(), 622,
				400, 2f, null, activity.getVertexBufferObjectManager(),
				swordSource);
		attachChild(swordList);

		cashList = new HorizontalCarousel(potionList.getX(), potionList.getY(),
				622, 400, 2f, null, activity.getVertexBufferObjectManager(),
				smsSource);
		attachChild(cashList);

		skillList = new WheelView(potionList.getX(), potionList.getY(), 622, 400,
				2f, null, activity.getVertexBufferObjectManager(),
				skillSource);
		attachChild(skillList);

		// showTab toggles the lists, so it must run after all four exist.
		showTab(selectedTab);
		// Notify the activity when less than 4 MB is reported
		if (TextureCache.getInstance().getMaxBytes() < 4 * 1024 * 1024) {
			((MainGameActivity) activity).onLowTextureMemory();
		}
	}

	/**
	 * Each case deselects and hides the other three tabs. It unregisters all four lists before
	 * registering the shown one, so no list is registered twice and hidden lists get no touches. A
	 * value matching no tab constant changes nothing.
	 */
	final void showTab(int tabType) {
		switch (tabType) {
		case TAB_SWORD:
			this.potionTab.setSelected(false);
			this.potionList.setVisible(false);
			this.swordTab.setSelected(true);
			this.swordList.setVisible(true);
			this.cashTab.setSelected(false);
			this.cashList.setVisible(false);
			this.skillTab.setSelected(false);
			this.skillList.setVisible(false);
			this.unregisterTouchArea(swordList);
			this.unregisterTouchArea(potionList);
			this.unregisterTouchArea(cashList);
			this.unregisterTouchArea(skillList);
			this.registerTouchArea(swordList);
			break;
		case TAB_SKILL:
			this.potionTab.setSelected(false);
			this.potionList.setVisible(false);
			this.swordTab.setSelected(false);
			this.swordList.setVisible(false);
			this.cashTab.setSelected(false);
			this.cashList.setVisible(false);
			this.skillTab.setSelected(true);
			this.skillList.setVisible(true);
			this.unregisterTouchArea(potionList);
			this.unregisterTouchArea(swordList);
			this.unregisterTouchArea(cashList);
			this.unregisterTouchArea(skillList);
			this.registerTouchArea(skillList);
			break;
		case TAB_POTION:
			this.potionTab.setSelected(true);
			this.potionList.setVisible(true);
			this.swordTab.setSelected(false);
			this.swordList.setVisible(false);
			this.cashTab.setSelected(false);
			this.cashList.setVisible(false);
			this.skillTab.setSelected(false);
			this.skillList.setVisible(false);
			this.unregisterTouchArea(swordList);
			this.unregisterTouchArea(cashList);
			this.unregisterTouchArea(potionList);
			this.unregisterTouchArea(skillList);
			this.registerTouchArea(potionList);
			break;
		case TAB_CASH:
			this.potionTab.setSelected(false);
			this.potionList.setVisible(false);
			this.swordTab.setSelected(false);
			this.swordList.setVisible(false);
			this.cashTab.setSelected(true);
			this.cashList.setVisible(true);
			this.skillTab.setSelected(false);
			this.skillList.setVisible(false);
			this.unregisterTouchArea(cashList);
			this.unregisterTouchArea(potionList);
			this.unregisterTouchArea(swordList);
			this.unregisterTouchArea(skillList);
			this.registerTouchArea(cashList);
			break;
		}
	}

	/**
	 * Sword tab click. An active item is passed to equipWeapon unless it is locked. An inactive
	 * item is bought at the price for its current stage. Example: price 300 with 500 coins leaves
	 * 200. A price equal to the balance is allowed.
	 */
	final void purchaseSword(int slot) {
		ShieldData item = (ShieldData) swordSource.getItem(slot);
		// An active but locked sword changes nothing, though the list is still refreshed below.
		if (item.isActive()) {
			if (!item.isLocked()) {
				GameConstants.inventory.equipWeapon(item);
			}
		} else {
			long cost = item.getIndices()[item.getStage()];
			if (cost > GameConstants.profile.playTime) {
				((MainGameActivity) activity)
						.showToast("You don't have enough coins!");
			} else {
				GameConstants.profile.useTime(cost);
				item.setActive(true);
				GameConstants.inventory.equipWeapon(item);
			}
		}
		// The list is refreshed so views pick up the new active state. The coin text is rewritten
		// because playTime may have dropped.
		swordList.refreshItems();
		coinText.setText("" + GameConstants.profile.playTime);
	}

	/**
	 * Potions can be bought again and again. getLevel() is the price and getValue(), cast to int,
	 * is the energy added: level 50 and value 20 spend 50 coins and add 20 energy.
	 */
	final void purchasePotion(int slot) {
		StatEntry item = (StatEntry) potionSource.getItem(slot);
		long cost = item.getLevel();
		if (cost > GameConstants.profile.playTime) {
			((MainGameActivity) activity)
					.showToast("You don't have enough coins!");
		} else {
			GameConstants.profile.useTime(cost);
			GameConstants.profile.addEnergy((int) item.getValue());
		}
		coinText.setText("" + GameConstants.profile.playTime);
	}

	/**
	 * An inactive item is bought for getIndices()[stage]; an active one pays getIndices()[stage]
	 * to move up one stage. Trace with indices {100, 200, 300}, count 3, stage 0: buy for 100,
	 * upgrade for 100 to stage 1, upgrade for 200 to stage 2, then nothing.
	 */
	final void upgradeSkill(int slot) {
		ArmorData item = (ArmorData) skillSource.getItem(slot);
		if (item.isActive()) {
			// At the last stage, getCount() - 1, further clicks do nothing and show no message.
			if (item.getStage() < item.getCount() - 1) {
				long cost = item.getIndices()[item.getStage()];
				if (cost > GameConstants.profile.playTime) {
					((MainGameActivity) activity)
							.showToast("You don't have enough coins!");
				} else {
					GameConstants.profile.useTime(cost);
					item.setStage(item.getStage() + 1);
				}
			}
		} else {
			long cost = item.getIndices()[item.getStage()];
			if (cost > GameConstants.profile.playTime) {
				((MainGameActivity) activity)
						.showToast("You don't have enough coins!");
			} else {
				GameConstants.profile.useTime(cost);
				item.setActive(true);
			}
		}
		// The list is refreshed so views show the new stage, price and active state.
		skillList.refreshItems();
		coinText.setText("" + GameConstants.profile.playTime);
	}

	/** Shows the coin balance after a change made outside the shop (a paid coin pack). */
	public void showCoins() {
		coinText.setText("" + GameConstants.profile.playTime);
	}

	@Override
	public void onLoad() {
	}

	/**
	 * Saves the inventory, and the profile under its slot key (slot 2 gives "profile2"). Any
	 * exception is printed and swallowed, so unloading goes on even if a save fails.
	 */
	@Override
	public void onUnload() {
		try {
			SaveManager.saveObject(this.activity, GameConstants.inventory,
					"invenstory");
			SaveManager.saveObject(this.activity, GameConstants.profile,
					"profile" + ProfileScene.selectedSlot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each resume adds 5000 to playTime before saving, so the saved profile already includes it.
	 * The coin text is written both before and after the save.
	 */
	@Override
	public void onResume() {
		super.onResume();

		GameConstants.profile.addTime(5000);

		coinText.setText("" + GameConstants.profile.playTime);

		try {

			SaveManager.saveObject(this.activity, GameConstants.inventory,
					"invenstory");

			SaveManager.saveObject(this.activity,
					GameConstants.profile, "profile" + ProfileScene.selectedSlot);

		} catch (Exception e) {
			e.printStackTrace();
		}
		coinText.setText("" + GameConstants.profile.playTime);

	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);
	}
}
