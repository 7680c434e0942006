/*
 * fastSettings(2) is committed before each test. One test tears an activity down mid-deal and
 * compares what a new activity restores. Another writes a save file that cannot be loaded. The
 * third plays a game, picks it from Options -> Log to replay, steps Back at a checkpoint, and
 * checks the final score and that Quit leaves replay mode.
 */
package com.game.good.scopone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Resuming an interrupted game, and replaying a logged one.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveReplayTest {

	@Before
	public void setUp() {
		GameDriver.fastSettings(2).commit();
	}

	/**
	 * Keeps slot order and marks empty slots -1, so hands and tables are compared slot by slot.
	 */
	static int[] keys(Card[] cards) {
		int[] k = new int[cards.length];
		for (int i = 0; i < k.length; i++) {
			k[i] = (cards[i] == null) ? -1 : cards[i].getKey();
		}
		return k;
	}

	@Test
	public void interruptedGameComesBackWhereItStopped() throws Exception {
		ActivityController<GeneralActivity> first = Robolectric.buildActivity(GeneralActivity.class).setup();
		Main main = first.get().main;
		GameDriver driver = new GameDriver(main);
		// Stops once player 0 has played one card of the deal and the panel is out of state 4.
		driver.playUntil(() -> main.engine.getHandCountByPlayer(0) == main.engine.getDealCount() - 1 && main.vPanel.state != 4);
		int[] hand;
		int[] table;
		int turn;
		// The teardown and the reads of hand, table and turn all happen while main's lock is held.
		synchronized (main) {
			// Left set by an earlier network game: a game against the computer still goes on.
			main.vPanel.netSaveFlg = true;
			// The new activity built below restores the hand, table and turn read here, with play
			// still going and the panel not in state 0.
			first.pause().stop().destroy();
			hand = keys(main.engine.getHandByPlayer(0));
			table = keys(main.engine.getTableCard());
			turn = main.engine.getTurn();
		}
		Main again = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
		assertArrayEquals(hand, keys(again.engine.getHandByPlayer(0)));
		assertArrayEquals(table, keys(again.engine.getTableCard()));
		assertEquals(turn, again.engine.getTurn());
		assertTrue(again.engine.getPlaying());
		assertTrue(again.vPanel.state != 0);
	}

	@Test
	public void saveThatDoesNotLoadIsDeletedAndANewGameStarts() throws Exception {
		// Writes text that is not a game into the "save" file in private mode; the next activity
		// should delete it and start at engine state 0.
		try (OutputStream out = org.robolectric.RuntimeEnvironment.getApplication().openFileOutput("save", 0)) {
			out.write("not a game".getBytes());
		}
		Main main = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
		assertFalse(main.save.existData());
		assertEquals(0, main.engine.getState());
	}

	/**
	 * Options -> Log -> the game -> Replay plays the logged game again to the same final score;
	 * Back at the first checkpoint stays there, and Quit leaves the replay for Options.
	 */
	@Test
	public void loggedGameReplaysToTheSameScore() throws Exception {
		GeneralActivity game = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		Main main = game.main;
		GameDriver driver = new GameDriver(main);
		driver.playUntil(driver::finalDialogShown);
		// Cloned because the replay below plays on the same engine and its totalScore.
		int[] score = main.engine.totalScore.clone();
		// Closes the final dialog before Options is opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		main.vPanel.clickMenu(GeneralPanelView.MENU_OPTIONS);
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		Preferences prefs = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		prefs.setPreferenceClickEvent(prefs.getPreference("log"));
		// Picks the first logged game; the negative button of the next dialog starts its replay.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity result = shadowOf(prefs);
		// Delivering the Preferences result to the game is what puts it into replay mode.
		shadowOf(game).receiveResult(intent, result.getResultCode(), result.getResultIntent());
		assertTrue(game.isReplayMode());

		driver.playUntil(() -> main.engine.getCheckpoint() == 1 && main.vPanel.state != 4);
		synchronized (main) {
			// Back at checkpoint 1 should leave the replay index at 1, and playing on should reach
			// the same final score.
			main.vPanel.clickMenu(GeneralPanelView.MENU_REPLAY_BACK);
		}
		assertEquals(1, main.vPanel.replayData.getIndex());
		driver.playUntil(driver::finalDialogShown);
		assertArrayEquals(score, main.engine.totalScore);

		// Quit ends replay mode and starts Options again with the replay extra set to true.
		main.vPanel.clickMenu(GeneralPanelView.MENU_QUIT);
		assertFalse(game.isReplayMode());
		assertTrue(shadowOf(game).getNextStartedActivityForResult().intent.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false));
	}
}
