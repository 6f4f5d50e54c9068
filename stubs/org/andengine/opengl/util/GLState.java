// Stand-in for AndEngine's GLState: there is no GL here, so its calls do nothing.
package org.andengine.opengl.util;

public class GLState {
    /**
     * Does nothing in this stub; AndEngine's GLState sets the GL line width.
     */
    public void lineWidth(final float pLineWidth) {
    }
}
