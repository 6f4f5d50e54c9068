// Stand-in for AndEngine's TMX extension: an <object> of an object group, read from its attributes.
package org.andengine.extension.tmx;

import org.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

import java.util.ArrayList;

public class TMXObject {
    private final String mName;
    private final String mType;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;
    final ArrayList<TMXObjectProperty> mTMXObjectProperties = new ArrayList<TMXObjectProperty>();

    /** Missing x, y, width or height read as 0; a missing name or type stays null. */
    public TMXObject(Attributes pAttributes) {
        mName = pAttributes.getValue("", "name");
        mType = pAttributes.getValue("", "type");
        mX = SAXUtils.getIntAttribute(pAttributes, "x", 0);
        mY = SAXUtils.getIntAttribute(pAttributes, "y", 0);
        mWidth = SAXUtils.getIntAttribute(pAttributes, "width", 0);
        mHeight = SAXUtils.getIntAttribute(pAttributes, "height", 0);
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public ArrayList<TMXObjectProperty> getTMXObjectProperties() {
        return mTMXObjectProperties;
    }
}
