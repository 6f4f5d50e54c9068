// Stand-in for AndEngine's DrawType: the buffer usage hint.
package org.andengine.opengl.vbo;

public enum DrawType {
    STATIC
}
