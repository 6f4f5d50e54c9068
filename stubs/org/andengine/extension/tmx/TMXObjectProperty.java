// Stand-in for AndEngine's TMX extension: a <property name value/> of a map object.
package org.andengine.extension.tmx;

public class TMXObjectProperty {
    private final String mName;
    private final String mValue;

    TMXObjectProperty(String pName, String pValue) {
        mName = pName;
        mValue = pValue;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
