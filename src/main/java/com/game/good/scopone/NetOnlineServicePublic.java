package com.game.good.scopone;

import java.util.ArrayList;
import java.util.List;

/**
 * Online play in public rooms, without an account: the rooms waiting for players are listed with
 * their conditions, and a room's rules are shown before joining it; or the player creates one.
 */
class NetOnlineServicePublic extends NetOnlineService {

	final List<NetOnlineRoomData> rooms = new ArrayList<NetOnlineRoomData>();

	NetOnlineServicePublic(Main main) {
		super(main);
	}

	int getTitle() {
		return R.string.online_title_public;
	}

	boolean isPublic() {
		return true;
	}

	/**
	 * Signs in as a guest and fetches the room list.
	 */
	@Override
	public void prepare() {
		super.prepare();
		new Thread(() -> {
			try {
				connect("");
				String[] lines = request("rooms").split("\n");
				for (int i = 1; i < lines.length; i++) {
					rooms.add(new NetOnlineRoomData(lines[i]));
				}
				post(this::showJoinDialog);
			} catch (Exception e) {
				failed();
			}
		}).start();
	}

	/**
	 * Creating a room, then the rooms with their conditions.
	 */
	void showJoinDialog() {
		NetOnlineSettings settings = new NetOnlineSettings(main);
		CharSequence[] items = new CharSequence[rooms.size() + 1];
		items[0] = getString(R.string.net_host);
		for (int i = 0; i < rooms.size(); i++) {
			items[i + 1] = (getRoomLabel(rooms.get(i).number) + "  " + settings.getConditionValue(rooms.get(i))).trim();
		}
		show(builder().setItems(items, (d, which) -> {
			if (which == 0) {
				choosePlayerCount();
			} else {
				showRoom(rooms.get(which - 1));
			}
		}).setNegativeButton(R.string.str_cancel, (d, w) -> stop()));
	}

	/**
	 * A room's players and rules; Join enters it.
	 */
	void showRoom(NetOnlineRoomData room) {
		show(builder().setMessage(new NetOnlineSettings(main).getInfoValue(room, room.info))
				.setPositiveButton(R.string.net_join, (d, w) -> joinRoom(room.number))
				.setNegativeButton(R.string.str_cancel, (d, w) -> stop()));
	}
}
