/*
 * Item record that adds two float lists, stats and costs, to the ItemData fields; SaveData keeps
 * these in its weapons list.
 */
package com.talvovex.data;

import java.util.ArrayList;

public class ShieldData extends ItemData{

	private static final long serialVersionUID = 1L;

	ArrayList<Float> stats;
	ArrayList<Float> costs;

	public void setStats(ArrayList<Float> stats) {
		this.stats = stats;
	}

	public void setCosts(ArrayList<Float> goldCosts) {
		this.costs = goldCosts;
	}


	public ArrayList<Float> getStats() {
		return stats;
	}

	public ArrayList<Float> getCosts() {
		return costs;
	}
}
