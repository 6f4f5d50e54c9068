// Stand-in for AndEngine's Color: an RGBA colour with components 0..1.
package org.andengine.util.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color RED = new Color(1, 0, 0);
    public static final Color BLUE = new Color(0, 0, 1);
    public static final Color YELLOW = new Color(1, 1, 0);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

    private float mRed, mGreen, mBlue, mAlpha;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        set(pRed, pGreen, pBlue, pAlpha);
    }

    public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    /** The colour as one float whose bits are 0xAABBGGRR, as packed into vertex buffers. */
    public float getABGRPackedFloat() {
        final int abgr = ((int) (mAlpha * 255) << 24) | ((int) (mBlue * 255) << 16)
                | ((int) (mGreen * 255) << 8) | (int) (mRed * 255);
        return Float.intBitsToFloat(abgr);
    }
}
