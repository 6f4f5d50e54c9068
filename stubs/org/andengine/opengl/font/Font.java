// Stand-in for AndEngine's Font: measures glyphs with Android's Paint and packs them on its
// texture.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

import java.util.HashMap;

public class Font implements IFont {
    private final ITexture mTexture;
    protected final Paint mPaint = new Paint();
    private final HashMap<Character, Letter> mLetters = new HashMap<Character, Letter>();
    private int mPackX, mPackY, mPackRowHeight;

    public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface,
            final float pSize, final boolean pAntiAlias, final int pColorARGB) {
        mTexture = pTexture;
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColorARGB);
    }

    @Override
    public float getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (float) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public Letter getLetter(final char pCharacter) {
        Letter letter = mLetters.get(pCharacter);
        if (letter == null) {
            letter = createLetter(pCharacter);
            mLetters.put(pCharacter, letter);
        }
        return letter;
    }

    /** Measures the glyph and gives it the next free place on the texture. */
    private Letter createLetter(final char pCharacter) {
        final String text = String.valueOf(pCharacter);
        final float advance = mPaint.measureText(text);
        final Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, 1, bounds);
        final int width = bounds.width(), height = bounds.height();
        final float textureWidth = mTexture.getWidth(), textureHeight = mTexture.getHeight();
        // Glyphs are packed with no padding and nothing is drawn onto the texture; nothing checks
        // the texture's height either, so rows past the bottom give V values above 1, where
        // AndEngine throws a FontException for lack of space.
        if (mPackX + width > textureWidth) {
            mPackX = 0;
            mPackY += mPackRowHeight;
            mPackRowHeight = 0;
        }
        final Letter letter = new Letter(mPaint, pCharacter, advance, bounds.left,
                bounds.top - mPaint.getFontMetrics().ascent, width, height, mPackX / textureWidth,
                mPackY / textureHeight, (mPackX + width) / textureWidth, (mPackY + height) / textureHeight);
        mPackX += width;
        mPackRowHeight = Math.max(mPackRowHeight, height);
        return letter;
    }

    @Override
    public void load() {
        mTexture.load();
    }

    /** Glyph metrics stay; there is nothing else to free without GL. */
    @Override
    public void unload() {
    }
}
