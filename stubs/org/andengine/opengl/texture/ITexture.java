// Stand-in for AndEngine's ITexture: a texture's size, its load state and the asset it shows.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    void load();

    /** The asset the texture's image came from, or null (e.g. a font atlas). */
    String getAssetPath();
}
