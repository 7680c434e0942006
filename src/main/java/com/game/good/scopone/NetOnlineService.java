package com.game.good.scopone;

import android.preference.PreferenceManager;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Online play through the online game server, on one link: the player signs in, creates a room or
 * joins one, and then talks to the room. The room's creator hosts the game (TYPE_SERVER); a message
 * goes to one player type or to all, and comes "from" the sender's type. The server also tells the
 * creator who joined, and everyone who left and the states the others report (2 warning,
 * 3 disconnected, 4 playing again, 5 and 6 the rematch answers).
 */
public abstract class NetOnlineService extends NetServiceSocket {

	static final int CONNECT_TIMEOUT = 10000;
	static final int REPLY_TIMEOUT = 10000;

	volatile Conn link;
	final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
	final Semaphore joined = new Semaphore(0);
	// The room's messages in order of arrival: {"from", sender's player type, message}
	final List<String[]> messages = new ArrayList<String[]>();
	// A player declined the rematch: those leaving next are expected to
	volatile boolean closing;

	NetOnlineService(Main main) {
		super(main);
	}

	/**
	 * True when the rooms created are listed to everyone.
	 */
	abstract boolean isPublic();

	/**
	 * A new session: nothing of the last one is kept.
	 */
	public void prepare() {
		released = false;
		closing = false;
		link = null;
		conns.clear();
		replies.clear();
		joined.drainPermits();
		synchronized (messages) {
			messages.clear();
		}
	}

	String getRoomLabel(String number) {
		return getString(R.string.online_room).replace("#room#", number);
	}

	/**
	 * The online_server setting (host:port), or the online start host when it is empty.
	 */
	InetSocketAddress getServerAddress() {
		String server = PreferenceManager.getDefaultSharedPreferences(main.context).getString("online_server", "").trim();
		if (server.isEmpty()) {
			return new InetSocketAddress(GameSettings.ONLINE_START_HOST, GameSettings.ONLINE_START_PORT);
		}
		int colon = server.lastIndexOf(':');
		return new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
	}

	/**
	 * Opens the link and signs in, as a guest when login is "" or else with "\tID\tPASSWORD";
	 * false when refused. Not on the UI thread.
	 */
	boolean connect(String login) throws IOException {
		Socket socket = new Socket();
		socket.connect(getServerAddress(), CONNECT_TIMEOUT);
		Conn c = new Conn(socket, socket.getInputStream(), socket.getOutputStream());
		link = c;
		new Thread(() -> dispatch(c)).start();
		return request("login\t" + GameSettings.ONLINE_GAME_NAME + login).equals("ok");
	}

	void send(String str) throws IOException {
		if (released || link == null) {
			throw new IOException("closed");
		}
		link.write(str);
	}

