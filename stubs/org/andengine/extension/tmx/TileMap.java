// Stand-in for AndEngine's TMX extension: a loaded .tmx map with its layers and object groups.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TileMap {
    private final int mTileColumns;
    private final int mTileRows;
    private final int mTileWidth;
    private final int mTileHeight;
    final ArrayList<TileMapPlayer> mTMXLayers = new ArrayList<TileMapPlayer>();
    final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

    TileMap(int pTileColumns, int pTileRows, int pTileWidth, int pTileHeight) {
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
        mTileWidth = pTileWidth;
        mTileHeight = pTileHeight;
    }

    /** Map width in pixels. */
    public int getWidth() {
        return mTileColumns * mTileWidth;
    }

    /** Map height in pixels. */
    public int getHeight() {
        return mTileRows * mTileHeight;
    }

    public int getTileRows() {
        return mTileRows;
    }

    public int getTileHeight() {
        return mTileHeight;
    }

    public ArrayList<TileMapPlayer> getTMXLayers() {
        return mTMXLayers;
    }

    public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
        return mTMXObjectGroups;
    }
}
