// Stand-in for AndEngine's TMX extension: an <objectgroup> with its objects in file order.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
    private final String mName;
    final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

    TMXObjectGroup(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<TMXObject> getTMXObjects() {
        return mTMXObjects;
    }
}
