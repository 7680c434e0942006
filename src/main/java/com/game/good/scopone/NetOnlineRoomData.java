package com.game.good.scopone;

/**
 * One room of online play, as the server lists it.
 */
public class NetOnlineRoomData {

	String number;
	int connectionNumber;
	int playerNumber;
	String condition;
	String info;

	/**
	 * From the tab-separated number, players, seats, conditions and rules.
	 */
	NetOnlineRoomData(String line) {
		String[] field = line.split("\t", -1);
		number = field[0];
		connectionNumber = Integer.parseInt(field[1]);
		playerNumber = Integer.parseInt(field[2]);
		condition = field[3];
		info = field[4];
	}

	public String getCondition() {
		return condition;
	}

	public int getConnectionNumber() {
		return connectionNumber;
	}

	public int getPlayerNumber() {
		return playerNumber;
	}
}
