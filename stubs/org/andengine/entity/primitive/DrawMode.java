// Stand-in for AndEngine's DrawMode: how a mesh's vertices are joined.
package org.andengine.entity.primitive;

public enum DrawMode {
    POINTS, LINES, LINE_STRIP, LINE_LOOP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN
}
