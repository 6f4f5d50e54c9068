// Stand-in for AndEngine's FontManager: the owner handed to fonts.
package org.andengine.opengl.font;

public class FontManager {
}
