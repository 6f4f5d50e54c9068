/*
 * Mutable holder of rank, tier and slot numbers plus an owned flag; unlike the other data classes
 * it is not Serializable.
 */
package com.talvovex.data;

public class ProgressData {
	int rank;
	int tier;
	int slot;

	boolean owned;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public int getTier() {
		return tier;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public boolean isOwned() {
		return owned;
	}

}
