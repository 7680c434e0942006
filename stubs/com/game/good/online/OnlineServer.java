package com.game.good.online;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the online game server, which can't be had here. It listens on this machine's
 * loopback address, keeps the accounts (an ID belongs to the password of its first sign-in) and the
 * rooms, and relays what each room's players send. A message is an int length and that many bytes
 * of UTF-8 text, its fields separated by tabs:
 * - login GAME [ID PASSWORD] -> ok | refused (without an ID, a guest)
 * - count -> count N: the game's public rooms waiting for players
 * - rooms -> "rooms", then a line for each of them: NUMBER PLAYERS SEATS CONDITION INFO
 * - create PUBLIC(1|0) PLAYERS SEATS CONDITION INFO -> created NUMBER; the creator is player type 1
 * - join NUMBER -> joined TYPE (the lowest free from 2) | refused; the creator gets member TYPE
 * - to TYPE MESSAGE, all MESSAGE -> that player, or every other, gets from SENDER MESSAGE
 * - state N -> every other player gets state SENDER N
 * - quit -> the link is closed.
 * A player whose link closes leaves the room: the others get state TYPE 3 when it closed without
 * quit, then left TYPE. When the creator leaves, the room closes.
 */
public class OnlineServer {

	final ServerSocket server;
	final Set<Player> players = new HashSet<Player>();
	final Map<String, String> accounts = new HashMap<String, String>();
	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	int lastRoom;

	public OnlineServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Accepts players on a thread of its own, each then read on one of its own.
	 */
	public void start() {
		new Thread(() -> {
			try {
				while (true) {
					Player player = new Player(server.accept());
					synchronized (this) {
						players.add(player);
					}
					new Thread(player::run).start();
				}
			} catch (IOException e) {
			}
		}).start();
	}

	/**
	 * Stops listening and closes every link.
	 */
	public synchronized void close() throws IOException {
		server.close();
		for (Player player : players) {
			player.socket.close();
		}
	}

	static class Room {
		String number;
		String game;
		boolean listed;
		int size;
		String line;
		// By player type
		final Map<Integer, Player> members = new TreeMap<Integer, Player>();
		// Until it is full
		boolean open = true;
	}

	class Player {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		String game;
		Room room;
		int type;

		Player(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		void run() {
			boolean quit = false;
			try {
				while (!quit) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					quit = handle(this, new String(data, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
			}
			synchronized (OnlineServer.this) {
				leave(this, !quit);
				players.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		synchronized void send(String str) {
			try {
				byte[] data = str.getBytes(StandardCharsets.UTF_8);
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Answers or relays one message; true for quit.
	 */
	synchronized boolean handle(Player p, String str) {
		int tab = str.indexOf('\t');
		String command = (tab < 0) ? str : str.substring(0, tab);
		String rest = (tab < 0) ? "" : str.substring(tab + 1);
		String[] f = rest.split("\t", -1);
		if (command.equals("quit")) {
			return true;
		} else if (command.equals("login")) {
			String password = (f.length < 3) ? null : accounts.putIfAbsent(f[1], f[2]);
			boolean ok = (password == null || password.equals(f[2]));
			p.game = ok ? f[0] : null;
			p.send(ok ? "ok" : "refused");
		} else if (p.game == null) {
			p.send("refused");
		} else if (command.equals("count") || command.equals("rooms")) {
			int count = 0;
			StringBuilder list = new StringBuilder("rooms");
			for (Room room : rooms.values()) {
				if (room.listed && room.open && room.game.equals(p.game)) {
					count++;
					list.append('\n').append(room.number).append('\t').append(room.line);
				}
			}
			p.send(command.equals("count") ? "count\t" + count : list.toString());
		} else if (command.equals("create")) {
			Room room = new Room();
			room.number = String.valueOf(++lastRoom);
			room.game = p.game;
			room.listed = f[0].equals("1");
			room.size = Integer.parseInt(f[1]);
			room.line = rest.substring(rest.indexOf('\t') + 1);
			room.members.put(1, p);
			rooms.put(room.number, room);
			p.room = room;
			p.type = 1;
			p.send("created\t" + room.number);
		} else if (command.equals("join")) {
			Room room = rooms.get(rest);
			if (room == null || !room.open || !room.game.equals(p.game) || p.room != null) {
				p.send("refused");
				return false;
			}
			int type = 2;
			while (room.members.containsKey(type)) {
				type++;
			}
			room.members.put(type, p);
			room.open = (room.members.size() < room.size);
			p.room = room;
			p.type = type;
			p.send("joined\t" + type);
			room.members.get(1).send("member\t" + type);
		} else if (p.room == null) {
			return false;
		} else if (command.equals("to")) {
			Player to = p.room.members.get(Integer.parseInt(f[0]));
			if (to != null) {
				to.send("from\t" + p.type + "\t" + rest.substring(rest.indexOf('\t') + 1));
			}
		} else if (command.equals("all")) {
			sendOthers(p, "from\t" + p.type + "\t" + rest);
		} else if (command.equals("state")) {
			sendOthers(p, "state\t" + p.type + "\t" + rest);
		}
		return false;
	}

	void sendOthers(Player p, String str) {
		for (Player other : p.room.members.values()) {
			if (other != p) {
				other.send(str);
			}
		}
	}

	/**
	 * The player leaves its room, if any; the creator's leaving closes it.
	 */
	void leave(Player p, boolean dropped) {
		Room room = p.room;
		if (room == null) {
			return;
		}
		if (dropped) {
			sendOthers(p, "state\t" + p.type + "\t3");
		}
		sendOthers(p, "left\t" + p.type);
		room.members.remove(p.type);
		p.room = null;
		if (p.type == 1) {
			rooms.remove(room.number);
			for (Player other : room.members.values()) {
				other.room = null;
			}
		}
	}

	/**
	 * Listens on the given port of this machine (14438 by default).
	 */
	public static void main(String[] args) throws IOException {
		OnlineServer server = new OnlineServer((args.length > 0) ? Integer.parseInt(args[0]) : 14438);
		server.start();
		System.out.println("Online stand-in server listening on 127.0.0.1:" + server.getPort());
	}
}
