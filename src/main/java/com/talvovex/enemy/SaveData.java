/*
 * Serializable player progress. It holds energy capped at MAX_ENERGY, coins, play time, the best
 * score per stage cell, and an unlock frontier that stages are compared against in row-major
 * order.
 */
package com.talvovex.enemy;

import java.io.Serializable;

import com.talvovex.app.GameConstants;
import com.talvovex.app.SoundPlayer;
import com.talvovex.app.Sounds;

public class SaveData implements Serializable {
	private static final long serialVersionUID = 1L;
	public float energy;
	public int coins;
	public long playTime;
	// Stage data
	public int stage = 0;
	public int[][] scores;
	public int hits;
	public int unlockedRow = 0;
	public int unlockedCol = 0;
	/** The gems (treasure keys) the player holds. */
	public int gems;
	
	public SaveData() {
		scores = new int[GameConstants.STAGE_ROWS][GameConstants.STAGE_COLUMNS];
		for (int i = 0; i < GameConstants.STAGE_ROWS; i++) {
			for (int j = 0; j < GameConstants.STAGE_COLUMNS; j++) {
				scores[i][j] = 0;
			}
		}
	}
	
	public void addEnergy(float amount) {
		energy += amount;
		if (energy > GameConstants.MAX_ENERGY)
			energy = GameConstants.MAX_ENERGY;
	}

	/**
	 * Keeps only the highest score seen for each stage.
	 */
	public void recordScore(int row, int col, int score) {
		if (scores[row][col] < score)
			scores[row][col ] = score;
	}
	
	public void addTime(long time) {
		playTime += time;
	}

	public boolean isLocked(int row,int col) {
		// With the frontier at (1,2), stages (1,3) and (2,0) are locked but (0,5) is not.
		return row > unlockedRow || (row == unlockedRow && col > unlockedCol); 
	}

	/**
	 * Finishing a row's last column moves to column 0 of the next row. Finishing the final stage
	 * wraps to (0,0), which is never locked, so the frontier only ever moves forward.
	 */
	public void unlockNext(int row, int col) {
		col += 1;
		if (col >= GameConstants.STAGE_COLUMNS) {
			col = 0;
			row += 1;
		}
		if (row >= GameConstants.STAGE_ROWS) {
			row = 0;
		}
		if (isLocked(row, col)) {
			unlockedRow = row;
			unlockedCol = col;
		}
	}

	/**
	 * Play time is spent like currency, floored at zero; the purchase sound plays even when the
	 * balance clamps.
	 */
	public void useTime(long time) {
		playTime -= time;
		if (playTime < 0) playTime = 0;
		SoundPlayer.getInstance().playSound(Sounds.BUY_ITEM);
	}

	/**
	 * The parameter shadows the field; energy is floored at zero.
	 */
	public void consumeEnergy(long energy) {
		this.energy -= energy;
		if (this.energy < 0) {
			this.energy = 0;
		}
	}
	
}
