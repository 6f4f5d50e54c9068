// Stand-in for AndEngine's HorizontalAlign: text line alignment.
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
