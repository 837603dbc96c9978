package com.spring.bird.game2048plus;

/**
 * One numbered tile at cell (x, y). A tile never changes: a move puts a new one in its place.
 */
public class Tile {
	private int x;
	private int y;
	private int value;

	public Tile(int x, int y, int value) {
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
