// Stand-in for AndEngine's ITextureRegion: a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    ITexture getTexture();

    float getTextureX();

    float getTextureY();

    void setTexturePosition(float pTextureX, float pTextureY);

    float getWidth();

    float getHeight();

    float getScale();

    boolean isRotated();
}
