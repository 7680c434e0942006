package com.game.good.scopone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.EditText;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two devices in one process, each its own activity, play through the network services: over
 * loopback TCP/IP, or over sockets that Robolectric's Bluetooth shadows hand out, joined by pipes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

	static final int BLUETOOTH = 9;
	static final int TCP = 10;

	ActivityController<GeneralActivity> hostApp;
	Main host;
	Main client;

	@Before
	public void setUp() throws IOException {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		GameDriver.fastSettings(11).putString("port", String.valueOf(port)).putBoolean("turning_on", true).commit();
		hostApp = Robolectric.buildActivity(GeneralActivity.class).setup();
		host = hostApp.get().main;
		client = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
	}

	@After
	public void tearDown() {
		for (Main main : new Main[] {host, client}) {
			main.vPanel.stopLoop();
			if (main.net != null) {
				main.net.releaseConnection();
			}
		}
	}

	@Test
	public void tcpHostAndClientPlayADeal() throws Exception {
		connectTcp();
		playDealToItsEnd(host, client);
	}

	/**
	 * The host turns the adapter on, asks to be discoverable and listens; the client picks the
	 * paired host.
	 */
	@Test
	public void bluetoothHostAndClientPlayADeal() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetServiceBluetooth.PERMISSIONS);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("host");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));

		choose(host, BLUETOOTH, 0, NetService.PLAYER_COUNT_TWO);
		assertTrue(adapter.isEnabled());
		NetServiceSocket net = waitForHost();
		BluetoothSocket hostEnd = shadowOf((BluetoothServerSocket)net.server).deviceConnected(device);
		BluetoothSocket clientEnd = device.createRfcommSocketToServiceRecord(NetServiceBluetooth.SERVICE_UUID);
		pipe(shadowOf(hostEnd).getOutputStreamSink(), shadowOf(clientEnd).getInputStreamFeeder());
		pipe(shadowOf(clientEnd).getOutputStreamSink(), shadowOf(hostEnd).getInputStreamFeeder());
		choose(client, BLUETOOTH, 1, 0);
		run(() -> client.vPanel.checkNet());

		Intent discoverable = shadowOf(host.context).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		assertEquals(120, discoverable.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		playDealToItsEnd(host, client);
	}

	/**
	 * The host learns of it on its next read or write, says so, and play stops.
	 */
	@Test
	public void hostStopsWhenTheClientIsLost() throws Exception {
		connectTcp();
		run(() -> host.engine.getState() == 3 && client.engine.getState() == 3, host, client);
		client.vPanel.pausePanelView();
		client.net.stop();
		NetServiceSocket net = (NetServiceSocket)host.net;
		String lost = host.context.getString(R.string.net_msg_lost);
		run(() -> net.dialog != null && lost.equals(String.valueOf(shadowOf(net.dialog).getMessage())), host);
		assertTrue(host.vPanel.errorNetFlg);
		assertEquals(0, host.vPanel.state);
		assertFalse(net.isConnected());
	}

	/**
	 * A message from one client, long and holding newlines, goes whole to the host and on to the
	 * other client, not back to its sender.
	 */
	@Test
	public void hostRelaysAClientsMessageToTheOthers() throws Exception {
		NetServiceTcp relay = new NetServiceTcp(null);
		relay.init(NetService.TYPE_SERVER);
		NetServiceSocket.Conn[] clients = new NetServiceSocket.Conn[2];
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			for (int i = 0; i < clients.length; i++) {
				clients[i] = conn(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()));
				relay.conns.add(conn(server.accept()));
			}
		}
		char[] data = new char[100000];
		Arrays.fill(data, 'x');
		String message = "play:1:2,3\n" + new String(data);
		clients[0].write(message);
		assertEquals(message, poll(relay::read));
		assertEquals(message, poll(clients[1]::poll));
		relay.write("deal");
		assertEquals("deal", poll(clients[0]::poll));
		relay.releaseConnection();
	}

	/**
	 * A save taken while the host deals: the host offers to resume it, the client takes its old
	 * seat, and the host deals again.
	 */
	@Test
	public void resumedGameIsDealtByTheHost() throws Exception {
		connectTcp();
		run(() -> host.vPanel.netSaveFlg, host, client);
		synchronized (host) {
			new GameDriver(host).act();
			assertEquals(1, host.engine.getState());
			host.save.saveData();
			host.log.saveData();
		}
		int seat = seatOfClient(host);
		client.vPanel.pausePanelView();

		choose(host, TCP, 0);
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		joinTcp();
		run(() -> host.engine.getState() == 3 && client.engine.getState() == 3, host, client);
		assertEquals(seat, seatOfClient(host));
		assertEquals(keys(host.engine.getHandByPlayer(seat)), keys(client.engine.getHandByPlayer(0)));
	}

	/**
	 * A save taken in the middle of a deal waits, after the host's app starts again, until the
	 * host resumes it; then both sides hold the saved table and play the deal to its end.
	 */
	@Test
	public void savedGameIsResumedAfterTheHostsAppStartsAgain() throws Exception {
		connectTcp();
		run(() -> host.engine.getState() == 3 && host.engine.getTurn() == seatOfClient(host)
				&& host.engine.getCardCount(host.engine.getHandByPlayer(0)) < 9, host, client);
		int seat = seatOfClient(host);
		client.vPanel.pausePanelView();
		hostApp.pause();
		String saved = table(host, seat);
		hostApp.stop().destroy();
		hostApp = Robolectric.buildActivity(GeneralActivity.class).setup();
		host = hostApp.get().main;
		Thread.sleep(100);
		assertTrue(host.vPanel.loopThread.isAlive());
		assertEquals(0, host.vPanel.state);

		shadowOf(latest()).clickOnItem(0);
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		joinTcp();
		run(() -> client.engine.getState() == 3 && host.vPanel.state == 5, host);
		assertEquals(seat, seatOfClient(host));
		assertEquals(saved, table(host, seat));
		assertEquals(saved, table(client, 0));
		playDealToItsEnd(host, client);
	}

	/**
	 * A port the host cannot open ends in the same message as a failed join.
	 */
	@Test
	public void hostOnAPortOutOfRangeCannotConnect() throws Exception {
		GameDriver.fastSettings(11).putString("port", "70000").commit();
		host.settings.load();
		choose(host, TCP, 0, NetService.PLAYER_COUNT_TWO);
		NetServiceSocket net = (NetServiceSocket)host.net;
		String failed = host.context.getString(R.string.net_msg_failed);
		run(() -> net.dialog != null && failed.equals(String.valueOf(shadowOf(net.dialog).getMessage())));
	}

	/**
	 * The checkpoint comes through as it is and the receiver's own hand is sorted.
	 */
	@Test
	public void resumeDataKeepsTheCheckpointAndSortsTheOwnHand() throws Exception {
		new GameDriver(host).playUntil(() -> host.engine.getState() == 3);
		host.vPanel.stopLoop();
		synchronized (host) {
			host.engine.checkpoint = 13;
			NetResumeData sent = new NetResumeData(host);
			sent.setData();
			NetResumeData received = new NetResumeData(host);
			received.setDataString(sent.getDataString());
			received.loadData(2);
		}
		assertEquals(13, host.engine.getCheckpoint());
		Card[] hand = host.engine.getHandByPlayer(0);
		assertArrayEquals(host.engine.getSortedHand(hand), hand);
	}

	//
	// Helpers
	//
	void connectTcp() throws Exception {
		choose(host, TCP, 0, NetService.PLAYER_COUNT_TWO);
		joinTcp();
	}

	/**
	 * Until the host listens and its waiting dialog shows.
	 */
	NetServiceSocket waitForHost() throws InterruptedException {
		NetServiceSocket net = (NetServiceSocket)host.net;
		String waiting = host.context.getString(R.string.net_waiting);
		run(() -> net.dialog != null && String.valueOf(shadowOf(net.dialog).getMessage()).startsWith(waiting));
		return net;
	}

	void joinTcp() throws Exception {
		waitForHost();
		choose(client, TCP, 1);
		AlertDialog address = latest();
		((EditText)shadowOf(address).getView()).setText("127.0.0.1");
		address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(() -> client.vPanel.checkNet());
	}

	/**
	 * Both sides reach the deal's end, and the host's record of the client's captures is the
	 * client's own.
	 */
	static void playDealToItsEnd(Main host, Main client) throws Exception {
		run(() -> host.engine.checkDealEndState() && client.engine.checkDealEndState(), host, client);
		assertEquals(keys(host.engine.getWasteByPlayer(seatOfClient(host)).getCardList()),
				keys(client.engine.getWasteByPlayer(0).getCardList()));
	}

	/**
	 * The host's seat of the first client.
	 */
	static int seatOfClient(Main host) {
		for (int seat = 1; seat < 4; seat++) {
			if (host.net.getPlayerType(seat) == NetService.PLAYER_TYPE_NET1) {
				return seat;
			}
		}
		return -1;
	}

	/**
	 * The hand, captures and score of the given seat, whether it is its turn, and the table.
	 */
	static String table(Main main, int seat) {
		GameEngine e = main.engine;
		return keys(e.getHandByPlayer(seat)) + keys(e.getWasteByPlayer(seat).getCardList()) + e.getTotalScore(seat % 2)
				+ (e.getTurn() == seat) + ";" + keys(e.getTable());
	}

	static String keys(Card[] cards) {
		int[] keys = new int[cards.length];
		for (int i = 0; i < cards.length; i++) {
			keys[i] = (cards[i] == null) ? -1 : cards[i].getKey();
		}
		Arrays.sort(keys);
		return Arrays.toString(keys);
	}

	static AlertDialog latest() {
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Opponents -> a network entry, then the given item of each dialog that follows.
	 */
	static void choose(Main main, int opponent, int... items) {
		main.vPanel.clickOpponents();
		shadowOf(latest()).clickOnItem(opponent);
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int item : items) {
			shadowOf(latest()).clickOnItem(item);
		}
	}

	/**
	 * Runs the UI thread, and the local seats of the given sides, until done.
	 */
	static void run(BooleanSupplier done, Main... mains) throws InterruptedException {
		GameDriver[] drivers = new GameDriver[mains.length];
		for (int i = 0; i < mains.length; i++) {
			drivers[i] = new GameDriver(mains[i]);
		}
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			for (GameDriver driver : drivers) {
				ShadowLooper.idleMainLooper();
				driver.act();
			}
			Thread.sleep(2);
		}
	}

	static NetServiceSocket.Conn conn(Socket socket) throws IOException {
		return new NetServiceSocket.Conn(socket, socket.getInputStream(), socket.getOutputStream());
	}

	static String poll(Callable<String> read) throws Exception {
		for (int i = 0; i < 5000; i++) {
			String str = read.call();
			if (str != null) {
				return str;
			}
			Thread.sleep(2);
		}
		throw new AssertionError("nothing came");
	}

	/**
	 * Copies what one shadow socket writes into what the other reads.
	 */
	static void pipe(InputStream from, OutputStream to) {
		new Thread(() -> {
			byte[] buffer = new byte[4096];
			try {
				for (int n; (n = from.read(buffer)) > 0; ) {
					to.write(buffer, 0, n);
					to.flush();
				}
			} catch (IOException e) {
			}
			NetServiceSocket.closeQuietly(to);
		}).start();
	}
}
