// Stand-in for AndEngine's Text: lines measured with the font's letters (width = widest line,
// height = lines x line height plus leading), re-measured on setText. The buffer holds 6 vertices x
// 5 floats per visible glyph for at least max(maximum, text length) glyphs.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.Letter;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.adt.list.IFloatList;

import java.util.ArrayList;

public class Text extends RectangularShape {
    private static final int VERTEX_SIZE = 5, GLYPH_SIZE = 6 * VERTEX_SIZE;

    private IFont mFont;
    private TextOptions mTextOptions;
    private CharSequence mText;
    private final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();
    private float[] mLineWidths;
    private float mLineAlignmentWidth;

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
            final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
            final int pCharactersMaximum, final TextOptions pTextOptions,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        // AndEngine's Text sizes the buffer from pCharactersMaximum alone and throws
        // OutOfCharactersException when the text is longer; here the longer of the two wins.
        super(pX, pY, 0, 0, pVertexBufferObjectManager, new HighPerformanceVertexBufferObject(
                pVertexBufferObjectManager, GLYPH_SIZE * Math.max(pCharactersMaximum, pText.length()),
                DrawType.STATIC, true, null));
        init(pFont, pText, pTextOptions);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
            final int pCharactersMaximum, final TextOptions pTextOptions,
            final ITextVertexBufferObject pTextVertexBufferObject) {
        // Any other ITextVertexBufferObject fails these casts here; AndEngine's Text keeps the
        // buffer it is given.
        super(pX, pY, 0, 0,
                ((HighPerformanceVertexBufferObject) pTextVertexBufferObject).getVertexBufferObjectManager(),
                (HighPerformanceVertexBufferObject) pTextVertexBufferObject);
        init(pFont, pText, pTextOptions);
    }

    private void init(final IFont pFont, final CharSequence pText, final TextOptions pTextOptions) {
        mFont = pFont;
        mTextOptions = pTextOptions;
        measure(pText);
        mRotationCenterX = mScaleCenterX = mWidth * 0.5f;
        mRotationCenterY = mScaleCenterY = mHeight * 0.5f;
        onUpdateVertices();
        onUpdateColor();
    }

    /** Splits the text into lines and sets the line widths and the size. */
    private void measure(final CharSequence pText) {
        mText = pText;
        // Growing the buffer for a longer text happens only in this stub; AndEngine's setText
        // throws OutOfCharactersException once the text exceeds the characters maximum.
        getVertexBufferObject().ensureCapacity(GLYPH_SIZE * pText.length());
        mLines.clear();
        int start = 0;
        for (int i = 0; i <= pText.length(); i++) {
            if (i == pText.length() || pText.charAt(i) == '\n') {
                mLines.add(pText.subSequence(start, i));
                start = i + 1;
            }
        }
        mLineWidths = new float[mLines.size()];
        mLineAlignmentWidth = 0;
        for (int line = 0; line < mLines.size(); line++) {
            final CharSequence characters = mLines.get(line);
            float width = 0;
            Letter previous = null;
            for (int i = 0; i < characters.length(); i++) {
                final Letter letter = mFont.getLetter(characters.charAt(i));
                if (previous != null) {
                    width += previous.getKerning(letter.mCharacter);
                }
                width += letter.mAdvance;
                previous = letter;
            }
            mLineWidths[line] = width;
            mLineAlignmentWidth = Math.max(mLineAlignmentWidth, width);
        }
        mWidth = mLineAlignmentWidth;
        mHeight = mLines.size() * mFont.getLineHeight() + (mLines.size() - 1) * getLeading();
    }

    public CharSequence getText() {
        return mText;
    }

    /** Re-measures (the size follows the text) and rewrites the glyphs. */
    public void setText(final CharSequence pText) {
        measure(pText);
        onUpdateVertices();
    }

    public IFont getFont() {
        return mFont;
    }

    public ArrayList<CharSequence> getLines() {
        return mLines;
    }

    public IFloatList getLineWidths() {
        final float[] widths = mLineWidths;
        return index -> widths[index];
    }

    public float getLineAlignmentWidth() {
        return mLineAlignmentWidth;
    }

    public float getLeading() {
        return mTextOptions.getLeading();
    }

    public HorizontalAlign getHorizontalAlign() {
        return mTextOptions.getHorizontalAlign();
    }

    /** Nothing is drawn here, so the count changes nothing. */
    public void setCharactersToDraw(final int pCharactersToDraw) {
    }

    /** Nothing is drawn here, so only the colour is written (the buffer may have grown). */
    @Override
    protected void onUpdateVertices() {
        onUpdateColor();
    }

    @Override
    protected void onUpdateColor() {
        putColor(VERTEX_SIZE);
    }
}
