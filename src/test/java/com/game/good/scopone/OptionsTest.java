/*
 * Each test builds a fresh game activity and opens Options by clicking the menu. It then builds
 * the Preferences activity from the intent the game started for a result. Preferences are changed
 * through their own change listeners and then stored. back() finishes Preferences, hands its
 * result back to the game and runs the main looper, after which the tests read settings, view
 * visibility, button positions or dialog contents.
 */
package com.game.good.scopone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Options: the settings screen opened from the game, and what is in force back in the game.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * JUnit makes a new instance for each test method, so each test starts from its own activity.
	 */
	GeneralActivity game = Robolectric.buildActivity(GeneralActivity.class).setup().get();
	/**
	 * Set by openOptions() and reused by back() to match the result to its request, so back()
	 * needs an earlier openOptions().
	 */
	Intent intent;

	Preferences openOptions() {
		game.main.vPanel.clickMenu(GeneralPanelView.MENU_OPTIONS);
		// The game has to have started Preferences for a result; this reads the next such start.
		intent = shadowOf(game).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Preferences.class, intent).setup().get();
	}

	/**
	 * Changes a preference as a person would: through its listener, then stored.
	 */
	static boolean change(Preferences prefs, String key, Object value) {
		Preference p = prefs.getPreference(key);
		Preference.OnPreferenceChangeListener listener = p.getOnPreferenceChangeListener();
		// A listener that refuses the value stops the change before anything is stored and makes
		// this return false, as the blank player name " " does below. With no listener the value
		// is always stored.
		if (listener != null && !listener.onPreferenceChange(p, value)) {
			return false;
		}
		// Text and list preferences need a String value; any other preference is cast to
		// CheckBoxPreference and needs a Boolean, so a value of the wrong type throws
		// ClassCastException.
		if (p instanceof EditTextPreference) {
			((EditTextPreference)p).setText((String)value);
		} else if (p instanceof ListPreference) {
			((ListPreference)p).setValue((String)value);
		} else {
			((CheckBoxPreference)p).setChecked((Boolean)value);
		}
		return true;
	}

	void back(Preferences prefs) {
		// finish() fixes the result code and intent that the shadow reads next; receiveResult then
		// delivers them to the game as the result of the request.
		prefs.finish();
		ShadowActivity result = shadowOf(prefs);
		shadowOf(game).receiveResult(intent, result.getResultCode(), result.getResultIntent());
		// Runs whatever the game posted while handling the result before the test reads its state.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void ruleAndDisplaySettingAreInForceBackInTheGame() {
		Preferences prefs = openOptions();
		// The scoring list value "5" should come back as a net scoring of 5; the title_bar change
		// should hide the title bar.
		assertEquals(true, change(prefs, "scoring", "5"));
		assertEquals(false, change(prefs, "player_name", " "));
		assertEquals(true, change(prefs, "title_bar", false));
		back(prefs);
		assertEquals(5, game.main.settings.getNetScoring());
		assertEquals(View.GONE, game.titleBar.getVisibility());
	}

	@Test
	public void buttonsAtTheBottomMoveTheTableUp() {
		Preferences prefs = openOptions();
		// With the buttons at the bottom, getAddY() should be 0 and, after one draw, the Quit
		// button should lie below half the height.
		change(prefs, "button_position", "2");
		back(prefs);
		assertEquals(0, game.main.getAddY());
		game.main.vPanel.draw(new Canvas());
		DrawBitmap quit = game.main.vPanel.menuArea[GeneralPanelView.MENU_QUIT];
		assertEquals(true, quit.getPosY() > game.main.getHeight() / 2);
	}

	@Test
	public void statisticsDialogCountsTheGamesPlayed() {
		// One won game in first place is stored before Options opens, so the statistics dialog
		// should show "1" for first places.
		GameStatsData data = new GameStatsData();
		data.setGameTypeID(game.main.stats.getGameTypeID(game.main.settings));
		data.setRank(1);
		data.setWinner(true);
		game.main.stats.setGameStatsData(data);
		game.main.stats.save();
		Preferences prefs = openOptions();
		// Calls the click handler directly with the games_played preference; the dialog it shows
		// is the latest one.
		prefs.setPreferenceClickEvent(prefs.getPreference("games_played"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1", ((TextView)dialog.findViewById(R.id.stats_first)).getText().toString());
	}

	/**
	 * The Primiera screen, which the click handler also sees, opens with its ten values.
	 */
	@Test
	public void primieraScreenOpensItsValues() {
		Preferences prefs = openOptions();
		// The preference tree comes from the fragment placed in android.R.id.content.
		PreferenceScreen root = ((PreferenceFragment)prefs.getFragmentManager().findFragmentById(android.R.id.content))
				.getPreferenceScreen();
		String title = prefs.getString(R.string.p_subcategory_primiera);
		// Looks for the Primiera entry by its title in the root list; if no entry matches, the
		// loop ends in the AssertionError below.
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			Preference p = (Preference)root.getRootAdapter().getItem(i);
			if (title.equals(String.valueOf(p.getTitle()))) {
				// Clicking its index opens the nested screen as a dialog, whose list should hold
				// 10 entries.
				root.onItemClick(null, null, i, 0);
				PreferenceScreen primiera = (PreferenceScreen)p;
				assertEquals(true, primiera.getDialog().isShowing());
				assertEquals(10, primiera.getRootAdapter().getCount());
				return;
			}
		}
		throw new AssertionError("no Primiera screen");
	}

	/**
	 * After the restart, Options, the Rules dialog and the score dialog read in the chosen
	 * language.
	 */
	@Test
	public void languageChangeRestartsInItalianOrJapanese() {
		// Each row holds the language list value, the expected game.language, and the expected
		// titles of the scoring preference, the Rules dialog and the score dialog.
		String[][] languages = {{"4", "it", "Punti per vincere", "Regole", "Punteggio"},
			{"3", "ja", "勝利点", "ルール", "スコア"}};
		for (String[] language : languages) {
			Preferences prefs = openOptions();
			change(prefs, "language", language[0]);
			back(prefs);
			// A new activity stands for the restart and replaces game, so the next openOptions()
			// and the Japanese pass start from the Italian game.
			game = Robolectric.buildActivity(GeneralActivity.class).setup().get();
			assertEquals(language[1], game.language);
			assertEquals(language[2], String.valueOf(openOptions().getPreference("scoring").getTitle()));
			game.main.vPanel.clickRules();
			assertEquals(language[3], String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			game.main.vPanel.showScoreDialog();
			assertEquals(language[4], String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		}
	}
}
