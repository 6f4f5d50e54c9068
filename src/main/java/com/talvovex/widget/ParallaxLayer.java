/*
 * Pairs an entity with a parallax factor and draws the entity itself, moving it sideways on every
 * draw call.
 */
package com.talvovex.widget;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

/**
 * One layer of a LayeredBackground: draws its entity shifted sideways by the parallax value times
 * the layer's factor.
 */
public class ParallaxLayer {
    private final float parallaxFactor;
    private final IEntity entity;

    public ParallaxLayer(float parallaxFactor, IEntity entity) {
        this.parallaxFactor = parallaxFactor;
        this.entity = entity;
    }

    public void draw(GLState pGLState, Camera pCamera, float pParallaxValue) {
        // The x is recomputed on each draw (value 100 with factor 0.5 gives 50), so an x set
        // elsewhere is lost, while y is kept.
        entity.setPosition(pParallaxValue * parallaxFactor, entity.getY());
        entity.onDraw(pGLState, pCamera);
    }
}
