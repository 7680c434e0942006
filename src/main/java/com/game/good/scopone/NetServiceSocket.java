package com.game.good.scopone;

import android.app.AlertDialog;
import android.widget.Toast;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A network game over stream sockets, shared by TCP/IP and Bluetooth: the host/join dialogs, the
 * seating and the messages, each framed by its length. Reads are polls; the host relays what a
 * client sends to the other clients. Sockets are opened, read and written on threads of their own.
 */
abstract class NetServiceSocket implements NetService {

	static final int SEATS = 4;
	static final int[] ARROWS = {R.string.arrow_s, R.string.arrow_w, R.string.arrow_n, R.string.arrow_e};

	Main main;
	int connectionType = TYPE_CLIENT;
	int playerCount = PLAYER_COUNT_TWO;
	int playerIndex;
	int[] playerType = new int[SEATS];
	String[] playerName = {"", "", "", ""};
	boolean resume;
	volatile boolean released;
	volatile Closeable server;
	// Host: the clients in the order they joined, slot i being PLAYER_TYPE_NET1 + i; client: the host.
	final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	AlertDialog dialog;

	NetServiceSocket(Main main) {
		this.main = main;
	}

	abstract int getTitle();

	/**
	 * Opens the host's listening socket into server; returns what the clients need to find it.
	 */
	abstract String listen() throws IOException;

	/**
	 * Waits for the next client.
	 */
	abstract Conn accept() throws IOException;

	/**
	 * Asks where the host is, then join()s it.
	 */
	abstract void showJoinDialog();

	//
	// Dialogs (UI thread)
	//
	String getString(int id) {
		return main.context.getString(id);
	}

	AlertDialog.Builder builder() {
		return new AlertDialog.Builder(main.context).setTitle(getTitle());
	}

	void show(AlertDialog.Builder builder) {
		dialog = builder.show();
	}

	void post(Runnable runnable) {
		main.context.handler.post(runnable);
	}

	/**
	 * Host or join.
	 */
	public void prepare() {
		CharSequence[] items = {getString(R.string.net_host), getString(R.string.net_join)};
		show(builder().setItems(items, (d, which) -> {
			if (which == 0) {
				chooseHost();
			} else {
				showJoinDialog();
			}
		}).setNegativeButton(R.string.str_cancel, null));
	}

	/**
	 * A saved network game may be resumed with its players; otherwise the host picks how many play.
	 */
	void chooseHost() {
		if (main.vPanel.netSaveFlg && main.save.existData()) {
			show(builder().setMessage(R.string.net_resume)
					.setPositiveButton(R.string.str_yes, (d, w) -> host(-1))
					.setNegativeButton(R.string.str_no, (d, w) -> choosePlayerCount()));
		} else {
			choosePlayerCount();
		}
	}

	void choosePlayerCount() {
		CharSequence[] items = {getString(R.string.online_item_players_two), getString(R.string.online_item_players_three),
				getString(R.string.online_item_players_four)};
		show(builder().setItems(items, (d, which) -> host(which)).setNegativeButton(R.string.str_cancel, null));
	}

	/**
	 * Starts the handshake at once (slots not yet joined read null) and waits for the clients in
	 * the background. count -1 resumes the saved game with the players it had.
	 */
	void host(int count) {
		init(TYPE_SERVER);
		resume = (count < 0);
		synchronized (main) {
			if (resume) {
				main.save.loadData();
				main.log.loadData();
				for (int type : main.vPanel.netSavedPlayerType) {
					if (type >= PLAYER_TYPE_NET1 && type <= PLAYER_TYPE_NET3) {
						count++;
					}
				}
			}
			playerCount = count;
			main.vPanel.doNet();
		}
		new Thread(() -> {
			try {
				String where = listen();
				post(() -> show(builder().setMessage(getString(R.string.net_waiting) + "\n" + where).setCancelable(false)
						.setNegativeButton(R.string.str_cancel, (d, w) -> cancel())));
				while (conns.size() < getClientCount()) {
					conns.add(accept());
				}
				closeQuietly(server);
			} catch (IOException | IllegalArgumentException e) {
				failed();
			}
		}).start();
	}

