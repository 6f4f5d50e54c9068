/*
 * Profile-selection screen with three save slots side by side. The constructor loads each slot's
 * SaveData from the files profile1 to profile3. A filled slot gets a coin-based frame, chapter
 * label, coin icon, value text, pet sprite and delete button; an empty slot gets a new button. The
 * package's delete listeners turn a filled slot into the empty layout and delete its file. The
 * select listeners and onSceneTouchEvent store the chosen slot in the static selectedSlot before
 * pushing the next screen.
 */
package com.talvovex.scene;

import android.graphics.Typeface;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

import com.talvovex.app.GameConstants;
import com.talvovex.app.SaveManager;
import com.talvovex.callback.GameActivityListener;
import com.talvovex.callback.TextureCache;
import com.talvovex.enemy.SaveData;
import com.talvovex.widget.ClippedSprite;
import com.talvovex.ui2.ScreenManager;

public class ProfileScene extends BaseScene {

	/**
	 * Last chosen slot: 1 to 3, or 0 after a release outside every filled slot. It is static, so
	 * it is still readable after this scene is left, and both this class and the select listeners
	 * write it.
	 */
	public static int selectedSlot;

	Sprite background;
	/**
	 * Slot frames; the constructor branches and the delete listeners change their texture with
	 * replaceRegion instead of building new sprites.
	 */
	ClippedSprite slotFrame1, slotFrame2, slotFrame3; 
	Sprite coinIcon1, coinIcon2, coinIcon3; 
	/**
	 * Widgets of filled slots; they stay null for any slot that was empty when the scene was
	 * built.
	 */
	Text chapterLabel1, goldText1, chapterLabel2, goldText2, chapterLabel3, goldText3;
	Sprite petSprite1, petSprite2, petSprite3;
	/**
	 * Buttons of empty slots; a delete listener creates one when a filled slot is emptied.
	 */
	ButtonSprite newButton1, newButton2, newButton3;
	ButtonSprite deleteButton1, deleteButton2, deleteButton3;
	private Font font;
	/**
	 * Loaded saves; null marks an empty slot, and both the layout and the touch hit test check for
	 * it.
	 */
	SaveData slotData1, slotData2, slotData3;
	/**
	 * Each listener is created once per scene, so a delete listener can wire its fresh new button
	 * to the matching select listener.
	 */
	ButtonSprite.OnClickListener deleteListener1 = new DeleteSlot1Listener(this);
	ButtonSprite.OnClickListener deleteListener2 = new DeleteSlot2Listener(this);
	ButtonSprite.OnClickListener deleteListener3 = new DeleteSlot3Listener(this);
	ButtonSprite.OnClickListener selectListener1 = new SelectSlot1Listener(this);
	ButtonSprite.OnClickListener selectListener2 = new SelectSlot2Listener(this);
	ButtonSprite.OnClickListener selectListener3 = new SelectSlot3Listener(this);


    /**
     * Picks the frame image from the saved coin count: 1 gives 02_960x640.png, 2 gives
     * 03_960x640.png, and any other value, including 0, 3 or a negative, gives 01_960x640.png.
     */
    private String slotFrameFileName(int coins) {
        String result;
        switch(coins) {
            case 1:
                result = "02_960x640.png";
                break;
            case 2:
                result = "03_960x640.png";
                break;
            default:
                result = "01_960x640.png";
        }
        return result;
    }

