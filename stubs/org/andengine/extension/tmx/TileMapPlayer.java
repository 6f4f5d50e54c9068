// Stand-in for AndEngine's TMX extension: a tile <layer> as an entity, with the texture of its
// tileset.
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;

public class TileMapPlayer extends Entity {
    private final String mName;
    ITexture mTexture;

    TileMapPlayer(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    /** The tileset image of the layer's tiles; null when the layer has no tile or its tileset no image. */
    public ITexture getTexture() {
        return mTexture;
    }
}
