// Stand-in for AndEngine's IEntity: a node of the scene tree.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void setAlpha(float pAlpha);

    void setScale(float pScale);

    boolean isVisible();

    void setVisible(boolean pVisible);

    int getZIndex();

    void setZIndex(int pZIndex);

    IEntity getParent();

    void setParent(IEntity pParent);

    void onAttached();

    void onDetached();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void attachChild(IEntity pChild);

    boolean detachChild(IEntity pChild);

    boolean detachSelf();

    void sortChildren();

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    float[] getSceneCenterCoordinates();

    void onUpdate(float pSecondsElapsed);

    void onDraw(GLState pGLState, Camera pCamera);

    void dispose();

    boolean isDisposed();
}
