package com.game.good.scopone;

/**
 * A column (x) and row (y) pair, e.g. a slot in the table grid.
 */
public class Coordinate {
	int x;
	int y;

	public Coordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
