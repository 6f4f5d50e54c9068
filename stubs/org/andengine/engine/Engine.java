// Stand-in for AndEngine's Engine: holds the camera and the root scene. A caller drives frames with
// onUpdate(nanoseconds) and touches with onTouch(MotionEvent in surface pixels), on one thread.
package org.andengine.engine;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Engine {
    private final Context mContext;
    private final Camera mCamera;
    private final GLState mGLState = new GLState();
    private Scene mScene;

    public Engine(final Context pContext, final EngineOptions pEngineOptions) {
        mContext = pContext;
        mCamera = pEngineOptions.getCamera();
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    /** Nothing registers handlers on the engine, so there is nothing to clear. */
    public void clearUpdateHandlers() {
    }

    /** One frame: camera chase, the scene's update pass, then its draw pass. */
    public void onUpdate(final long pNanosecondsElapsed) {
        final float seconds = pNanosecondsElapsed / 1e9f;
        mCamera.onUpdate(seconds);
        if (mScene != null) {
            mScene.onUpdate(seconds);
            // The draw pass runs in the same call as the update here; AndEngine draws on the GL
            // thread, apart from updates.
            mScene.onDraw(mGLState, mCamera);
        }
    }

    /**
     * A touch at surface pixels (the camera's width x height) goes to the root scene in scene
     * coordinates; returns whether it was handled.
     */
    public boolean onTouch(final MotionEvent pMotionEvent) {
        if (mScene == null) {
            return false;
        }
        final int index = pMotionEvent.getActionIndex();
        int action = pMotionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            action = TouchEvent.ACTION_DOWN;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            action = TouchEvent.ACTION_UP;
        }
        final float[] scene = mCamera.convertScreenToSceneCoordinates(pMotionEvent.getX(index), pMotionEvent.getY(index));
        final TouchEvent event = TouchEvent.obtain(scene[0], scene[1], action, pMotionEvent.getPointerId(index),
                pMotionEvent);
        return mScene.onSceneTouchEvent(event);
    }

    /** Vibrates with Android's Vibrator; repeat -1 plays the pattern once. */
    public boolean vibrate(final long[] pPattern, final int pRepeat) {
        final Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service gives false here; AndEngine throws IllegalStateException when the
        // vibrator was not enabled.
        if (vibrator == null) {
            return false;
        }
        vibrator.vibrate(pPattern, pRepeat);
        return true;
    }
}
