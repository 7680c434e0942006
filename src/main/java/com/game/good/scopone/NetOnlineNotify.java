package com.game.good.scopone;

/**
 * Polls the number of public rooms waiting for players, every GameSettings.ONLINE_NOTIFY_INTERVAL
 * seconds while it is the panel's onlineNotify.
 */
public class NetOnlineNotify {

	static volatile int roomCount;

	final Main main;

	NetOnlineNotify(Main main) {
		this.main = main;
		Thread thread = new Thread(this::poll);
		thread.setDaemon(true);
		thread.start();
	}

	static int getRoomCount() {
		return roomCount;
	}

	void poll() {
		try {
			do {
				int count = countRooms();
				if (count != roomCount) {
					roomCount = count;
					main.context.handler.post(main.vPanel::forceDrawView);
				}
				Thread.sleep(GameSettings.ONLINE_NOTIFY_INTERVAL * 1000L);
			} while (main.vPanel.onlineNotify == this && !main.context.isDestroyed());
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Asks the server as a guest; 0 when it can't be reached.
	 */
	int countRooms() {
		NetOnlineServicePublic service = new NetOnlineServicePublic(main);
		try {
			service.connect("");
			return Integer.parseInt(service.request("count").split("\t")[1]);
		} catch (Exception e) {
			return 0;
		} finally {
			service.releaseConnection();
		}
	}
}
