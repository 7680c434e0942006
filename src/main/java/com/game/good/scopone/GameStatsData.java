package com.game.good.scopone;

/**
 * The result of one finished game for the local side: its rank (1 or 2), whether it won (a tie
 * is rank 1 without a win) and the game type from GameStats.getGameTypeID.
 */
public class GameStatsData {
	int rank;
	boolean winner;
	int gameTypeID;

	public void setRank(int value) {
		rank = value;
	}

	public int getRank() {
		return rank;
	}

	public void setWinner(boolean bool) {
		winner = bool;
	}

	public boolean getWinner() {
		return winner;
	}

	public void setGameTypeID(int value) {
		gameTypeID = value;
	}

	public int getGameTypeID() {
		return gameTypeID;
	}
}
