/*
 * Serializable holder for the online login choice: the save-ID flag is always kept, while the ID
 * and password are copied only when that flag is true and are blanked otherwise, on both save and
 * load.
 */
package com.game.good.scopone;

import java.io.Serializable;

class GameSaveSystemData implements Serializable {
	private static final long serialVersionUID = 1L;

	boolean netOnlineSaveID;
	String netOnlineID;
	String netOnlinePassword;

	public GameSaveSystemData() {
	}

	public void saveData(NetOnlineServicePrivate netOnlinePrivate) {
		netOnlineSaveID = netOnlinePrivate.saveId;
		if( netOnlineSaveID == true ) {
			netOnlineID = netOnlinePrivate.userID;
			netOnlinePassword = netOnlinePrivate.userPassword;
		} else {
			netOnlineID = "";
			netOnlinePassword = "";
		}
	}

	public void loadData(NetOnlineServicePrivate netOnlinePrivate) {
		netOnlinePrivate.saveId = netOnlineSaveID;
		if( netOnlinePrivate.saveId == true ) {
			netOnlinePrivate.userID = netOnlineID;
			netOnlinePrivate.userPassword = netOnlinePassword;
		} else {
			netOnlinePrivate.userID = "";
			netOnlinePrivate.userPassword = "";
		}
	}

}
