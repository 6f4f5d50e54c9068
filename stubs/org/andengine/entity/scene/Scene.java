// Stand-in for AndEngine's Scene: the root of an entity tree with a background, an optional child
// scene (updated and drawn after this scene's own content), touch areas and a scene-touch listener.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;

import java.util.ArrayList;
import java.util.HashMap;

public class Scene extends Entity {
    protected SmartList<ITouchArea> mTouchAreas = new SmartList<ITouchArea>();
    private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Scene mChildScene;
    private Background mBackground = new Background(0, 0, 0);
    private boolean mBackgroundEnabled = true;

    public Scene() {
    }

    public void setBackground(final Background pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(final boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    /** Sets (or with null clears) the child scene; modality is not modelled. */
    public void setChildScene(final Scene pChildScene) {
        mChildScene = pChildScene;
    }

    /**
     * The three modal flags are ignored, so this scene keeps updating, drawing and taking touches
     * under any child; in AndEngine a set flag skips that part of this scene's own work while the
     * child is shown.
     */
    public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
            final boolean pModalTouch) {
        setChildScene(pChildScene);
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
        mOnSceneTouchListener = pListener;
    }

    /** When on, the area that handled a down gets the pointer's later events even outside it. */
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
        mBoundTouchAreas.clear();
    }

    /** Registering an area twice keeps one entry. */
    public void registerTouchArea(final ITouchArea pTouchArea) {
        // AndEngine's registerTouchArea adds without this check, so registering twice there gives
        // two entries.
        if (!mTouchAreas.contains(pTouchArea)) {
            mTouchAreas.add(pTouchArea);
        }
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        mBoundTouchAreas.values().remove(pTouchArea);
        return mTouchAreas.remove(pTouchArea);
    }

    public void clearTouchAreas() {
        mTouchAreas.clear();
        mBoundTouchAreas.clear();
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        mBackground.onUpdate(pSecondsElapsed);
        super.onManagedUpdate(pSecondsElapsed);
        if (mChildScene != null) {
            mChildScene.onUpdate(pSecondsElapsed);
        }
    }

    /** Background (if enabled), this scene's tree, then the child scene (a HUD with its screen camera). */
    @Override
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
        if (mBackgroundEnabled) {
            mBackground.onDraw(pGLState, pCamera);
        }
        super.onManagedDraw(pGLState, pCamera);
        final Scene child = mChildScene;
        if (child != null) {
            final Camera hudCamera = child instanceof HUD ? ((HUD) child).getScreenCamera() : null;
            child.onDraw(pGLState, hudCamera != null ? hudCamera : pCamera);
        }
    }

    /**
     * The child scene first (a camera-bound HUD sees screen coordinates), then the touch areas,
     * last registered first, then the scene-touch listener. Returns whether it was handled.
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene child = mChildScene;
        if (child != null && dispatchToChildScene(child, pSceneTouchEvent)) {
            return true;
        }
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        final int pointer = pSceneTouchEvent.getPointerID();
        final ITouchArea bound = pSceneTouchEvent.isActionDown() ? null : mBoundTouchAreas.get(pointer);
        if (bound != null) {
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                mBoundTouchAreas.remove(pointer);
            }
            if (deliver(bound, pSceneTouchEvent, x, y)) {
                return true;
            }
        } else {
            final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
            for (int i = areas.size() - 1; i >= 0; i--) {
                final ITouchArea area = areas.get(i);
                if (mTouchAreas.contains(area) && area.contains(x, y) && deliver(area, pSceneTouchEvent, x, y)) {
                    if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                        mBoundTouchAreas.put(pointer, area);
                    }
                    return true;
                }
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private static boolean deliver(final ITouchArea pArea, final TouchEvent pEvent, final float pX, final float pY) {
        final float[] local = pArea.convertSceneToLocalCoordinates(pX, pY);
        return pArea.onAreaTouched(pEvent, local[0], local[1]);
    }

    private static boolean dispatchToChildScene(final Scene pChild, final TouchEvent pEvent) {
        final Camera camera = pChild instanceof HUD ? ((HUD) pChild).getCamera() : null;
        if (camera == null) {
            return pChild.onSceneTouchEvent(pEvent);
        }
        final float x = pEvent.getX(), y = pEvent.getY();
        final float[] screen = camera.convertSceneToScreenCoordinates(x, y);
        pEvent.set(screen[0], screen[1]);
        try {
            return pChild.onSceneTouchEvent(pEvent);
        } finally {
            pEvent.set(x, y);
        }
    }
}
