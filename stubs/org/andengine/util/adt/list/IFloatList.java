// Stand-in for AndEngine's IFloatList: a read-only list of floats.
package org.andengine.util.adt.list;

public interface IFloatList {
    float get(int pIndex);
}
