package com.spring.bird.game2048plus;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * The animations of the last move, by cell: a tile sliding in from another cell, a merged tile
 * popping, or a new tile growing once the slides are over.
 */
public class AnimationGrid {
	public static final int MOVE = 0;
	public static final int MERGE = 1;
	public static final int SPAWN = 2;
	// time of one animation in ms
	private static final long DURATION = 100;

	private ArrayList<AnimationCell> mCells = new ArrayList<AnimationCell>();

	public static class AnimationCell {
		int type;
		int x;
		int y;
		int fromX;
		int fromY;
		long start;
	}

	public void startAnimation(int x, int y, int type, int fromX, int fromY) {
		AnimationCell cell = new AnimationCell();
		cell.x = x;
		cell.y = y;
		cell.type = type;
		cell.fromX = fromX;
		cell.fromY = fromY;
		cell.start = SystemClock.uptimeMillis() + (type == SPAWN ? DURATION : 0);
		mCells.add(cell);
	}

	/**
	 * The newest animation of the cell, or null. A tile that slid into a cell and was merged
	 * there shows the merge.
	 */
	public AnimationCell get(int x, int y) {
		for (int i = mCells.size() - 1; i >= 0; i--) {
			if (mCells.get(i).x == x && mCells.get(i).y == y)
				return mCells.get(i);
		}
		return null;
	}

	// 0 before the animation starts, 1 when it is over
	public float getPercent(AnimationCell cell) {
		float percent = (SystemClock.uptimeMillis() - cell.start) / (float) DURATION;
		return Math.max(0, Math.min(1, percent));
	}

	public boolean isAnimationActive() {
		for (AnimationCell cell : mCells) {
			if (getPercent(cell) < 1)
				return true;
		}
		return false;
	}

	public void cancelAnimations() {
		mCells.clear();
	}
}
