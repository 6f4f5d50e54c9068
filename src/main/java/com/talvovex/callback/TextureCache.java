/*
 * Loads image assets into AndEngine textures and keeps them in one shared cache with a byte
 * budget. Each load method first asks getCachedTexture, which moves a hit to the tail of lruKeys.
 * On a miss the method builds and loads the atlas, then passes it to cacheTexture, which evicts
 * from the head of the queue until the new texture fits. Sprite-sheet layouts come from a
 * companion .txt file parsed by parseRegionList and kept per file in regionLists, outside the
 * budget.
 */
package com.talvovex.callback;

import android.content.res.AssetManager;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.ColorKeyBitmapTextureAtlasSourceDecorator;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * テクスチャを管理する
 * 
 * 読み込まれているテクスチャをキューで管理して、新しい画像を読もうとしたときに、
 * 容量が足りなければ、使われていない古いほうの画像を捨てる
 * 
 */

public class TextureCache {

	/**
	 * getInstance creates this lazily. reset() drops it without unloading any texture, so the next
	 * getInstance starts with an empty cache and zero usedBytes.
	 */
	protected static TextureCache instance;

	/**
	 * Keyed by the exact asset path including its extension. Options and color key are not part of
	 * the key, so the first load of a path decides how that texture was built.
	 */
	private TreeMap<String, ITexture> textures;
	/**
	 * Keyed by the ".txt" path; entries stay until unloadAll and are not counted in usedBytes.
	 */
	private TreeMap<String, ArrayList<AtlasRegion>> regionLists;

	private long maxBytes;
	private long usedBytes;
	/**
	 * Least recently used path sits at the head, most recent at the tail; unloadAll leaves the
	 * queue as it is.
	 */
	private Queue<String> lruKeys;

