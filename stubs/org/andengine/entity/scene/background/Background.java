// Stand-in for AndEngine's Background: a clear colour, updated and drawn by its scene.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background {
    /**
     * The colour is thrown away here; AndEngine's Background keeps it to clear the screen.
     */
    public Background(final float pRed, final float pGreen, final float pBlue) {
    }

    public void onUpdate(final float pSecondsElapsed) {
    }

    /** Drawing the clear colour needs GL; nothing to do here. */
    public void onDraw(final GLState pGLState, final Camera pCamera) {
    }
}
