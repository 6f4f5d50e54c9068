/*
 * Draws text whose letters are laid out again into the existing vertex buffer on every redraw,
 * hiding each letter that does not fit wholly inside a clip area and optionally moving all letters
 * left over time. setClipOffset stores the offset, passes the clip size and shifted offsets to the
 * children and redraws, while setClipSize only stores the size. While scrolling is on,
 * onManagedUpdate lowers the horizontal shift by one each update and redraws, wrapping it back
 * once the text has moved out.
 */
package com.talvovex.widget;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.Letter;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.IFloatList;

import com.talvovex.ui.Positionable;

/**
 * Text whose letters are laid out again against a clip area set through setClipSize and setClipOffset,
 * with letters outside that area hidden.
 */
public class ScrollingText extends Text implements Positionable {
    // Floats per vertex in the buffer: position at 0 and 1, texture coordinates at 3 and 4
    private static final int VERTEX_SIZE = 5;
    // Two triangles per letter
    private static final int VERTICES_PER_LETTER = 6;

    /**
     * Horizontal shift added to every letter's x position; 0 whenever scrolling is off.
     */
    private float scrollOffset = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float clipWidth;
    private float clipHeight;
    private boolean scrolling;
    /**
     * Clip width given to the constructor; the scroll shift restarts from this value, so the text
     * re-enters at the right edge of the original area.
     */
    private float initialWidth;
    private float initialHeight;

    /**
     * The text's own size follows from its content, while pWidth and pHeight set only the clip
     * area.
     */
    public ScrollingText(final float pX, final float pY, float pWidth, float pHeight, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final ITextVertexBufferObject pTextVertexBufferObject) {
        super(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, pTextVertexBufferObject);
        this.clipWidth = pWidth;
        this.clipHeight = pHeight;
        this.scrolling = false;
        this.initialWidth = pWidth;
        this.initialHeight = pHeight;
    }

