/*
 * Hosts one screen at a time as its child scene and keeps ScreenManager's record of the current
 * screen in step with it. pushScreen and jumpToScreen build a screen by id, while pushScene and
 * jumpToScene take a scene already built. Each one records the new scene in the store, destroys
 * and disposes the old current scene, then swaps the child scene. goBack pops the store in the
 * same pattern. Key, show, pause, resume and touch events are passed to the current screen, and an
 * optional overlay scene is drawn and updated after it.
 */
package com.talvovex.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.talvovex.callback.GameActivityListener;
import com.talvovex.callback.TextureCache;
import com.talvovex.ui2.ScreenManager;
import com.talvovex.ui.FontHolder;
import com.talvovex.widget.LayeredBackground;
import com.talvovex.widget.ParallaxLayer;

public class SceneHost extends BaseScene implements GameActivityListener
{
	ScreenManager sceneStore;
	
	/**
	 * When false, the overlay is dropped right after its first update in onManagedUpdate.
	 */
	boolean keepOverlay;
	
	BaseScene overlayScene;
	
	LayeredBackground background;
	
	public SceneHost(SimpleBaseGameActivity activity)
	{
		this.activity = activity;
		
		sceneStore = ScreenManager.getInstance();
		FontHolder.getInstance().load(activity);
	}
	
	private void resetCamera(SimpleBaseGameActivity activity) {
		// Casts the engine camera to ZoomCamera. It clears any bounds, rotation, zoom or chase
		// target left by the previous screen and centres an unzoomed 960 by 640 view at 480, 320.
		ZoomCamera camera = (ZoomCamera)activity.getEngine().getCamera();
		camera.setBoundsEnabled(false);
		camera.setCameraSceneRotation(0);
		camera.setZoomFactor(1.0f);
		camera.setChaseEntity(null);
		camera.setCenter(480.0f, 320.0f);
	}
	
	private void showDefaultBackground()
	{
		Sprite sprite = new Sprite(0, 0, 
				TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), 
						activity.getTextureManager(), 
						IngameScene.backgroundPath, 
						TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		
		// The background is a single parallax layer holding the sprite. It stays on the host and
		// draws behind the child scene until another call replaces it.
		background = new LayeredBackground(0, 0, 0);
		background.addLayer(new ParallaxLayer(5, sprite));
		setBackground(background);
	}
	
	private void showVillageBackground()
	{
		// Same as showDefaultBackground, but with the village image used for the training screen.
		Sprite sprite = new Sprite(0, 0, 
				TextureCache.getInstance().loadTextureRegionWithOptions(
						activity.getAssets(), 
						activity.getTextureManager(), 
						"gfx/maps/training/Village_bg.png", 
						TextureOptions.DEFAULT),
				activity.getVertexBufferObjectManager());
		
		background = new LayeredBackground(0, 0, 0);
		background.addLayer(new ParallaxLayer(5, sprite));
		setBackground(background);
	}
	
	@Override
	public void onLoad(){		
	}
	
	
	@Override
	public void onKeyDown(int keyCode) {
		super.onKeyDown(keyCode);
		// The current screen receives the key only after the host's own handling; with no screen,
		// the event stops here.
		BaseScene scene = sceneStore.getCurrentScreen();
		if (scene != null)
		{
			scene.onKeyDown(keyCode);
		}
	}

	@Override
	public void pushScreen(int id, SimpleBaseGameActivity activity) {
		resetCamera(this.activity);
		
		BaseScene newScene = sceneStore.createScreen(id, activity);
		// The old screen is read from the store before pushScreen records the new one, and only
		// then is it destroyed and disposed.
		BaseScene oldScene = sceneStore.getCurrentScreen();
		sceneStore.pushScreen(newScene);
		
		if (oldScene != null){
			oldScene.destroy();
			oldScene.dispose();
			System.gc();
		}
			
		// Attach new scene here
		clearChildScene();
		// The flags are modal draw, update and touch. The host's background still draws beneath
		// the child, while the host's own update is skipped in favour of the child's.
		setChildScene(newScene, false, true, true);
	}
	
	@Override
	public void pushScene(BaseScene scene){
		// Unlike pushScreen, this does not reset the camera, so a scene can be set up against it
		// first, as PlayClickListener does by passing it to loadLevel.
		BaseScene oldScene = sceneStore.getCurrentScreen();
		if (oldScene != null){
			oldScene.destroy();
			oldScene.dispose();
			System.gc();
		}
		
		sceneStore.pushScreen(scene);
		
		clearChildScene();
		setChildScene(scene, false, true, true);
		
		// Screen 7 gets the current level's background and 9 gets the village background. Other
		// values keep the existing background.
		if (scene.screenId == ScreenManager.SCREEN_LEVEL) 
		{
			showDefaultBackground();
		}
		else if (scene.screenId == ScreenManager.SCREEN_TRAINING) 
		{
			showVillageBackground();
		}
	}
	