	private TextureCache() {
		textures = new TreeMap<String, ITexture>();
		regionLists = new TreeMap<String, ArrayList<AtlasRegion>>();
		// Budget is the VM's maximum heap less 1.5 MB (1024 * 1024 * 3 / 2 = 1572864 bytes); with
		// a 64 MB heap that is 67108864 - 1572864 = 65536000 bytes.
		maxBytes = Runtime.getRuntime().maxMemory() - 1024 * 1024 * 3 / 2;
		usedBytes = 0;
		lruKeys = new LinkedList<String>();
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Returns null on a miss without touching the queue. On a hit, remove scans the whole queue,
	 * so the cost grows with the number of cached paths.
	 */
	private ITexture getCachedTexture(String path) {
		ITexture result = textures.get(path);
		if (result != null) {
			// content is available in cache
			// 使った分をキューの最後に持ってくる
			lruKeys.remove(path);
			lruKeys.add(path);
		}
		return result;
	}

	private void cacheTexture(String path, ITexture texture, TextureManager textureManager) {
		// Counts four bytes per pixel, matching the RGBA_8888 format from buildTextureAtlas; a 512
		// x 256 texture counts as 524288 bytes.
		final long size = texture.getHeight() * texture.getWidth() * 4;
		// If the queue empties before the new texture fits, the texture is still added and
		// usedBytes can exceed maxBytes.
		while ((usedBytes + size) > maxBytes) {
			if (lruKeys.isEmpty()) {
				// cache is empty
				break;
			}
			String lruKey = lruKeys.poll(); // 先頭を取ってくる。キューから削除。古いほうからキャッシュからremoveする
			ITexture toRemove = textures.get(lruKey);
			// A polled key may have no texture, for example after unloadAll cleared the map but
			// not the queue; such a key is simply dropped.
			if (toRemove != null) {
				long toRemoveSize = toRemove.getHeight() * toRemove.getWidth() * 4;
				usedBytes -= toRemoveSize;
				textures.remove(lruKey);
				textureManager.unloadTexture(toRemove);
				System.gc();
			}
		}

		// add the new content to the cache
		textures.put(path, texture);
		usedBytes += size;
		lruKeys.add(path);
	}

	public static TextureCache getInstance() {
		if (instance == null) {
			instance = new TextureCache();
		}
		return instance;
	}

	/**
	 * Reads one region per non-blank line in the form "name = x y width height"; "coin = 32 0 16
	 * 16" gives x 32, y 0, width 16, height 16. A null stream yields an empty list, and an
	 * IOException returns the regions read so far.
	 */
	public ArrayList<AtlasRegion> parseRegionList(InputStream is) {
		ArrayList<AtlasRegion> regions = new ArrayList<AtlasRegion>();

		try {
			if (is != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.equals("")) {
						continue;
					}
					// A line without '=' or with fewer than four numbers throws an unchecked
					// exception that is not caught here. Numbers need single spaces, since a
					// double space splits into an empty token.
					String[] tokens = line.split("=");
					String key = tokens[0].trim();
					String str_value = tokens[1].trim();
					String[] conv = str_value.split(" ");
					AtlasRegion region = new AtlasRegion();
					region.name = key;
					region.x = Integer.parseInt(conv[0]);
					region.y = Integer.parseInt(conv[1]);
					region.width = Integer.parseInt(conv[2]);
					region.height = Integer.parseInt(conv[3]);

					regions.add(region);
				}
				// Also closes the caller's stream.
				reader.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return regions;
	}

	/**
	 * filename has no extension: the texture comes from filename + ".png" and the layout from
	 * filename + ".txt". A repeated region name keeps its last entry, and if the .txt cannot be
	 * opened the map is empty.
	 */
	public HashMap<String, ITextureRegion> loadRegionMap(String filename, AssetManager manager, TextureManager textureManager) {
		HashMap<String, ITextureRegion> map = new HashMap<String, ITextureRegion>();
		ITexture texture = getCachedTexture(filename + ".png");
		if (texture == null) {
			texture = buildTextureAtlas(manager, textureManager, filename + ".png", TextureOptions.BILINEAR, null);
			texture.load();
			cacheTexture(filename + ".png", texture, textureManager);
			// load済
		}
		// regionlistをチェックする
		ArrayList<AtlasRegion> regions = regionLists.get(filename + ".txt");
		try {
			if (regions == null) {
				regions = parseRegionList(manager.open(filename + ".txt"));
				regionLists.put(filename + ".txt", regions);
			}

			// 新しく空のtextureRegionListを作成
			ITextureRegion[] tempRegions = new ITextureRegion[(regions.size())];
			int i = 0;
			for (AtlasRegion region : regions) {
				tempRegions[i] = new TextureRegion(texture, region.x, region.y, region.width, region.height, false);
				tempRegions[i].setTexturePosition(region.x, region.y);
				map.put(region.name, tempRegions[i]);
				i++;
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return map;
	}

	/**
	 * transparencyString is an optional color such as "FF00FF"; null loads the image as is. On a
	 * cache hit, every argument except path is ignored.
	 */
	public ITexture loadTexture(AssetManager assets, TextureManager textureManager, String path, TextureOptions options, String transparencyString) {
		ITexture texture = getCachedTexture(path);
		if (texture == null) {
			// cache miss, we create a new texture
			texture = buildTextureAtlas(assets, textureManager, path, options, transparencyString);
			texture.load();
			cacheTexture(path, texture, textureManager);
		}

		return texture;
	}

	public TextureRegion loadTextureRegion(AssetManager assets, TextureManager textureManager, String path) {
		return loadTextureRegionWithOptions(assets, textureManager, path, TextureOptions.BILINEAR);
	}

	public TextureRegion loadTextureRegionWithOptions(AssetManager assets, TextureManager textureManager, String path, TextureOptions options) {
		ITexture texture = getCachedTexture(path);
		if (texture == null) {
			// cache miss, we create a new texture
			texture = buildTextureAtlas(assets, textureManager, path, options, null);
			texture.load();
			cacheTexture(path, texture, textureManager);
		}
		return new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public TiledTextureRegion loadTiledTextureRegion(AssetManager assets, TextureManager textureManager, String path, int cols, int rows) {
		return loadTiledTextureRegionWithOptions(assets, textureManager, path, TextureOptions.BILINEAR, cols, rows);
	}

	public TiledTextureRegion loadTiledTextureRegionWithOptions(AssetManager assets, TextureManager textureManager, String path, TextureOptions options, int cols, int rows) {

		ITexture texture = getCachedTexture(path);
		if (texture == null) {
			// cache miss, we create a new texture
			texture = buildTextureAtlas(assets, textureManager, path, options, null);
			texture.load();
			cacheTexture(path, texture, textureManager);
		}
		// Splits the whole texture into an even grid; a 256 x 128 image with cols 4 and rows 2
		// gives eight 64 x 64 tiles.
		return TiledTextureRegion.create(texture, 0, 0, texture.getWidth(), texture.getHeight(), cols, rows);
	}

	// txtデータを使って分割用のtiledtexturelistを作る
	public TiledTextureRegion createTiledRegion(ITexture texture, String filename, AssetManager manager) {
		// regionlistをチェックする
		ArrayList<AtlasRegion> regions = regionLists.get(filename + ".txt");
		// Tiles follow the line order of the .txt file, so tile 0 is its first entry; if the file
		// cannot be opened the method returns null.
		try {
			if (regions == null) {
				regions = parseRegionList(manager.open(filename + ".txt"));
				regionLists.put(filename + ".txt", regions);
			}
			// 新しく空のtextureRegionListを作成します。
			ITextureRegion[] tempRegions = new ITextureRegion[(regions.size())];
			int i = 0;
			for (AtlasRegion region : regions) {
				tempRegions[i] = new TextureRegion(texture, region.x, region.y, region.width, region.height, false);
				tempRegions[i].setTexturePosition(region.x, region.y);
				i++;
			}
			// 分割してテクスチャにして返す
			return new TiledTextureRegion(texture, false, tempRegions);

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * A lower budget only takes effect on the next cacheTexture call; nothing is evicted here.
	 */
	public void setMaxBytes(long maxBytes) {
		this.maxBytes = maxBytes;
	}

	/**
	 * The lruKeys queue keeps its entries; cacheTexture later skips them as stale keys.
	 */
	public void unloadAll(TextureManager textureManager) {
		for (Map.Entry<String, ITexture> entry : textures.entrySet()) {
			textureManager.unloadTexture(entry.getValue());
		}
		textures.clear();
		regionLists.clear();
		usedBytes = 0;
	}

	public long getMaxBytes() {
		return maxBytes;
	}

	/**
	 * Sizes the atlas exactly to the image and places it at 0, 0, but does not load it; each
	 * caller calls load() before caching.
	 */
	public ITexture buildTextureAtlas(AssetManager assets, TextureManager textureManager, String path, TextureOptions options, String transparencyString) {
		final AssetBitmapTextureAtlasSource textureSource = AssetBitmapTextureAtlasSource.create(assets, path);
		ITexture texture = new BitmapTextureAtlas(textureManager, textureSource.getTextureWidth(), textureSource.getTextureHeight(), BitmapTextureFormat.RGBA_8888, options);

		if (transparencyString == null) {
			BitmapTextureAtlasTextureRegionFactory.createFromSource((BitmapTextureAtlas) texture, textureSource, 0, 0);
		} else {
			// color setting
			int transparencyColor;
			// Color.parseColor needs a leading '#', so "FF00FF" becomes "#FF00FF"; an unparsable
			// color throws IllegalArgumentException.
			if (transparencyString.charAt(0) != '#') {
				transparencyString = "#" + transparencyString;
			}
			transparencyColor = Color.parseColor(transparencyString);

			final ColorKeyBitmapTextureAtlasSourceDecorator decorator = new ColorKeyBitmapTextureAtlasSourceDecorator(textureSource,
					RectangleBitmapTextureAtlasSourceDecoratorShape.getDefaultInstance(), transparencyColor);

			BitmapTextureAtlasTextureRegionFactory.createFromSource((BitmapTextureAtlas) texture, decorator, 0, 0);
		}

		return texture;
	}

	public TiledTextureRegion loadTiledTexture(AssetManager assets, TextureManager textureManager, String path) {
		return loadTiledTextureWithOptions(assets, textureManager, path, TextureOptions.BILINEAR);
	}

	/**
	 * path has no extension. The texture is cached under path + ".png" and the layout is read from
	 * path + ".txt", so these entries are shared with loadRegionMap for the same name.
	 */
	public TiledTextureRegion loadTiledTextureWithOptions(AssetManager assets, TextureManager textureManager, String path, TextureOptions options) {
		ITexture texture = getCachedTexture(path + ".png");
		if (texture == null) {
			// cache miss, we create a new texture
			texture = buildTextureAtlas(assets, textureManager, path + ".png", options, null);
			texture.load();
			cacheTexture(path + ".png", texture, textureManager);
		}
		// ここのパスはpngなし
		return createTiledRegion(texture, path, assets);
	}
}
