package com.game.good.scopone;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * A whole game against the computer through the real loop: deal, play, the deal-end steps, the
	 * score dialog, and at the target score the final dialog, whose close records the game.
	 */
	@Test
	public void playsAWholeGameToTheFinalDialog() throws Exception {
		GameDriver.fastSettings(3).commit();
		GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		Main main = activity.main;
		GameDriver driver = new GameDriver(main);
		driver.playUntil(driver::finalDialogShown);
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		last.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, main.stats.getTotal(main.stats.getGameTypeID(main.settings)));
		assertEquals(1, main.log.getGameLogHeaderList().size());
		assertEquals(0, main.engine.getState());
		activity.finish();
	}

	/**
	 * Opponents -> level 7: a new game starts with the computer seats at levels 3, 1 and 3.
	 */
	@Test
	public void opponentsLevelTakesEffectInANewGame() {
		Main main = Robolectric.buildActivity(GeneralActivity.class).setup().get().main;
		main.vPanel.clickMenu(GeneralPanelView.MENU_OPPONENTS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 6, 6);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(7, main.settings.getDifficulty());
		assertEquals(3, main.brain[1].aiLevel);
		assertEquals(1, main.brain[2].aiLevel);
		assertEquals(3, main.brain[3].aiLevel);
	}
}