	/**
	 * Requires a current screen. It pops only when that screen's canGoBack returns false. The old
	 * screen is destroyed and replaced only if the pop returned one.
	 */
	public void goBack (SimpleBaseGameActivity activity) {
		BaseScene currentScene = sceneStore.getCurrentScreen();
		
		if (!currentScene.canGoBack()) 
		{
			// The camera is reset before popping, even when the pop returns no screen.
			resetCamera (activity);
			BaseScene newScreen = sceneStore.popScreen(activity);
			if (newScreen != null) {
				if (currentScene != null) {
					currentScene.destroy();
					currentScene.dispose();
					System.gc();
				}
				
				// Attach new scene here
				clearChildScene();
				setChildScene(newScreen, false, true, true);
			}
		}
	}
	
	@Override
	public void onUnload() {
	}
	
	@Override
	public void onKeyUp(int keyCode) {
		super.onKeyUp(keyCode);
		
		BaseScene scene = sceneStore.getCurrentScreen();
		if (scene != null)
		{
			scene.onKeyUp(keyCode);
		}
	}
	
	@Override
	public void jumpToScreen(int id, SimpleBaseGameActivity activity) {
		resetCamera (this.activity);
		
		// jump to a specific scene, first craft the screen
		BaseScene newScene = sceneStore.createScreen(id, activity);
		
		// jump to this scene, first store scene to hide later
		BaseScene oldScene = sceneStore.getCurrentScreen();
		// Same order as pushScreen, but recorded through the store's jumpToScreen instead of
		// pushScreen.
		sceneStore.jumpToScreen(newScene);
		
		if (oldScene != null){
			oldScene.destroy();
			oldScene.dispose();
			System.gc();
		}
			
		// Attach new scene here
		clearChildScene();
		setChildScene(newScene, false, true, true);
	}
	
	@Override
	public void jumpToScene(BaseScene scene) {
		resetCamera (this.activity);
		
		// jump to this scene, first store scene to hide later
		BaseScene oldScene = sceneStore.getCurrentScreen();
		sceneStore.jumpToScreen(scene);
		
		if (oldScene != null){
			oldScene.destroy();
			oldScene.dispose();
			System.gc();
		}
		
		// Attach new scene here
		clearChildScene();
		setChildScene(scene, false, true, true);
	}
	
	public void releaseScenes() {
		// Detaches the child first, then disposes the current screen and any overlay and empties
		// the store, leaving the host with no screen.
		clearChildScene();
		
		BaseScene scene = sceneStore.getCurrentScreen();
		if (scene != null) {
			scene.dispose();
			scene.destroy();
			System.gc();
		}
		
		if (overlayScene != null) {
			overlayScene.dispose();
			overlayScene.destroy();
			overlayScene = null;
			System.gc();
		}

		sceneStore.clearScreens();
	}
	
	
	@Override
	public int getPreviousScreenId()
	{
		return sceneStore.peekScreenIdOrZero();
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// Show, pause and resume are passed to the current screen in the same way, if there is
		// one.
		BaseScene scene = sceneStore.getCurrentScreen();
		if (scene != null)
		{
			scene.onShow();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		BaseScene scene = sceneStore.getCurrentScreen();
		if (scene != null)
		{
			scene.onPause();
		}
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		BaseScene scene = sceneStore.getCurrentScreen();
		if (scene != null)
		{
			scene.onResume();
		}
	}
	
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);
		
		if (overlayScene != null) {
			// Drawn after super, so the overlay appears over the current screen.
			overlayScene.onDraw(pGLState, pCamera);
		}
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if (overlayScene != null) {
			// Each overlay gets one update and then, unless keepOverlay is true, is destroyed,
			// disposed and cleared.
			overlayScene.onUpdate(pSecondsElapsed);
			if (!keepOverlay) {
				overlayScene.destroy();
				overlayScene.dispose();
				overlayScene = null;
				System.gc();
			}
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// Touches bypass the host's own touch areas and go straight to the current screen's
		// handler.
		return sceneStore.getCurrentScreen().onSceneTouchEvent(pSceneTouchEvent);
	}

}
