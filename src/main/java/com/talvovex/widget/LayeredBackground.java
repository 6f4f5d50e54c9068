/*
 * Fills the background with its colour, then draws each added parallax layer in the order it was
 * added, so later layers are drawn after earlier ones. A counter kept equal to the list size sets
 * how far the draw loop goes.
 */
package com.talvovex.widget;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

public class LayeredBackground extends Background {

    private final ArrayList<ParallaxLayer> layers = new ArrayList<ParallaxLayer>();
    /**
     * Must always equal layers.size(), because onDraw reads exactly this many entries.
     */
    private int layerCount;

    public LayeredBackground(final float pRed, final float pGreen, final float pBlue) {
        super(pRed, pGreen, pBlue);
    }

    public void addLayer(final ParallaxLayer pParallaxLayer) {
        this.layers.add(pParallaxLayer);
        this.layerCount++;
    }

    public boolean removeLayer(final ParallaxLayer pParallaxLayer) {
        // The count is lowered first and restored if remove finds nothing, so removing an absent
        // layer leaves it unchanged.
        this.layerCount--;
        boolean success = this.layers.remove(pParallaxLayer);
        if (!success) {
            this.layerCount++;
        }
        return success;
    }

    @Override
    public void onDraw(GLState pGLState, Camera pCamera) {
        // The base colour is drawn first so the layers appear over it.
        super.onDraw(pGLState, pCamera);

        final ArrayList<ParallaxLayer> parallaxLayers = this.layers;

        for (int i = 0; i < this.layerCount; i++) {
            // The third argument is always 0, and nothing here changes it between frames.
            parallaxLayers.get(i).draw(pGLState, pCamera, 0.0F);
        }
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
    }
}
