// Stand-in for AndEngine's ITiledTextureRegion: a list of tile regions; as a region it is tile 0.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    ITextureRegion getTextureRegion(int pTileIndex);

    int getTileCount();
}
