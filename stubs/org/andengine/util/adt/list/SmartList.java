// Stand-in for AndEngine's SmartList: an ArrayList with addFirst.
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
    public void addFirst(final T pItem) {
        add(0, pItem);
    }
}