	/**
	 * Sends a request and waits for the server's reply. Not on the UI thread.
	 */
	String request(String str) throws IOException {
		send(str);
		try {
			String reply = replies.poll(REPLY_TIMEOUT, TimeUnit.MILLISECONDS);
			if (reply == null) {
				throw new IOException("no reply");
			}
			return reply;
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Sorts what comes on the link: the room's messages are kept for reading, its events handled
	 * on the UI thread, the rest are replies. A lost link ends the session.
	 */
	void dispatch(Conn c) {
		try {
			while (link == c) {
				String str = c.received.poll(100, TimeUnit.MILLISECONDS);
				if (str == null) {
					if (c.lost && c.received.isEmpty()) {
						break;
					}
					continue;
				}
				String[] part = str.split("\t", 3);
				if (part[0].equals("from")) {
					synchronized (messages) {
						messages.add(part);
					}
				} else if (part[0].equals("member")) {
					joined.release();
				} else if (part[0].equals("state")) {
					changedState(c, Integer.parseInt(part[1]), Integer.parseInt(part[2]));
				} else if (part[0].equals("left")) {
					if (!closing) {
						int type = Integer.parseInt(part[1]);
						onEvent(c, () -> main.vPanel.doNetOnlineDisconnect(type, (type == PLAYER_TYPE_DEALER) ? 1 : 0));
					}
				} else {
					replies.add(str);
				}
			}
		} catch (InterruptedException e) {
		}
		onEvent(c, () -> main.vPanel.doNetOnlineDisconnect(0, 0));
	}

	/**
	 * Runs an event of the link on the UI thread with the game held, unless the session has ended.
	 */
	void onEvent(Conn c, Runnable event) {
		post(() -> {
			synchronized (main) {
				if (link == c && !released) {
					event.run();
				}
			}
		});
	}

	/**
	 * A player's state is shown by its seat; a declined rematch closes the room for all.
	 */
	void changedState(Conn c, int type, int state) {
		closing |= (state == 6);
		onEvent(c, () -> {
			if (main.vPanel.netPlayerType != null) {
				main.vPanel.doNetOnlineChangeState(type, state);
			}
			if (state == 6) {
				main.vPanel.setOnlineRematchCancel();
				show(builder().setMessage(R.string.online_rematch_declined).setPositiveButton(R.string.str_ok, null));
			}
		});
	}

	/**
	 * Creates the room with this game's conditions and rules; returns its number for the others.
	 */
	String listen() throws IOException {
		NetOnlineSettings settings = new NetOnlineSettings(main);
		String reply = request("create\t" + (isPublic() ? 1 : 0) + "\t" + (getPlayerCount() + 2) + "\t"
				+ main.settings.getPlayers() + "\t" + settings.getConditionString() + "\t" + settings.getInfoString());
		return getRoomLabel(reply.split("\t")[1]);
	}

	/**
	 * Waits until the next player joins the room; all are reached through the one link.
	 */
	Conn accept() throws IOException {
		try {
			while (!joined.tryAcquire(100, TimeUnit.MILLISECONDS)) {
				if (released) {
					throw new IOException("closed");
				}
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return link;
	}

	/**
	 * Joins the numbered room; the game's handshake follows.
	 */
	void joinRoom(String number) {
		join(() -> {
			if (!request("join\t" + number).startsWith("joined")) {
				throw new IOException("refused");
			}
			return link;
		});
	}

	/**
	 * Leaves the room: the server closes the link once what was sent before has gone.
	 */
	public void releaseConnection() {
		released = true;
		Conn c = link;
		if (c != null) {
			try {
				c.write("quit");
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Once per session.
	 */
	public void showLostConnectionMessage() {
		if (!released) {
			super.showLostConnectionMessage();
		}
	}

	/**
	 * Tells the room this player's state.
	 */
	public void changeState(int connectionState) {
		try {
			send("state\t" + connectionState);
		} catch (IOException e) {
		}
	}

	public void pause() {
		changeState(2);
	}

	public void resume() {
		changeState(1);
	}

	/**
	 * After a game: play again in this room? Yes waits for the others at a new table, no leaves.
	 */
	public void next() {
		post(() -> show(builder().setMessage(R.string.online_rematch).setCancelable(false)
				.setPositiveButton(R.string.str_yes, (d, w) -> answer(5))
				.setNegativeButton(R.string.str_no, (d, w) -> answer(6))));
	}

	void answer(int state) {
		changeState(state);
		synchronized (main) {
			if (released) {
				return;
			}
			if (state == 5) {
				main.vPanel.setOnlineRematch();
			} else {
				main.vPanel.setOnlineRematchCancel();
			}
		}
	}

	//
	// Messages: the creator is PLAYER_TYPE_DEALER, client slot i is PLAYER_TYPE_NET1 + i
	//
	public String read() throws IOException {
		return take(0);
	}

	public String readFromServer() throws IOException {
		return take(PLAYER_TYPE_DEALER);
	}

	public String readFromClient(int i) throws IOException {
		return take(PLAYER_TYPE_NET1 + i);
	}

	/**
	 * The first message from the given player type (0: from anyone), or null; IOException once
	 * the link is closed.
	 */
	String take(int type) throws IOException {
		synchronized (messages) {
			for (Iterator<String[]> it = messages.iterator(); it.hasNext(); ) {
				String[] message = it.next();
				if (type == 0 || Integer.parseInt(message[1]) == type) {
					it.remove();
					return message[2];
				}
			}
		}
		if (released || link == null || link.lost) {
			throw new IOException("connection lost");
		}
		return null;
	}

	public void write(String str) throws IOException {
		send("all\t" + str);
	}

	public void writeToServer(String str) throws IOException {
		send("to\t" + PLAYER_TYPE_DEALER + "\t" + str);
	}

	public void writeToClient(int i, String str) throws IOException {
		send("to\t" + (PLAYER_TYPE_NET1 + i) + "\t" + str);
	}
}
