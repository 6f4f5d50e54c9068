// Stand-in for AndEngine's Letter: one glyph's metrics (pixels) and texture coordinates (0..1).
package org.andengine.opengl.font;

import android.graphics.Paint;

public class Letter {
    public final char mCharacter;
    public final float mAdvance;
    public final float mOffsetX, mOffsetY;
    public final int mWidth, mHeight;
    public final float mU, mV, mU2, mV2;
    private final Paint mPaint;

    Letter(final Paint pPaint, final char pCharacter, final float pAdvance, final float pOffsetX,
            final float pOffsetY, final int pWidth, final int pHeight, final float pU, final float pV,
            final float pU2, final float pV2) {
        mPaint = pPaint;
        mCharacter = pCharacter;
        mAdvance = pAdvance;
        mOffsetX = pOffsetX;
        mOffsetY = pOffsetY;
        mWidth = pWidth;
        mHeight = pHeight;
        mU = pU;
        mV = pV;
        mU2 = pU2;
        mV2 = pV2;
    }

    public boolean isWhitespace() {
        return Character.isWhitespace(mCharacter);
    }

    /** Extra advance when pCharacter follows this letter, as the Paint measures the pair. */
    public int getKerning(final int pCharacter) {
        // This measures the pair through the Paint on each call, where AndEngine's Letter reads a
        // stored kerning table and gives 0 for a pair it lacks.
        final String next = String.valueOf((char) pCharacter);
        return Math.round(mPaint.measureText(mCharacter + next) - mAdvance - mPaint.measureText(next));
    }
}
