// Stand-in for AndEngine's StrokeFont: a Font filled with one colour and outlined with another.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

public class StrokeFont extends Font {
    public StrokeFont(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface,
            final float pSize, final boolean pAntiAlias, final Color pFillColor, final float pStrokeWidth,
            final Color pStrokeColor) {
        super(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, android.graphics.Color.argb(
                pFillColor.getAlpha(), pFillColor.getRed(), pFillColor.getGreen(), pFillColor.getBlue()));
        // The stroke colour is ignored; AndEngine outlines glyphs with it.
        mPaint.setStrokeWidth(pStrokeWidth);
    }
}
