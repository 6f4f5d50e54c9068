package com.talvovex.scene;

import java.util.Comparator;

class TargetDistanceComparator implements Comparator {
	final TrainingScene game;

	TargetDistanceComparator(TrainingScene game) {
		this.game = game;
	}

	public int compareByDistance(TargetEntry node1, TargetEntry node2) {
		// The cast truncates, so distances less than 1 apart compare equal; for example, 2.7
		// against 2.1 gives 0.
		return (int) (node1.distance - node2.distance);
	}

	@Override
	public int compare(Object node1, Object node2) {
		return compareByDistance((TargetEntry) node1, (TargetEntry) node2);
	}
}