	public ScrollingText(final float pX, final float pY, float pWidth, float pHeight, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, pVertexBufferObjectManager);
        this.clipWidth = pWidth;
        this.clipHeight = pHeight;
        this.scrolling = false;
        this.initialWidth = pWidth;
        this.initialHeight = pHeight;
	}
	
    @Override
    public void setClipOffset(float pX, float pY) {
        this.offsetX = pX;
        this.offsetY = pY;
        for (int index = 0; index < this.getChildCount(); index++) {
            Positionable positionable = (Positionable) this.getChildByIndex(index);
            // Children get the clip size before their setClipOffset, which redraws with it. Each
            // child's offset is this offset plus its local position, and every child must
            // implement Positionable.
            positionable.setClipSize(clipWidth, clipHeight);
            positionable.setClipOffset(offsetX + this.getChildByIndex(index).getX(),
                    offsetY + this.getChildByIndex(index).getY());
        }
        this.onUpdateVertices();
    }
    
    /**
     * Each line starts at an x chosen by horizontal alignment and a y of line index times (leading
     * + line height); letters advance by their advance plus kerning with the previous letter, and
     * the scroll shift is added to each x. Glyphs are packed one after another, so whitespace
     * takes no slot.
     */
    public void updateLetterVertices(final ScrollingText pText) {
    	final float[] spriteVertexBufferData = ((HighPerformanceVertexBufferObject) this.getVertexBufferObject()).getBufferData();

		final IFont font = pText.getFont();
		final ArrayList<CharSequence> lines = pText.getLines();
		final float lineHeight = font.getLineHeight();

		final IFloatList lineWidths = pText.getLineWidths();
		final float lineAlignmentWidth = pText.getLineAlignmentWidth();

		int glyphCount = 0;

		final int lineCount = lines.size();
		for (int line = 0; line < lineCount; line++) {
			final CharSequence lineCharacters = lines.get(line);

			float letterX;
			switch (pText.getHorizontalAlign()) {
				case CENTER:
					// Example: alignment width 200 and line width 120 give a start x of 40 when
					// centred and 80 when right-aligned.
					letterX = (lineAlignmentWidth - lineWidths.get(line)) * 0.5f;
					break;
				case RIGHT:
					letterX = (lineAlignmentWidth - lineWidths.get(line));
					break;
				default:
					letterX = 0;
					break;
			}
			final float letterY = (line * (pText.getLeading() + lineHeight));

			final int lineLength = lineCharacters.length();

			Letter previousLetter = null;
			final int imageRectangleVertexBufferDataSize = VERTICES_PER_LETTER * VERTEX_SIZE;
			for (int i = 0; i < lineLength; i++) {
				final Letter letter = font.getLetter(lineCharacters.charAt(i));

				// previousLetter is also set for whitespace, so kerning applies across spaces.
				if (previousLetter != null) {
					letterX += previousLetter.getKerning(letter.mCharacter);
				}
				previousLetter = letter;

				if (!letter.isWhitespace()) {
					final float letterPositionX = letterX + letter.mOffsetX + scrollOffset;
					final float letterPositionY = letterY + letter.mOffsetY;
					float letterPositionX2 = letterPositionX + letter.mWidth;
					float letterPositionY2 = letterPositionY + letter.mHeight;

					final float u = letter.mU;
					final float v = letter.mV;
					final float u2 = letter.mU2;
					final float v2 = letter.mV2;

					// A letter that leaves the clip area collapses to zero width or height
					if (offsetX + letterPositionX < 0 || offsetX + letterPositionX + letter.mWidth > clipWidth) {
						// The whole letter is hidden, not cut: with offsetX 10 and clip width 100,
						// a letter at x 75 that is 20 wide reaches 105, so its right edge moves
						// onto its left edge.
						letterPositionX2 = letterPositionX;
					}
					if (offsetY + letterPositionY < 0 || offsetY + letterPositionY + letter.mHeight > clipHeight) {
						letterPositionY2 = letterPositionY;
					}

					// [0][1] = LEFT, TOP
					// [5][6] = LEFT, BOTTOM
					// [10][11] = RIGHT, BOTTOM
					// [15][16] = RIGHT, BOTTOM
					// [20][21] = RIGHT, TOP
					// [25][26] = LEFT, TOP
					final int vertexIndex = glyphCount * imageRectangleVertexBufferDataSize; 

					// Each letter takes six vertices of five floats, 30 floats from glyphCount
					// times 30; a hidden letter keeps its slot and is drawn with zero area.
					spriteVertexBufferData[vertexIndex + 0 + VERTEX_SIZE * 0] = letterPositionX;
					spriteVertexBufferData[vertexIndex + 1 + VERTEX_SIZE * 0] = letterPositionY;
					spriteVertexBufferData[vertexIndex + 3 + VERTEX_SIZE * 0] = u;
					spriteVertexBufferData[vertexIndex + 4 + VERTEX_SIZE * 0] = v;

					spriteVertexBufferData[vertexIndex + 0 + VERTEX_SIZE * 1] = letterPositionX;
					spriteVertexBufferData[vertexIndex + 1 + VERTEX_SIZE * 1] = letterPositionY2;
					spriteVertexBufferData[vertexIndex + 3 + VERTEX_SIZE * 1] = u;
					spriteVertexBufferData[vertexIndex + 4 + VERTEX_SIZE * 1] = v2;

					spriteVertexBufferData[vertexIndex + 0 + VERTEX_SIZE * 2] = letterPositionX2;
					spriteVertexBufferData[vertexIndex + 1 + VERTEX_SIZE * 2] = letterPositionY2;
					spriteVertexBufferData[vertexIndex + 3 + VERTEX_SIZE * 2] = u2;
					spriteVertexBufferData[vertexIndex + 4 + VERTEX_SIZE * 2] = v2;

					spriteVertexBufferData[vertexIndex + 0 + VERTEX_SIZE * 3] = letterPositionX2;
					spriteVertexBufferData[vertexIndex + 1 + VERTEX_SIZE * 3] = letterPositionY2;
					spriteVertexBufferData[vertexIndex + 3 + VERTEX_SIZE * 3] = u2;
					spriteVertexBufferData[vertexIndex + 4 + VERTEX_SIZE * 3] = v2;

					spriteVertexBufferData[vertexIndex + 0 + VERTEX_SIZE * 4] = letterPositionX2;
					spriteVertexBufferData[vertexIndex + 1 + VERTEX_SIZE * 4] = letterPositionY;
					spriteVertexBufferData[vertexIndex + 3 + VERTEX_SIZE * 4] = u2;
					spriteVertexBufferData[vertexIndex + 4 + VERTEX_SIZE * 4] = v;

					spriteVertexBufferData[vertexIndex + 0 + VERTEX_SIZE * 5] = letterPositionX;
					spriteVertexBufferData[vertexIndex + 1 + VERTEX_SIZE * 5] = letterPositionY;
					spriteVertexBufferData[vertexIndex + 3 + VERTEX_SIZE * 5] = u;
					spriteVertexBufferData[vertexIndex + 4 + VERTEX_SIZE * 5] = v;

					glyphCount++;
				}
				letterX += letter.mAdvance;
			}

		}

		// Only the glyphs written in this pass are drawn; whitespace is not counted.
		pText.setCharactersToDraw(glyphCount);
		this.getVertexBufferObject().setDirtyOnHardware();
    }

	/**
	 * Turning scrolling off resets the shift and redraws at once; turning it on changes nothing
	 * until the next update.
	 */
	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
		if (!scrolling) {
			this.scrollOffset = 0;
			onUpdateVertices();
		}
	}

	@Override
	public void layout() {
		// do nothing
	}

	@Override
	public float getClipOffsetX() {
		return offsetX;
	}

	@Override
	public void setClipSize(float pX, float pY) {
		this.clipWidth = pX;
		this.clipHeight = pY;
	}

	@Override
	public float getClipOffsetY() {
		return offsetY;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (scrolling) {
			// The shift falls by 1 per update whatever time has passed, so speed follows the frame
			// rate. Example with text width 150 and initial width 100: the shift goes 0, -1, ...,
			// -151, then jumps to 100.
			if (scrollOffset < -this.getWidth()) {
				scrollOffset = initialWidth;
			} else {
				scrollOffset--;
			}
			onUpdateVertices();
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
    protected void onUpdateVertices() {
		updateLetterVertices(this);
    }
}
