/*
 * Shows a number as a prefix image followed by up to three digit sprites that fade out and settle
 * from a slight zoom each time show is called. All four sprites are created at the prefix image's
 * size and start invisible. show picks each digit's texture through digitPath and TextureCache,
 * then places the shown digits in a row after the prefix.
 */
package com.talvovex.widget;

import android.content.res.AssetManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

import com.talvovex.callback.TextureCache;

public class NumberDisplay extends ClipRectangle {
	private ClippedSprite prefix;
	private ClippedSprite hundreds;
	private ClippedSprite tens;
	private ClippedSprite ones;

	public NumberDisplay(float x, float y, float width, float height, AssetManager am, TextureManager tm, VertexBufferObjectManager vbo) {
		super(x, y, width, height, vbo);
		this.setColor(Color.TRANSPARENT);
		
		TextureCache tc = TextureCache.getInstance();
		
		ITextureRegion region = tc.loadTextureRegion(am, tm, "gfx/ingame/x.png");
		prefix = new ClippedSprite(0, 0, region.getWidth(), region.getHeight(), region, getVertexBufferObjectManager());
		this.attachChild(prefix);
		
		hundreds = new ClippedSprite(0, 0, region.getWidth(), region.getHeight(), region, getVertexBufferObjectManager());
		this.attachChild(hundreds);

		tens = new ClippedSprite(0, 0, region.getWidth(), region.getHeight(), region, getVertexBufferObjectManager());
		this.attachChild(tens);
		
		ones = new ClippedSprite(0, 0, region.getWidth(), region.getHeight(), region, getVertexBufferObjectManager());
		this.attachChild(ones);

		// The sprites only become visible when show gives them its fade-out modifiers.
		prefix.setAlpha(0);
		hundreds.setAlpha(0);
		tens.setAlpha(0);
		ones.setAlpha(0);
	}

	/**
	 * Maps 0 through 8 to their own image paths and every other value to 9.png.
	 */
	private String digitPath(int d) {
		String path = "gfx/ingame/";
		switch (d) {
		case 0:
				path += "0.png";
			break;
		case 1:
				path += "1.png";
			break;
		case 2:
				path += "2.png";
			break;
		case 3:
				path += "3.png";
			break;
		case 4:
				path += "4.png";
			break;
		case 5:
				path += "5.png";
			break;
		case 6:
				path += "6.png";
			break;
		case 7:
				path += "7.png";
			break;
		case 8:
				path += "8.png";
			break;
		default:
				path += "9.png";
			break;
		}
		return path;
	}
	
	
	public void show (int number, BaseGameActivity a) {
		// Values of 1 or less change nothing on screen.
		if (number > 1) {
			TextureCache tc = TextureCache.getInstance();
			
			// Splits the number into digits: 105 gives h 1, t 0, o 5, and 45 gives h 0, t 4, o 5.
			int h = number / 100;
			int t = (number % 100) / 10;
			int o = (number % 100) % 10;
			
			prefix.clearEntityModifiers();
			// Each shown sprite fades from opaque to transparent over 3 s while shrinking from 1.2
			// to 1 scale over 1 s; clearing the modifiers first restarts the effect on repeated
			// calls.
			prefix.registerEntityModifier(new AlphaModifier(3, 1, 0));
			prefix.registerEntityModifier(new ScaleModifier(1, 1.2f, 1));

			{
				// Positions are reset first, so each digit placed below is measured from this
				// call's layout.
				hundreds.setPosition(0, 0);
				tens.setPosition(0, 0);
				ones.setPosition(0, 0);

				if (h > 0) {
					ITextureRegion region = tc.loadTextureRegion(a.getAssets(), a.getTextureManager(), digitPath(h));
					
					hundreds.replaceRegion(region);
					hundreds.setPosition(prefix.getX() + prefix.getWidth(), 0);
					hundreds.clearEntityModifiers();
					hundreds.registerEntityModifier(new AlphaModifier(3, 1, 0));
					hundreds.registerEntityModifier(new ScaleModifier(1, 1.2f, 1));
				}

				// Leading zeros are skipped: tens appear only with a nonzero hundreds or tens
				// digit, so 105 shows 1, 0 and 5, while 45 updates only tens and ones.
				if (h > 0 || t > 0) {
					ITextureRegion region = tc.loadTextureRegion(a.getAssets(), a.getTextureManager(), digitPath(t));
					
					tens.replaceRegion(region);
					tens.setPosition(hundreds.getX() + hundreds.getWidth(), 0);
					tens.clearEntityModifiers();
					tens.registerEntityModifier(new AlphaModifier(3, 1, 0));
					tens.registerEntityModifier(new ScaleModifier(1, 1.2f, 1));
				}

				if (h > 0 || t > 0 || o > 0) {
					ITextureRegion region = tc.loadTextureRegion(a.getAssets(), a.getTextureManager(), digitPath(o));
					
					ones.replaceRegion(region);
					ones.setPosition(tens.getX() + tens.getWidth(), 0);
					ones.clearEntityModifiers();
					ones.registerEntityModifier(new AlphaModifier(3, 1, 0));
					ones.registerEntityModifier(new ScaleModifier(1, 1.2f, 1));
				}
				
			}
		}
	}
	
	@Override
	public void layout() {
		while (this.getChildCount() > 0) {
			IEntity child = this.getFirstChild();
			detachChild(child);
			child.dispose();
		}
	}
}
