/*
 * Sorts TargetEntry objects nearest first by comparing distances with Float.compare. Both
 * arguments are cast, so any other type throws ClassCastException.
 */
package com.talvovex.scene;

import java.util.Comparator;

class TargetDistanceComparator implements Comparator {
	final TrainingScene game;

	TargetDistanceComparator(TrainingScene game) {
		this.game = game;
	}

	public int compareByDistance(TargetEntry node1, TargetEntry node2) {
		return Float.compare(node1.distance, node2.distance);
	}

	@Override
	public int compare(Object node1, Object node2) {
		return compareByDistance((TargetEntry) node1, (TargetEntry) node2);
	}
}
