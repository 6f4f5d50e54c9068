// Stand-in for AndEngine's TextureManager: with no GL here, loading and unloading hold nothing.
package org.andengine.opengl.texture;

public class TextureManager {

    public void loadTexture(final ITexture pTexture) {
    }

    public void unloadTexture(final ITexture pTexture) {
    }
}
