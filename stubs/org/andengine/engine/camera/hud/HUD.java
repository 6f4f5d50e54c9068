// Stand-in for AndEngine's HUD: a scene bound to a camera. As a child scene it gets touches in
// screen coordinates and is drawn with a fixed screen camera, whatever the world camera shows.
package org.andengine.engine.camera.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
    private Camera mCamera, mScreenCamera;

    public void setCamera(final Camera pCamera) {
        mCamera = pCamera;
        mScreenCamera = new Camera(0, 0, pCamera.getWidth(), pCamera.getHeight());
    }

    /** The bound camera, or null. */
    public Camera getCamera() {
        return mCamera;
    }

    /** The unscrolled, unzoomed camera the HUD is drawn with. */
    public Camera getScreenCamera() {
        return mScreenCamera;
    }
}
