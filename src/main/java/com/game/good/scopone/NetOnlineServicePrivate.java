package com.game.good.scopone;

/**
 * Online play in private rooms; the account is kept in the system save.
 */
public class NetOnlineServicePrivate {

	boolean saveId;
	String userID;
	String userPassword;
}
