// Stand-in for AndEngine's SAXUtils: reads attributes of a namespace-aware SAX element.
package org.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
    /** The attribute as an int, or the default when it is absent. */
    public static int getIntAttribute(Attributes pAttributes, String pName, int pDefault) {
        String value = pAttributes.getValue("", pName);
        return value == null ? pDefault : Integer.parseInt(value);
    }
}