	public ProfileScene(final SimpleBaseGameActivity activity) {
		setBackgroundEnabled(false);
		this.screenId = ScreenManager.SCREEN_PROFILE;
		this.activity = activity;
		
		background = new Sprite(0, 0, 
				TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/BG-profile960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		attachChild(background);
		
		// One bold 32-point white font on a 256 by 256 texture serves every slot label. It is
		// loaded here, before any Text is built from it.
		font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32f, Color.WHITE_ARGB_PACKED_INT);
		font.load();
		
		// All three loads share one try block. If loading profile1 throws, profile2 and profile3
		// are not attempted and stay null, so they show as empty as well.
		try {
			slotData1 = (SaveData) SaveManager.loadSerializable(activity, "profile1");
			slotData2 = (SaveData) SaveManager.loadSerializable(activity, "profile2");
			slotData3 = (SaveData) SaveManager.loadSerializable(activity, "profile3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each frame starts with the 04 image at y 116, at x 88, 405 and 715; the branches below
		// then set its final texture.
		slotFrame1 = new ClippedSprite(88, 116, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		slotFrame2 = new ClippedSprite(405, 116, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		slotFrame3 = new ClippedSprite(715, 116, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
		attachChild(slotFrame1);
		attachChild(slotFrame2);
		attachChild(slotFrame3);
		
		if (slotData1 != null) {
			// Filled slot: for example, coins 2 selects gfx/Profile/03_960x640.png.
			slotFrame1.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/" + slotFrameFileName(slotData1.coins), TextureOptions.DEFAULT));
			// The chapter shown is one-based: unlockedRow 0 displays CHAPTER: 1.
			chapterLabel1 = new Text(88f, 283f, font, "CHAPTER: " + (slotData1.unlockedRow + 1), activity.getVertexBufferObjectManager());
			coinIcon1 = new Sprite(88f, 330f, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/tienxu960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
			// The value text shows playTime and starts 10 px right of the coin icon; slots 2 and 3
			// put it flush against the icon.
			goldText1 = new Text(coinIcon1.getX() + coinIcon1.getWidth() + 10f, 335f, font, " " + slotData1.playTime, activity.getVertexBufferObjectManager());
			petSprite1 = new Sprite(121f, 395f, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/PET-01960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
			deleteButton1 = new ButtonSprite(94f, 493f, TextureCache.getInstance().loadTiledTextureWithOptions(activity.getAssets(), activity.getTextureManager(), "gfx/Profile/delete", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), deleteListener1);
			attachChild(chapterLabel1);
			attachChild(coinIcon1);
			attachChild(goldText1);
			attachChild(petSprite1);
			attachChild(deleteButton1);
			registerTouchArea(deleteButton1);
		} else {
			// Empty slot: the frame keeps the 04 image, and the new button opens character
			// selection through selectListener1.
			slotFrame1.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT));
			newButton1 = new ButtonSprite(66f, 308f, TextureCache.getInstance().loadTiledTextureWithOptions(activity.getAssets(), activity.getTextureManager(), "gfx/Profile/new", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), selectListener1);
			attachChild(newButton1);
			registerTouchArea(newButton1);
		}
		
		if (slotData2 != null) {
			// Same filled-slot layout as slot 1, moved to x 405.
			slotFrame2.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/" + slotFrameFileName(slotData2.coins), TextureOptions.DEFAULT));
			chapterLabel2 = new Text(405f, 283f, font, "CHAPTER: " + (slotData2.unlockedRow + 1), activity.getVertexBufferObjectManager());
			coinIcon2 = new Sprite(405f, 330f, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/tienxu960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
			goldText2 = new Text(coinIcon2.getX() + coinIcon2.getWidth(), 335f, font, " " + slotData2.playTime, activity.getVertexBufferObjectManager());
			petSprite2 = new Sprite(440f, 395f, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/PET-01960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
			deleteButton2 = new ButtonSprite(428f, 493f, TextureCache.getInstance().loadTiledTextureWithOptions(activity.getAssets(), activity.getTextureManager(), "gfx/Profile/delete", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), deleteListener2);
			attachChild(chapterLabel2);
			attachChild(coinIcon2);
			attachChild(goldText2);
			attachChild(petSprite2);
			attachChild(deleteButton2);
			registerTouchArea(deleteButton2);
		} else {
			// Empty slot 2: new button at x 385, y 308.
			slotFrame2.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT));
			newButton2 = new ButtonSprite(385f, 258f + 50f, TextureCache.getInstance().loadTiledTextureWithOptions(activity.getAssets(), activity.getTextureManager(), "gfx/Profile/new", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), selectListener2);
			attachChild(newButton2);
			registerTouchArea(newButton2);
		}
		
		if (slotData3 != null) {
			// Same filled-slot layout as slot 1, moved to x 715.
			slotFrame3.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/" + slotFrameFileName(slotData3.coins), TextureOptions.DEFAULT));
			chapterLabel3 = new Text(715f, 283f, font, "CHAPTER: " + (slotData3.unlockedRow + 1), activity.getVertexBufferObjectManager());
			coinIcon3 = new Sprite(715f, 330f, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/tienxu960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
			goldText3 = new Text(coinIcon3.getX() + coinIcon3.getWidth(), 335f, font, "  " + slotData3.playTime, activity.getVertexBufferObjectManager());
			petSprite3 = new Sprite(761f, 395f, TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/PET-01960x640.png", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager());
			deleteButton3 = new ButtonSprite(734f, 493f, TextureCache.getInstance().loadTiledTextureWithOptions(activity.getAssets(), activity.getTextureManager(), "gfx/Profile/delete", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), deleteListener3);
			attachChild(chapterLabel3);
			attachChild(coinIcon3);
			attachChild(goldText3);
			attachChild(petSprite3);
			attachChild(deleteButton3);
			registerTouchArea(deleteButton3);
		} else {
			// Empty slot 3: new button at x 696, y 308.
			slotFrame3.replaceRegion(TextureCache.getInstance().loadTextureRegionWithOptions(activity.getAssets(),activity.getTextureManager(), "gfx/Profile/04_960x640.png", TextureOptions.DEFAULT));
			newButton3 = new ButtonSprite(696f, 308f, TextureCache.getInstance().loadTiledTextureWithOptions(activity.getAssets(), activity.getTextureManager(), "gfx/Profile/new", TextureOptions.DEFAULT), activity.getVertexBufferObjectManager(), selectListener3);
			attachChild(newButton3);
			registerTouchArea(newButton3);
		}
	}
	
	/**
	 * Nothing to do on load or unload, because the constructor builds every widget.
	 */
	@Override
	public void onLoad() {
		// Do nothing	
	}
	
	@Override
	public void onUnload() {
		// Do nothing	
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);
	}
	
	/**
	 * Filled slots are chosen here, not through buttons. The hit test only runs for touches no
	 * registered touch area handled, and only on a release (ACTION_UP). Each filled slot owns a
	 * rectangle 255 px wide spanning y 95 to 570, with the edges excluded. For example, a release
	 * at (400, 300) with slotData2 set gives selectedSlot 2. Any other release sets selectedSlot
	 * to 0 and stays on this screen.
	 */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (! handled) {
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				float touchX = pSceneTouchEvent.getX();
				float touchY = pSceneTouchEvent.getY();
				if (touchX > 35 && touchY > 95 && touchX < 290 && touchY < 570 && slotData1 != null) {
					selectedSlot = 1;
				} else if (touchX > 355 && touchY > 95 && touchX < 610 && touchY < 570 && slotData2 != null) {
					selectedSlot = 2;
				} else if (touchX > 670 && touchY > 95 && touchX < 925 && touchY < 570 && slotData3 != null) {
					selectedSlot = 3;
				} else {
					selectedSlot = 0;
				}
				
				// Navigation happens only for a filled slot. selectedSlot is set before pushScreen is
				// called.
				if (selectedSlot > 0 ) {
					// The chosen SaveData becomes the shared GameConstants.profile before the map
					// screen is pushed.
					GameConstants.profile = selectedSlot == 1 ? slotData1 : selectedSlot == 2 ? slotData2 : slotData3;
					((GameActivityListener)activity).pushScreen(ScreenManager.SCREEN_MAP, activity);
				}
			}
		}
		// Returns the super result, so a release that starts navigation still reports false.
		return handled;
	}
}
