package com.spring.bird.game2048plus;

/**
 * The cells of the board as field[x][y], x the column and y the row, null where empty, and the
 * board as it was before the last move that changed it (undoField).
 */
public class Grid {
	public Tile[][] field;
	public Tile[][] undoField;

	public Grid(int sizeX, int sizeY) {
		field = new Tile[sizeX][sizeY];
		undoField = new Tile[sizeX][sizeY];
	}
}
