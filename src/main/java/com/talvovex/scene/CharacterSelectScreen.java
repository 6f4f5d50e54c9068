/*
 * Builds a character picker in which three character sprites take turns in a centre slot over a
 * spinning sprite, each paired with an info panel, and only the archer pair starts visible. The
 * selectedIndex field (1 archer, 2 mage, 3 warrior) decides what getSlotSprites and
 * getSelectedInfo return. The back and next listeners read those, call slideForward or
 * slideBackward, then change the index. Every slide move reports to ModifierLockListener, which
 * toggles animating so the listeners ignore presses mid-slide, and the play button's listener
 * reads the final selectedIndex.
 */
package com.talvovex.scene;

import com.talvovex.callback.TextureCache;
import com.talvovex.ui.PressButton;
import com.talvovex.ui2.ScreenManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class CharacterSelectScreen extends BaseScene {
	/**
	 * Duration in seconds of every fade, move and scale this screen starts; being static, it is
	 * shared by all instances.
	 */
	private static float animDuration = 0.5f;

	Sprite background;

	PressButton backButton;
	PressButton nextButton;

	ButtonSprite playButton;
	AnimatedSprite spinner;
	Sprite archerInfo;
	Sprite mageInfo;
	Sprite warriorInfo;

	Sprite archerSprite;
	Sprite mageSprite;
	Sprite warriorSprite;

	/**
	 * True between a slide's move modifier starting and one finishing, as set by
	 * ModifierLockListener; the cycle listeners do nothing while it is true.
	 */
	boolean animating = false;

	/**
	 * Centre of the spinner, fixed in the constructor; slides place the incoming sprite so its own
	 * centre lines up with centerX.
	 */
	float centerX, centerY;
	
	/**
	 * Selection from 1 to 3, starting at 1; the cycle listeners wrap it so it never leaves that
	 * range.
	 */
	int selectedIndex;

	/**
	 * The listeners keep a reference to this screen; field initializers run before the constructor
	 * body, so they exist when the buttons are built.
	 */
	private com.talvovex.callback.LifecycleListener backListener = new BackCycleListener(this);

	private com.talvovex.callback.LifecycleListener nextListener = new NextCycleListener(this);
	
	IEntityModifierListener modifierListener = new ModifierLockListener(this);

	ButtonSprite.OnClickListener playListener = new PlayButtonListener(this);
	
	public CharacterSelectScreen(SimpleBaseGameActivity pActivity) {
		screenId = ScreenManager.SCREEN_CHARACTER_SELECT;
		this.activity = pActivity;
		background = new Sprite(0, 0, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/BG-selectCharacter_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		attachChild(background);
		
		backButton = new PressButton(30, 285, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/back_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), backListener);
		
		nextButton = new PressButton(873, 285, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/next_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), nextListener);
		
		archerInfo = new Sprite(572, 125, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/Archer-info_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());

		mageInfo = new Sprite(572, 125, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/Mage-info_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		// Mage and warrior panels start transparent so only the archer panel shows, matching
		// selectedIndex 1; the sprites below follow the same rule.
		mageInfo.setAlpha(0);
		warriorInfo = new Sprite(572, 125, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/Warrior-info_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		warriorInfo.setAlpha(0);
		
		archerSprite = new Sprite(181, 130, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/Archer_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());

		mageSprite = new Sprite(482, 144, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/Mage_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		mageSprite.setAlpha(0);
		warriorSprite = new Sprite(36, 132, TextureCache.getInstance().loadTextureRegionWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/Warrior_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		warriorSprite.setAlpha(0);
		
		spinner = new AnimatedSprite(36, 444, TextureCache.getInstance().loadTiledTextureWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/vongxoay", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		// Loops the spinner's frames, each shown for 200 milliseconds.
		spinner.animate(200);
		
		playButton = new ButtonSprite(664, 503, TextureCache.getInstance().loadTiledTextureWithOptions(
				activity.getAssets(), activity.getTextureManager(),
				"gfx/selectCharacter/btnplay", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), playListener);
		
		// Children draw in attach order, so the buttons and info panels added later sit above the
		// character sprites.
		attachChild(spinner);
		attachChild(playButton);
		attachChild(archerSprite);
		attachChild(mageSprite);
		attachChild(warriorSprite);
		
		attachChild(backButton);
		attachChild(nextButton);
		attachChild(archerInfo);
		attachChild(mageInfo);
		attachChild(warriorInfo);
		
		// Only these three receive touches; the sprites and panels are display only.
		registerTouchArea(playButton);
		registerTouchArea(nextButton);
		registerTouchArea(backButton);
		
		// Read after the spinner has its size, e.g. a spinner at x 36 that is 300 wide gives
		// centerX 186.
		centerX = spinner.getX() + spinner.getWidth() * 0.5f;
		centerY = spinner.getY() + spinner.getHeight() * 0.5f;
		
		selectedIndex = 1;
		
		
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onUnload() {
	}

	/**
	 * Starts an alpha change over animDuration that runs alongside any modifiers already on the
	 * sprite.
	 */
	void fadeSprite(Sprite sprite, float from, float to) {
		AlphaModifier alphaOut = new AlphaModifier(animDuration, from, to);
		sprite.registerEntityModifier(alphaOut);
	}

	/**
	 * Callers pass the current x, the target x and then the sprite's unchanged y twice; the
	 * listener is attached so ModifierLockListener sees the move start and end.
	 */
	private void moveSprite(Sprite sprite, float startX, float startY,
			float endX, float endY, IEntityModifierListener modifierListener) {
		MoveModifier move = new MoveModifier(animDuration, startX, startY,
				endX, endY, modifierListener);
		sprite.registerEntityModifier(move);
	}

	/**
	 * Parks the top sprite hidden at the spinner's right edge, slides the middle sprite to the
	 * centre while it fades and grows in from zero, and slides the bottom sprite to the spinner's
	 * left edge while it fades and shrinks out. With selectedIndex 1 the mage comes in, the archer
	 * goes left and the warrior waits on the right for the next step.
	 */
	void slideForward(Sprite topSprite, Sprite bottomSprite, Sprite middleSprite) {
		topSprite.setPosition(spinner.getX() + spinner.getWidth() - topSprite.getWidth(), topSprite.getY());
		topSprite.setAlpha(0);
		moveSprite(middleSprite, middleSprite.getX(), centerX - middleSprite.getWidth() * 0.5f, middleSprite.getY(),
				middleSprite.getY(), modifierListener);
		fadeSprite(middleSprite, 0, 1);
		scaleSprite(middleSprite, 0, 1);
		moveSprite(bottomSprite, bottomSprite.getX(), spinner.getX(), bottomSprite.getY(), bottomSprite.getY(), modifierListener);
		fadeSprite(bottomSprite, 1, 0);
		scaleSprite(bottomSprite, 1, 0);
	}

	/**
	 * Mirror of slideForward: the middle sprite is parked hidden at the left edge, the top sprite
	 * enters the centre and the bottom sprite leaves to the right edge. With selectedIndex 1 the
	 * warrior enters, the archer leaves right and the mage waits on the left.
	 */
	void slideBackward(Sprite topSprite, Sprite bottomSprite, Sprite middleSprite) {
		middleSprite.setPosition(spinner.getX(), middleSprite.getY());
		middleSprite.setAlpha(0);
		moveSprite(topSprite, topSprite.getX(), centerX - topSprite.getWidth() * 0.5f, topSprite.getY(),
				topSprite.getY(), modifierListener);
		fadeSprite(topSprite, 0, 1);
		scaleSprite(topSprite, 0, 1);
		moveSprite(bottomSprite, bottomSprite.getX(), spinner.getX() + spinner.getWidth() - bottomSprite.getWidth(), bottomSprite.getY(),
				bottomSprite.getY(), modifierListener);
		fadeSprite(bottomSprite, 1, 0);
		scaleSprite(bottomSprite, 1, 0);
	}

	private void scaleSprite(Sprite sprite, float from, float to) {
		ScaleModifier scaleModifier = new ScaleModifier(animDuration, from, to);
		sprite.registerEntityModifier(scaleModifier);
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);
	}

	// Previous, selected and next character sprites for the current selection
	final Sprite[] getSlotSprites(){
		Sprite[] sprites = new Sprite[3];
		// For index 2 the array is archer, mage, warrior; an index outside 1 to 3 matches no case
		// and leaves all three entries null.
		switch(selectedIndex){
		case 1:
			sprites[0] = warriorSprite;
			sprites[1] = archerSprite;
			sprites[2] = mageSprite;
			break;
		case 2:
			sprites[0] = archerSprite;
			sprites[1] = mageSprite;
			sprites[2] = warriorSprite;
			break;
		case 3:
			sprites[0] = mageSprite;
			sprites[1] = warriorSprite;
			sprites[2] = archerSprite;
			break;
		}
		return sprites;
	}
	
	final Sprite getSelectedInfo(){
		// Index 3, and any value other than 1 or 2, falls through to the warrior panel.
		switch(selectedIndex){
		case 1:
			return archerInfo;
		case 2:
			return mageInfo;
		}
		return warriorInfo;
	}
}