	/**
	 * Connects in the background; once connected the handshake starts.
	 */
	void join(Callable<Conn> connect) {
		init(TYPE_CLIENT);
		new Thread(() -> {
			try {
				conns.add(connect.call());
				post(() -> {
					synchronized (main) {
						main.vPanel.doNet();
					}
				});
			} catch (Exception e) {
				failed();
			}
		}).start();
	}

	/**
	 * The session closes and the table goes idle.
	 */
	void cancel() {
		stop();
		synchronized (main) {
			main.vPanel.netServerInitCancel();
		}
	}

	/**
	 * Listening or connecting failed; nothing is said when the session was closed meanwhile.
	 */
	void failed() {
		if (!released) {
			post(() -> {
				cancel();
				show(builder().setMessage(R.string.net_msg_failed).setPositiveButton(R.string.str_ok, null));
			});
		}
	}

	/**
	 * The seats with their names, computer seats with their level; OK starts the game.
	 */
	public void setServerSeatingDialog() {
		closeDialog();
		StringBuilder text = new StringBuilder();
		for (int seat = 0; seat < SEATS; seat++) {
			text.append(getString(ARROWS[seat])).append(' ').append(playerName[seat]);
			if (playerType[seat] >= PLAYER_TYPE_AI1) {
				text.append(' ').append(main.vPanel.netGetAILevelString(main.settings.getNetAILevel(seat)));
			}
			text.append('\n');
		}
		show(builder().setMessage(text.toString().trim()).setCancelable(false)
				.setPositiveButton(R.string.str_ok, (d, w) -> {
					synchronized (main) {
						main.vPanel.netServerInitEnd();
					}
				})
				.setNegativeButton(R.string.str_cancel, (d, w) -> cancel()));
	}

	public void showConnected() {
		post(() -> Toast.makeText(main.context, R.string.net_connected, Toast.LENGTH_SHORT).show());
	}

	/**
	 * Closes the session at once, so that the others learn of it too; OK clears the table's network state.
	 */
	public void showLostConnectionMessage() {
		releaseConnection();
		post(() -> show(builder().setMessage(R.string.net_msg_lost).setCancelable(false)
				.setPositiveButton(R.string.str_ok, (d, w) -> {
					synchronized (main) {
						main.vPanel.doNetError();
					}
				})));
	}

	public void closeDialog() {
		final AlertDialog d = dialog;
		if (d != null) {
			post(() -> d.dismiss());
		}
	}

	//
	// Session
	//
	public void init(int mode) {
		connectionType = mode;
	}

	public int getConnectionType() {
		return connectionType;
	}

	public void clean() {
		releaseConnection();
	}

	public void stop() {
		closeDialog();
		releaseConnection();
	}

	public void end() {
		stop();
	}

