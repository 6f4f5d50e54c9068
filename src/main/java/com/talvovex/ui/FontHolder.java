/*
 * Lazily created singleton holding four bold fonts built from the default typeface. load must run
 * before the getters return anything but null, and unload must only follow load. The three stroke
 * fonts each get their own 256x256 bilinear atlas, while the plain font's texture comes from
 * FontFactory.
 */
package com.talvovex.ui;

import android.graphics.Typeface;

import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class FontHolder {

	public static FontHolder instance;
	
	private IFont plainFont;
	private IFont highlightFont;
	
	private IFont strokeFont;
	private IFont whiteFont;
	
	public static FontHolder getInstance() {
		if (instance != null)
			return instance;
		instance = new FontHolder();
		return instance;
	}

	public void load(BaseGameActivity activity) {
		//Font prepare
		plainFont = FontFactory.create(
			activity.getFontManager(), 
			activity.getTextureManager(), 
			256, 
			256, 
			Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 
			30f);
		plainFont.load();
		
		BitmapTextureAtlas f1 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		Color color = new Color(0.65f, 0.51f, 0.42f);
		// The fill and outline share the same colour, so the 2-pixel stroke only thickens the
		// glyphs.
		strokeFont = new StrokeFont(activity.getFontManager(), f1, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30f, true, color , 2.0f, color);
		strokeFont.load();
		
		BitmapTextureAtlas f2 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		whiteFont = new StrokeFont(activity.getFontManager(), f2, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30f, true, Color.WHITE , 2.0f, Color.WHITE);
		whiteFont.load();

		BitmapTextureAtlas f3 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// The highlight font is slightly larger at 32 points, with a yellow fill and a black
		// 2-pixel outline.
		highlightFont = new StrokeFont(activity.getFontManager(), f3, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32f, true, Color.YELLOW , 2.0f, Color.BLACK);
		highlightFont.load();
	}
	
	/**
	 * Calling unload before load throws NullPointerException, because all four fonts are still
	 * null.
	 */
	public void unload() {
		plainFont.unload();
		strokeFont.unload();
		whiteFont.unload();
		highlightFont.unload();
	}

	public IFont getPlainFont() {
		return plainFont;
	}
	
	public IFont getHighlightFont() {
		return highlightFont;
	}

	public IFont getStrokeFont() {
		return strokeFont;
	}

	public IFont getWhiteFont() {
		return whiteFont;
	}
}
