/*
 * Orders ItemEntry objects by ascending distance using Float.compare. The raw compare casts both
 * arguments, so any other type throws ClassCastException.
 */
package com.talvovex.scene;

import java.util.Comparator;

class ItemDistanceComparator implements Comparator {
	final TrainingScene game;

	ItemDistanceComparator(TrainingScene game) {
		this.game = game;
	}

	public int compareByDistance(ItemEntry node1, ItemEntry node2) {
		return Float.compare(node1.distance, node2.distance);
	}

	@Override
	public int compare(Object node1, Object node2) {
		return compareByDistance((ItemEntry) node1, (ItemEntry) node2);
	}
}
