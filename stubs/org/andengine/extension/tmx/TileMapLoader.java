// Stand-in for AndEngine's TMX extension: parses a .tmx asset (csv layer data, tileset images,
// object groups) with a namespace-aware SAX parser.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.SAXUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class TileMapLoader {
    private final AssetManager mAssetManager;
    private final TextureManager mTextureManager;
    private final TextureOptions mTextureOptions;

    public TileMapLoader(AssetManager pAssetManager, TextureManager pTextureManager, TextureOptions pTextureOptions,
            VertexBufferObjectManager pVertexBufferObjectManager, Object pListener) {
        // The vertex buffer manager and the listener are ignored here; AndEngine's loader reports
        // tiles that carry properties to its listener.
        mAssetManager = pAssetManager;
        mTextureManager = pTextureManager;
        mTextureOptions = pTextureOptions;
    }

    public TileMap loadFromAsset(String pAssetPath) throws TMXLoadException {
        try (InputStream in = mAssetManager.open(pAssetPath)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            Handler handler = new Handler(pAssetPath);
            factory.newSAXParser().parse(in, handler);
            return handler.mTileMap;
        } catch (IOException | SAXException | ParserConfigurationException e) {
            throw new TMXLoadException(e);
        }
    }

    /** Loads an image asset into a texture of its own size. */
    private ITexture loadTexture(String pAssetPath) {
        AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(mAssetManager, pAssetPath);
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(mTextureManager, source.getTextureWidth(),
                source.getTextureHeight(), mTextureOptions);
        BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas, source, 0, 0);
        atlas.load();
        return atlas;
    }

    private class Handler extends DefaultHandler {
        private final String mAssetPath;
        /** Tileset textures by first tile id (null for a tileset without image). */
        private final TreeMap<Integer, ITexture> mTilesets = new TreeMap<Integer, ITexture>();
        TileMap mTileMap;
        private TileMapPlayer mLayer;
        private StringBuilder mData;
        private TMXObjectGroup mObjectGroup;
        private TMObject mObject;

        Handler(String pAssetPath) {
            mAssetPath = pAssetPath;
        }

        @Override
        public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes)
                throws SAXException {
            switch (pLocalName) {
                case "map":
                    mTileMap = new TileMap(SAXUtils.getIntAttribute(pAttributes, "width", 0),
                            SAXUtils.getIntAttribute(pAttributes, "height", 0),
                            SAXUtils.getIntAttribute(pAttributes, "tilewidth", 0),
                            SAXUtils.getIntAttribute(pAttributes, "tileheight", 0));
                    break;
                case "tileset":
                    mTilesets.put(SAXUtils.getIntAttribute(pAttributes, "firstgid", 1), null);
                    break;
                case "image":
                    // Tileset images are relative to the .tmx asset's folder.
                    String path = Paths.get(mAssetPath).resolveSibling(pAttributes.getValue("", "source"))
                            .normalize().toString();
                    mTilesets.put(mTilesets.lastKey(), loadTexture(path));
                    break;
                case "layer":
                    mLayer = new TileMapPlayer(pAttributes.getValue("", "name"));
                    mTileMap.mTMXLayers.add(mLayer);
                    break;
                case "data":
                    if (!"csv".equals(pAttributes.getValue("", "encoding"))) {
                        throw new SAXException("Layer data must be csv: " + mLayer.getName());
                    }
                    mData = new StringBuilder();
                    break;
                case "objectgroup":
                    mObjectGroup = new TMXObjectGroup(pAttributes.getValue("", "name"));
                    mTileMap.mTMXObjectGroups.add(mObjectGroup);
                    break;
                case "object":
                    mObject = new TMObject(pAttributes);
                    mObjectGroup.mTMXObjects.add(mObject);
                    break;
                case "property":
                    // Only properties inside an object are kept here; those of the map, a layer or
                    // a tileset tile are dropped, where AndEngine's loader stores them.
                    if (mObject != null) {
                        mObject.mTMXObjectProperties.add(new TMXObjectProperty(pAttributes.getValue("", "name"),
                                pAttributes.getValue("", "value")));
                    }
                    break;
                case "polyline":
                    mObject.PolylineParser(pAttributes);
                    mObject.mType = TMObject.TYPE_POLYLINE;
                    break;
                case "polygon":
                    mObject.PolylineParser(pAttributes);
                    mObject.mType = TMObject.TYPE_POLYGON;
                    break;
            }
        }

        @Override
        public void characters(char[] pChars, int pStart, int pLength) {
            if (mData != null) {
                mData.append(pChars, pStart, pLength);
            }
        }

        @Override
        public void endElement(String pUri, String pLocalName, String pQName) {
            if (pLocalName.equals("object")) {
                mObject = null;
            } else if (pLocalName.equals("data")) {
                String[] cells = mData.toString().trim().split("\\s*,\\s*");
                mData = null;
                int firstGID = 0;
                // Only the first nonzero gid is kept: cells 0,0,5,9 give 5, which picks the
                // tileset with the largest firstgid not above 5; AndEngine's layer instead keeps a
                // tile for every cell.
                for (String cell : cells) {
                    final int gid = Integer.parseInt(cell);
                    if (firstGID == 0) {
                        firstGID = gid;
                    }
                }
                // The layer takes the texture of the tileset that holds its first tile.
                Map.Entry<Integer, ITexture> tileset = mTilesets.floorEntry(firstGID);
                mLayer.mTexture = tileset == null ? null : tileset.getValue();
            }
        }
    }
}
