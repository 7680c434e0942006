package com.game.good.scopone;

/**
 * Polls the number of open online rooms.
 */
public class NetOnlineNotify {

	static int roomCount;

	static int getRoomCount() {
		return roomCount;
	}
}