	public void releaseConnection() {
		released = true;
		closeQuietly(server);
		for (Conn conn : conns) {
			conn.close();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void changeState(int connectionState) {
	}

	public void next() {
	}

	public boolean checkResume() {
		return resume;
	}

	public boolean checkAllConnect() {
		return conns.size() == getClientCount();
	}

	public boolean isConnected() {
		if (released || conns.isEmpty() || (connectionType == TYPE_SERVER && !checkAllConnect())) {
			return false;
		}
		for (Conn conn : conns) {
			if (conn.lost) {
				return false;
			}
		}
		return true;
	}

	//
	// Messages
	//
	public String read() throws IOException {
		if (connectionType == TYPE_CLIENT) {
			return readFromServer();
		}
		for (int i = 0; i < conns.size(); i++) {
			String str = conns.get(i).poll();
			if (str != null) {
				for (int j = 0; j < conns.size(); j++) {
					if (j != i) {
						conns.get(j).write(str);
					}
				}
				return str;
			}
		}
		return null;
	}

	public String read(boolean doWaitConnect) throws IOException {
		return read();
	}

	public String readFromServer() throws IOException {
		return readFromClient(0);
	}

	public String readFromClient(int i) throws IOException {
		return (i < conns.size()) ? conns.get(i).poll() : null;
	}

	public String readFromClient(int i, boolean doWaitConnect) throws IOException {
		return readFromClient(i);
	}

	public void write(String str) throws IOException {
		for (Conn conn : conns) {
			conn.write(str);
		}
	}

	public void writeToServer(String str) throws IOException {
		writeToClient(0, str);
	}

	public void writeToClient(int i, String str) throws IOException {
		conns.get(i).write(str);
	}

	//
	// Players: the host's seats S, W, N, E (list index = seat, four seats)
	//
	public int getPlayerCount() {
		return playerCount;
	}

	public int getClientCount() {
		return playerCount + 1;
	}

	public int getAICount() {
		return SEATS - 2 - playerCount;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
	}

	public int getConnectionIndex(int playerType) {
		return (playerType >= PLAYER_TYPE_NET1 && playerType <= PLAYER_TYPE_NET3) ? playerType - PLAYER_TYPE_NET1 : -1;
	}

	/**
	 * The list index of a seat among count players (S N; S W E; S W N E). The callers pass the
	 * count first.
	 */
	public int getPlayerIndex(int count, int seat) {
		if (count == 2) {
			return seat / 2;
		}
		return (count == 3 && seat == 3) ? 2 : seat;
	}

	public String[] getPlayerName() {
		return playerName.clone();
	}

	public void setPlayerName(String[] playerName) {
		this.playerName = playerName.clone();
	}

	public int[] getPlayerType() {
		return playerType.clone();
	}

	public void setPlayerType(int[] playerType) {
		this.playerType = playerType.clone();
	}

	public int getPlayerType(int playerIndex) {
		return playerType[playerIndex];
	}

	/**
	 * The host deals from seat 0; the clients, then the computer, take the other seats at random.
	 * The names come in the order the players joined and go with their seats.
	 */
	public void shufflePlayer() {
		List<Integer> seats = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
		Collections.shuffle(seats);
		int[] type = new int[SEATS];
		String[] name = new String[SEATS];
		type[0] = PLAYER_TYPE_DEALER;
		name[0] = playerName[0];
		for (int i = 1; i < SEATS; i++) {
			int seat = seats.get(i - 1);
			type[seat] = (i <= getClientCount()) ? PLAYER_TYPE_NET1 + i - 1 : PLAYER_TYPE_AI1 + i - 1 - getClientCount();
			name[seat] = playerName[i];
		}
		playerType = type;
		playerName = name;
	}

	/**
	 * The saved seats and names come back; each client takes the seat saved under its name.
	 */
	public void setResumingData(int[] formerPlayerType, String[] GUIDList) {
		int[] type = formerPlayerType.clone();
		for (int seat = 1; seat < SEATS; seat++) {
			for (int i = 0; i < conns.size(); i++) {
				if (GUIDList[seat].equals(playerName[i + 1])) {
					type[seat] = PLAYER_TYPE_NET1 + i;
				}
			}
		}
		playerType = type;
		playerName = GUIDList.clone();
	}

	static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * One link. A message goes as its length and its UTF-8 bytes; a reader thread queues what
	 * arrives, a writer thread sends what was queued, and a failure of either marks the link lost.
	 */
	static class Conn {
		final Closeable socket;
		final DataInputStream in;
		final DataOutputStream out;
		final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		final LinkedBlockingQueue<String> sending = new LinkedBlockingQueue<String>();
		final Thread writer = new Thread(this::sendLoop);
		volatile boolean lost;

		Conn(Closeable socket, InputStream in, OutputStream out) {
			this.socket = socket;
			this.in = new DataInputStream(in);
			this.out = new DataOutputStream(new BufferedOutputStream(out));
			new Thread(this::receiveLoop).start();
			writer.start();
		}

		void receiveLoop() {
			try {
				while (true) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					received.add(new String(data, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				close();
			}
		}

		void sendLoop() {
			try {
				while (true) {
					byte[] data = sending.take().getBytes(StandardCharsets.UTF_8);
					out.writeInt(data.length);
					out.write(data);
					out.flush();
				}
			} catch (IOException | InterruptedException e) {
				close();
			}
		}

		/**
		 * The next message, or null when none has come; once the link is lost, IOException.
		 */
		String poll() throws IOException {
			String str = received.poll();
			if (str == null && lost) {
				throw new IOException("connection lost");
			}
			return str;
		}

		void write(String str) throws IOException {
			if (lost) {
				throw new IOException("connection lost");
			}
			sending.add(str);
		}

		void close() {
			lost = true;
			writer.interrupt();
			closeQuietly(socket);
			closeQuietly(in);
			closeQuietly(out);
		}
	}
}
