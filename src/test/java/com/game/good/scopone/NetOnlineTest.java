package com.game.good.scopone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import com.game.good.online.OnlineServer;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two players in one process, each its own activity, meet in a room of the stand-in online server
 * on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class NetOnlineTest {

	static final int PRIVATE = 11;
	static final int PUBLIC = 12;

	OnlineServer server;
	Main host;
	Main client;

	@Before
	public void setUp() throws IOException {
		server = new OnlineServer(0);
		server.start();
		GameDriver.fastSettings(1).putString("online_server", "127.0.0.1:" + server.getPort()).commit();
		host = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
		client = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
	}

	@After
	public void tearDown() throws IOException {
		for (Main main : new Main[] {host, client}) {
			main.vPanel.stopLoop();
			main.vPanel.onlineNotify = null;
			if (main.net != null) {
				main.net.releaseConnection();
			}
		}
		server.close();
	}

	/**
	 * The creator of a public room and a player who picks it from the list play a deal.
	 */
	@Test
	public void publicRoomPlaysADeal() throws Exception {
		enterRoom(PUBLIC);
		NetTest.playDealToItsEnd(host, client);
	}

	/**
	 * An ID belongs to the password it first signed in with; another password is refused.
	 */
	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		signIn(host, "ann", "secret");
		next(host);
		signIn(client, "ann", "guess");
		String refused = client.context.getString(R.string.online_sign_in_refused);
		NetTest.run(() -> refused.equals(message(client)));
		assertFalse(client.vPanel.checkNet());
	}

	/**
	 * The creator leaves mid-deal: the room closes, the other player is told and its table cleared.
	 */
	@Test
	public void theCreatorLeavingClosesTheRoom() throws Exception {
		enterRoom(PRIVATE);
		NetTest.run(() -> host.engine.getState() == 3 && client.engine.getState() == 3, host, client);
		host.vPanel.pausePanelView();
		host.net.end();
		String lost = client.context.getString(R.string.net_msg_lost);
		NetTest.run(() -> lost.equals(message(client)), client);
		assertTrue(client.vPanel.errorNetFlg);
		assertFalse(client.vPanel.checkNet());
	}

	/**
	 * After the game one player won't play again: both leave the room, and the other is told.
	 */
	@Test
	public void aDeclinedRematchClosesTheRoom() throws Exception {
		enterRoom(PRIVATE);
		String again = client.context.getString(R.string.online_rematch);
		play(() -> dialog(client) != null && again.equals(message(client)));
		dialog(client).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		String declined = host.context.getString(R.string.online_rematch_declined);
		play(() -> declined.equals(message(host)) && !host.vPanel.checkNet() && !client.vPanel.checkNet());
	}

	//
	// Helpers
	//
	/**
	 * The host creates a room for two players; the client joins it by its number or from the list.
	 */
	void enterRoom(int opponent) throws Exception {
		if (opponent == PRIVATE) {
			signIn(host, "ann", "a");
		} else {
			NetTest.choose(host, PUBLIC);
		}
		shadowOf(next(host)).clickOnItem(0);
		shadowOf(next(host)).clickOnItem(NetService.PLAYER_COUNT_TWO);
		next(host);
		String waiting = message(host);
		String room = waiting.substring(waiting.lastIndexOf(' ') + 1);
		if (opponent == PRIVATE) {
			signIn(client, "bob", "b");
			shadowOf(next(client)).clickOnItem(1);
			((EditText)shadowOf(next(client)).getView()).setText(room);
		} else {
			NetTest.choose(client, PUBLIC);
			shadowOf(next(client)).clickOnItem(1);
		}
		next(client).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		NetTest.run(() -> client.vPanel.checkNet());
	}

	/**
	 * Opponents -> online private, then the sign-in, with the ID and password filled in.
	 */
	static void signIn(Main main, String id, String password) {
		main.onlinePrivate.userID = id;
		main.onlinePrivate.userPassword = password;
		NetTest.choose(main, PRIVATE);
		NetTest.latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * The service's dialog, while it is open.
	 */
	static AlertDialog dialog(Main main) {
		AlertDialog d = (main.net instanceof NetOnlineService) ? ((NetOnlineService)main.net).dialog : null;
		return (d != null && d.isShowing()) ? d : null;
	}

	static AlertDialog next(Main main) throws InterruptedException {
		NetTest.run(() -> dialog(main) != null);
		return dialog(main);
	}

	static String message(Main main) {
		AlertDialog d = (main.net instanceof NetOnlineService) ? ((NetOnlineService)main.net).dialog : null;
		return (d == null) ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Both sides in turn, a step each: an open score or service dialog of the side is closed with
	 * its first button, or else the side moves.
	 */
	void play(BooleanSupplier done) throws InterruptedException {
		Main[] sides = {host, client};
		GameDriver[] drivers = {new GameDriver(host), new GameDriver(client)};
		long end = System.currentTimeMillis() + 60000;
		for (int i = 0; ; i = 1 - i) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			AlertDialog score = sides[i].vPanel.dialogScore;
			AlertDialog own = (score != null && score.isShowing()) ? score : dialog(sides[i]);
			if (own != null) {
				own.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			} else {
				drivers[i].act();
			}
			Thread.sleep(1);
		}
	}
}
