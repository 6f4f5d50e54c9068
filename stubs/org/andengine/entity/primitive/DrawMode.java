// Stand-in for AndEngine's DrawMode: how a mesh's vertices are joined.
package org.andengine.entity.primitive;

public enum DrawMode {
    LINE_LOOP, TRIANGLES, TRIANGLE_FAN
}
