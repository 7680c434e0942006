package com.game.good.scopone;

/**
 * One room of online play.
 */
public class NetOnlineRoomData {

	String condition;
	int connectionNumber;
	int playerNumber;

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
