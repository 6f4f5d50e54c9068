/*
 * Named rectangle within an atlas image, filled by TextureCache from layout files.
 */
package com.talvovex.callback;

public class AtlasRegion {
	public String name;
	public int x;
	public int y;
	public int width;
	public int height;
}
