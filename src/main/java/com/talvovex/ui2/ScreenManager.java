/*
 * Keeps the current screen plus a stack of screen ids for going back; screens are stored only as
 * ids and rebuilt by createScreen when popped. pushScreen records a forward move, popScreen and
 * jumpToScreen move back, and clearScreens empties both. One lazily created instance is shared
 * through getInstance.
 */
package com.talvovex.ui2;

import com.talvovex.scene.AboutScene;
import com.talvovex.scene.BaseScene;
import com.talvovex.scene.CharacterSelectScreen;
import com.talvovex.scene.ShopScene;
import com.talvovex.scene.IngameScene;
import com.talvovex.scene.LevelSelectScreen;
import com.talvovex.scene.MapSelectScreen;
import com.talvovex.scene.MenuScene;
import com.talvovex.scene.ProfileScene;
import com.talvovex.scene.TrainingScene;

import java.util.Stack;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class ScreenManager {
	
	protected static ScreenManager instance;
	public static final int SCREEN_MENU = 1;
	public static final int SCREEN_PROFILE = 2;
	public static final int SCREEN_CHARACTER_SELECT = 3;
	public static final int SCREEN_MAP = 4;
	public static final int SCREEN_LEVEL_SELECT = 5;
	public static final int SCREEN_SHOP = 6;
	public static final int SCREEN_LEVEL = 7;
	public static final int SCREEN_LOADING = 8;
	public static final int SCREEN_TRAINING = 9;
	public static final int SCREEN_ABOUT = 10;	
	
	private BaseScene currentScreen;
	private Stack<Integer> screenStack = new Stack<Integer>();
	
	public static Object userData = null;
	
	public static ScreenManager getInstance() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}
	
	/**
	 * Returns a new scene on every call without touching the stack; SCREEN_LOADING and unknown ids
	 * give null.
	 */
	public BaseScene createScreen(int screenId, SimpleBaseGameActivity activity) {
		BaseScene ret = null;
		switch(screenId) {
		case SCREEN_MENU:
			ret = new MenuScene(activity);
			break;
		case SCREEN_PROFILE:
			ret = new ProfileScene(activity);
			break;
		case SCREEN_CHARACTER_SELECT:
			ret = new CharacterSelectScreen(activity);
			break;
		case SCREEN_MAP:
			ret = new MapSelectScreen(activity);
			break;
		case SCREEN_LEVEL_SELECT:
			ret = new LevelSelectScreen(activity);
			break;
		case SCREEN_SHOP:
			ret = new ShopScene(activity);
			break;
		case SCREEN_LEVEL:
			ret = new IngameScene(activity);
			break;
		case SCREEN_TRAINING:
			ret = new TrainingScene(activity);
			break;
		case SCREEN_ABOUT:
			ret = new AboutScene(activity);
			break;
		}		
		return ret;
	}
	
	/**
	 * The rebuilt screen becomes current without being pushed; an empty stack clears the current
	 * screen and returns null.
	 */
	public BaseScene popScreen(SimpleBaseGameActivity activity) {
		BaseScene ret = null;
		if (screenStack.size() > 0) {
			int id = screenStack.pop();
			ret = createScreen(id, activity);
			currentScreen = ret;		
		} else {
			currentScreen = null;
		}
		return ret;
	}
	
	/**
	 * Stores the current screen's id on the stack. Any entry for the incoming screen is dropped
	 * first, so each id appears at most once.
	 */
	public void pushScreen(BaseScene screen) {
		// Nothing is recorded while there is no current screen. Example: stack [1, 3], current 4,
		// pushing a screen with id 3 drops 3 and pushes 4, giving [1, 4] with 3 current.
		if (currentScreen != null) {
			int index = screenStack.indexOf(screen.screenId);
			if (index >= 0 && index < screenStack.size()) {
				screenStack.remove(index);
			}
			screenStack.push(currentScreen.screenId);
		}
		currentScreen = screen;
	}
	
	public BaseScene getCurrentScreen() {
		return currentScreen;
	}
	
	public void jumpToScreen(BaseScene screen) {
		if (screen != null) {
			// Drops the target's id and everything above it: stack [1, 4, 5], jumping to 4 leaves
			// [1]. An id not on the stack leaves it unchanged, and the old current screen is never
			// pushed.
			int index = screenStack.indexOf(screen.screenId);
			if (index >= 0 && index < screenStack.size()) {
				for(int i = screenStack.size() - 1; i >= index; i--) {
					screenStack.remove(i);
				}
			}
		}
		currentScreen = screen;
	}
	
	public int popScreenId() {
		// An empty stack gives -1 here and 0 in the OrZero variants; screen ids start at 1, so
		// neither matches a real screen.
		return screenStack.size() > 0 ? screenStack.pop() : -1;
	}
	
	public int peekScreenId() {
		return screenStack.size() > 0 ? screenStack.peek() : -1;
	}
	
	public int popScreenIdOrZero() {
		return screenStack.size() > 0 ? screenStack.pop() : 0;
	}
	
	public int peekScreenIdOrZero() {
		return screenStack.size() > 0 ? screenStack.peek() : 0;
	}
	
	public void clearScreens() {
		if (screenStack != null) {
			screenStack.clear();	
		}
		currentScreen = null;
	}
	
}
