// Stand-in for AndEngine's IFont: glyph metrics of a font.
package org.andengine.opengl.font;

public interface IFont {
    Letter getLetter(char pCharacter);

    float getLineHeight();

    void load();

    void unload();
}
