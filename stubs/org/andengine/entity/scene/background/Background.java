// Stand-in for AndEngine's Background: a clear colour, updated and drawn by its scene.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Background {
    private final Color mColor;

    public Background(final float pRed, final float pGreen, final float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue);
    }

    public Color getColor() {
        return mColor;
    }

    public void onUpdate(final float pSecondsElapsed) {
    }

    /** Drawing the clear colour needs GL; nothing to do here. */
    public void onDraw(final GLState pGLState, final Camera pCamera) {
    }
}
