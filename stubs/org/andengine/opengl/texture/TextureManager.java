// Stand-in for AndEngine's TextureManager: keeps the set of loaded textures.
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
    private final HashSet<ITexture> mLoaded = new HashSet<ITexture>();

    public void loadTexture(final ITexture pTexture) {
        mLoaded.add(pTexture);
    }

    public void unloadTexture(final ITexture pTexture) {
        mLoaded.remove(pTexture);
    }
}
