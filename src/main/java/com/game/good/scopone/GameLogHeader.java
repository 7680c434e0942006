/*
 * Keeps the summary of one saved game (its date, whether it was won, its rank and the log file
 * name) and converts it to and from one tab-separated line in that field order.
 */
package com.game.good.scopone;

import com.game.good.common.Common;

public class GameLogHeader {
	static final String DELIM = "\t";

	String date;
	boolean winner;
	int rank;
	String fileName;

	public void setDate(String value) {
		date = value;
	}

	public String getDate() {
		return date;
	}

	public void setWinner(boolean bool) {
		winner = bool;
	}

	public boolean getWinner() {
		return winner;
	}

	public void setRank(int value) {
		rank = value;
	}

	public int getRank() {
		return rank;
	}

	public void setFileName(String value) {
		fileName = value;
	}

	public String getFileName() {
		return fileName;
	}

	public void setDataString(String input) {
		// Limit -1 keeps an empty trailing file name. Any text other than "true", ignoring case,
		// reads as not won.
		String[] data = input.split(DELIM, -1);

		date = data[0];
		winner = Boolean.parseBoolean(data[1]);
		rank = Integer.parseInt(data[2]);
		fileName = data[3];
	}

	public String getDataString() {
		String[] data = new String[] { date, String.valueOf(winner),
				String.valueOf(rank), fileName };
		return Common.joinStringArray(data, DELIM);
	}

}
