/*
 * Hosts the game's settings screen. It loads the preference hierarchy from R.xml.preferences,
 * either directly into the activity below API 11 or into the nested MyPreferenceFragment. It then
 * wires change listeners that validate typed numbers and link dependent options, such as
 * difficulty presets to per-seat AI levels. setSummary copies each stored value into its row and
 * its parent screen row, and reruns the linking helpers so enabled states match the stored
 * choices; it runs again on every shared preference change while the screen is resumed. Logged
 * results and win statistics appear in dialogs, and replay and restart requests reach the caller
 * as extras on a result intent filled in before finish().
 */
package com.game.good.scopone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Class to preference acticity.
 */
public class Preferences extends PreferenceActivity implements OnSharedPreferenceChangeListener {
	/** intent */
	Intent intent;
	/** log */
	GameLog log;
	/** statistics */
	GameStats stats;
	/** log item string */
	String[] logItems;
	/** log value */
	String[] logValues;
	/** file to view logged data */
	String logFileName;

	/**
	 * Called when first creating the activity
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The locale is switched before any preference or dialog text is loaded, so the resource
		// strings read later resolve in the chosen language.
		setLanguage(this);
		// The log and statistics helpers are created per activity instance and are used by the
		// dialogs and by the summary pass.
		log = new GameLog(this);
		stats = new GameStats(this);
		// Cleared so showDialogLog knows the log list has not yet been loaded for this instance.
		logItems = null;
		logValues = null;
		logFileName = null;

		// Below API 11 the deprecated activity methods build the screen at once, so listeners and
		// summaries can be wired here. From API 11 on, that wiring waits for the fragment's
		// onActivityCreated, when the fragment can be found through getPreference.
		if (Build.VERSION.SDK_INT < 11) {
			addPreferencesFromResource(R.xml.preferences);
			setEventListener();
			setSummary();
		} else {
			MyPreferenceFragment fragment = new MyPreferenceFragment();
			// The host must be set before the commit. The fragment calls back into it for
			// listeners, summaries and clicks, and skips the wiring when it has no host.
			fragment.setPreferences(this);
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
		// Runs last so the result intent exists before any handler or replay dialog writes extras
		// into it.
		setIntent();
	}

	/**
	 * onResume event
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		// From API 11 the fragment registers itself in its own onResume, so the activity only
		// listens on the old path. onPause removes this same registration.
		if (Build.VERSION.SDK_INT < 11) {
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * onPause event
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();

		if (Build.VERSION.SDK_INT < 11) {
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * Set event listener
	 */
	void setEventListener() {
		((ListPreference) getPreference("difficulty")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			// Each listener runs before the new value is stored: returning true lets Android
			// persist it, and false rejects the edit. The helpers can therefore still read the old
			// value through getValue(), which they use to tell a real change from a repeat of the
			// current value.
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Rewrites the three per-seat AI levels from the chosen difficulty and sets
				// whether they can be edited.
				return setDifficulty(String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("ai_level_w")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Per-seat edits are remembered only while the difficulty is custom; see
				// changeAILevel.
				return changeAILevel(GameEngine.PLAYER_W, String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("ai_level_n")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeAILevel(GameEngine.PLAYER_N, String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("ai_level_e")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeAILevel(GameEngine.PLAYER_E, String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("net_ai_level")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Same linking as for difficulty, applied to the network AI seat levels.
				return setNetAILevel(String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("net_ai_level_w")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeNetAILevel(GameEngine.PLAYER_W, String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("net_ai_level_n")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeNetAILevel(GameEngine.PLAYER_N, String.valueOf(newValue));
			}
		});
		((ListPreference) getPreference("net_ai_level_e")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeNetAILevel(GameEngine.PLAYER_E, String.valueOf(newValue));
			}
		});
		((EditTextPreference) getPreference("player_name")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Names only need to be non-blank: with numberOnly false, any other text is
				// accepted.
				return changeValue(preference, newValue, false, false);
			}
		});
		((EditTextPreference) getPreference("ai_name_w")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, false, false);
			}
		});
		((EditTextPreference) getPreference("ai_name_n")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, false, false);
			}
		});
		((EditTextPreference) getPreference("ai_name_e")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, false, false);
			}
		});
		((EditTextPreference) getPreference("player_name_size")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Must be a positive integer; zero is rejected because checkZero is false.
				return changeValue(preference, newValue, true, false);
			}
		});
		((ListPreference) getPreference("first_dealer")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Accepts every choice without side effects.
				return setFirstDealer(String.valueOf(newValue));
			}
		});
		((EditTextPreference) getPreference("scoring")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A non-negative integer without leading zeros, so 0 passes but 00 or 05 does not.
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_ace")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_two")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_three")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_four")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_five")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_six")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_seven")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_jack")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_queen")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("primiera_king")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});
		((CheckBoxPreference) getPreference("scopa_dassi")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// The checkbox value arrives as an Object. Turning it into text and parsing it
				// back yields the flag that enables or disables the two scopa dassi lists.
				return setScopaDassi(Boolean.parseBoolean(String.valueOf(newValue)));
			}
		});

		((ListPreference) getPreference("animation")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Changing the speed preset rewrites the animation rate, and the rate stays
				// editable only for the custom preset.
				return setAnimation(String.valueOf(newValue));
			}
		});
		((EditTextPreference) getPreference("animation_rate")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Accepted only if it is an integer inside the inclusive bounds stored as string
				// resources.
				return changeValueRange(preference, newValue, R.string.pd_animation_rate_min, R.string.pd_animation_rate_max);
			}
		});
		((EditTextPreference) getPreference("animation_play")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Animation play time accepts zero or any positive integer without leading zeros.
				return changeValue(preference, newValue, true, true);
			}
		});
		((EditTextPreference) getPreference("frame_rate")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Frame rate must be a positive integer, so zero is refused.
				return changeValue(preference, newValue, true, false);
			}
		});

		((ListPreference) getPreference("background")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A preset colour fills in the red, green and blue fields, which are editable only
				// for the custom choice.
				return setBackground(String.valueOf(newValue));
			}
		});
		((EditTextPreference) getPreference("bg_color_red")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Each colour component is checked against its own bounds read from resources.
				return changeValueRange(preference, newValue, R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max);
			}
		});
		((EditTextPreference) getPreference("bg_color_green")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max);
			}
		});
		((EditTextPreference) getPreference("bg_color_blue")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max);
			}
		});
		((EditTextPreference) getPreference("sound_volume")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Volume is bounded by its own minimum and maximum resources.
				return changeValueRange(preference, newValue, R.string.pd_sound_volume_min, R.string.pd_sound_volume_max);
			}
		});
		((EditTextPreference) getPreference("zoom_width")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Width and height share the same zoom bounds.
				return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
			}
		});
		((EditTextPreference) getPreference("zoom_height")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
			}
		});

		((EditTextPreference) getPreference("port")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Port is checked only as a non-negative integer without leading zeros.
				return changeValue(preference, newValue, true, true);
			}
		});

		((EditTextPreference) getPreference("log_size")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Log size accepts zero or any positive integer without leading zeros.
				return changeValue(preference, newValue, true, true);
			}
		});
		((ListPreference) getPreference("language")).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Marks the result so the caller knows to restart, then finish() is requested at
				// once. Returning true still persists the new language, so setLanguage picks it up
				// on the next start.
				intent.putExtra(GeneralActivity.INTENT_KEY_RESTART, true);

				finish();

				return true;
			}
		});
	}

	/**
	 * Set language
	 */
	static void setLanguage(Context context) {
		// The stored language is a numeric string with a resource default. Integer.parseInt throws
		// NumberFormatException if the stored value holds anything else.
		String DefaultLang = context.getResources().getString(R.string.pd_language);
		String valueStr = PreferenceManager.getDefaultSharedPreferences(context).getString("language", DefaultLang);
		// Starts from the device's system locale, not the app's current one, so the automatic
		// choice follows the phone setting.
		Locale locale = Resources.getSystem().getConfiguration().locale;

		switch (Integer.parseInt(valueStr)) {
		case GameSettings.LANGUAGE_AUTO: // System language
			// In automatic mode a Japanese or Italian system locale is reduced to the plain
			// language locale. Any other system locale, for example French, is kept as it is.
			if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
				locale = Locale.JAPANESE;
			} else if (locale.getLanguage().equals(Locale.ITALIAN.getLanguage())) {
				locale = Locale.ITALIAN;
			}
			break;
		case GameSettings.LANGUAGE_DEFAULT: // English
			locale = Locale.ENGLISH;
			break;
		case GameSettings.LANGUAGE_JAPANESE: // Japanese
			locale = Locale.JAPANESE;
			break;
		case GameSettings.LANGUAGE_ITALIANO: // Italian
			locale = Locale.ITALIAN;
			break;
		default:
			// An unknown setting leaves the current locale untouched through the null check below.
			locale = null;
			break;
		}
		if (locale == null) {
			return;
		}
		// Skips the configuration update when the default locale already has the wanted language.
		// For example, ITALIAN requested while the default is it_IT compares it with it and
		// returns.
		if (Locale.getDefault().getLanguage().equals(locale.getLanguage())) {
			return;
		}

		// Both the JVM default and the resources configuration are changed, so Locale-based
		// formatting and getString() agree on the language.
		Locale.setDefault(locale);
		Configuration config = context.getResources().getConfiguration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, null);
	}

	/**
	 * Set intent
	 */
	void setIntent() {
		// A fresh result intent is built on each create. Replay defaults to false, so the caller
		// does not start a replay unless the Replay button sets it.
		intent = new Intent();

		intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);

		// A caller can ask for a specific log to be shown at once by setting the replay flag and
		// the file name extras.
		Intent callerIntent = getIntent();
		if (callerIntent.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false)) {
			// The flag is cleared on the caller's intent object, so later reads of getIntent() in
			// this activity see no pending request.
			callerIntent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);

			// Loads the header list up front, so the list dialog opened by the Close button is
			// ready.
			loadLogHeaderList();
			showDialogLogData(callerIntent.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME));
		}

		// RESULT_OK is set with this intent object. The language and replay handlers add extras to
		// the same object before calling finish().
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * called when any one of prefernce's value is changed
	 */
	@SuppressWarnings("deprecation")
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// From API 11 the fragment's own listener refreshes the summaries instead.
		if (Build.VERSION.SDK_INT < 11) {
			setSummary();
		}
	}

	/**
	 * Clicks on plain rows such as reset, log and the statistics rows are routed here on the old
	 * API. On newer APIs the fragment receives them, and this method just returns true.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (Build.VERSION.SDK_INT < 11) {
			return setPreferenceClickEvent(preference);
		} else {
			return true;
		}
	}

	/**
	 * Dispatches by key to the dialog for that row. Every path returns true, reporting the click
	 * as handled, and keys not listed fall through with no action.
	 */
	public boolean setPreferenceClickEvent(Preference preference) {
		if (preference.getKey().equals("reset")) {
			showDialogReset(); // reset
		} else if (preference.getKey().equals("log")) {
			showDialogLog();
		} else if (preference.getKey().equals("games_played")) {
			showDialogGamesPlayed();
		} else if (preference.getKey().equals("games_won")) {
			showDialogGamesWon();
		}

		return true;
	}

	/**
	 * Show dialog to reset shared preferences
	 */
	void showDialogReset() {
		// Non-cancelable, so the user has to choose. Only Yes runs resetSettings; No just closes
		// the dialog.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.p_reset)
				.setMessage(R.string.msg_reset).setCancelable(false)
				.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						resetSettings();
					}
				}).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Show dialog to load log
	 */
	void showDialogLog() {
		// The list is loaded once per activity instance and then reused from the fields.
		if (logItems == null) {
			loadLogHeaderList();
		}

		new AlertDialog.Builder(this).setTitle(R.string.p_log)
				.setCancelable(false)
				.setItems(logItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The clicked index maps straight into logValues, because
						// loadLogHeaderList fills both arrays at the same positions.
						showDialogLogData(logValues[item]);
					}
				}).setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// empty function
					}
				}).show();
	}

	/**
	 * showDialogLogData event
	 * @param str file name
	 */
	void showDialogLogData(String str) {
		int id = R.layout.score_final;
		View vw;
		TableLayout tblGameScore;
		// Returns without showing anything when the log lookup yields null.
		GameLogData logData = log.getGameLogData(str);
		int[] seatList;
		int i;

		if (logData == null) {
			return;
		}
		// Kept in a field so the Replay button can pass the file name when it is pressed.
		logFileName = str;

		vw = LayoutInflater.from(this).inflate(id, (ViewGroup) findViewById(R.id.layout_root));
		tblGameScore = (TableLayout) vw.findViewById(R.id.table_score);

		// One row per game player from CommonGame. Each value goes into views whose IDs are built
		// from the item name and that player's layout suffix.
		seatList = CommonGame.getGamePlayerList();
		for (i = 0; i < seatList.length; i++) {
			int player = seatList[i];

			((TextView) (getViewByPlayer(vw, "name", player))).setText(getGamePlayerName(logData, player));
			((TextView) (getViewByPlayer(vw, "total", player))).setText(logData.getScore(player));
			((TextView) (getViewByPlayer(vw, "rank", player))).setText(getRankString(logData.getRank(player)));
			((TextView) (getViewByPlayer(vw, "winner", player))).setText(getWinnerString(logData.getWinner(player)));
		}

		// The dialog title is the date stored in the log data.
		new AlertDialog.Builder(this).setView(vw).setTitle(logData.getDate()).setCancelable(false)
				.setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Close goes back to the log list instead of the settings screen.
						showDialogLog();
					}
				}).setNegativeButton(R.string.str_replay, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Replay stores the flag and the saved file name in the result intent and
						// closes, handing the replay to the caller.
						intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
						intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, logFileName);

						finish();
					}
				}).show();
	}

	/**
	 * Get game player's name
	 * @param logData log data
	 * @param player player's seat index
	 * @return player's name string
	 */
	String getGamePlayerName(GameLogData logData, int player) {
		String name, name2;

		// Player 0 shows the S and N seat names and player 1 the W and E names, one per line. Any
		// other index yields only the newline between two empty strings.
		name = "";
		name2 = "";
		if (player == 0) {
			name = logData.getName(GameEngine.PLAYER_S);
			name2 = logData.getName(GameEngine.PLAYER_N);
		} else if (player == 1) {
			name = logData.getName(GameEngine.PLAYER_W);
			name2 = logData.getName(GameEngine.PLAYER_E);
		}

		return name + "\n" + name2;
	}

	/**
	 * Load game head data
	 */
	void loadLogHeaderList() {
		int i;
		ArrayList<GameLogHeader> logList;

		logList = log.getGameLogHeaderList();
		logItems = new String[logList.size()];
		logValues = new String[logItems.length];

		// Entries are written in reverse order. With three headers, header 0 lands at slot 2 and
		// header 2 at slot 0, so the list shows the source order backwards.
		for (i = 0; i < logItems.length; i++) {
			GameLogHeader header = logList.get(i);
			String str;

			// A winning game is labelled with the winner text, any other game with its rank text;
			// the label follows the date after a space.
			if (header.getWinner()) {
				str = getWinnerString(true);
			} else {
				str = getRankString(header.getRank());
			}
			logItems[(logItems.length - i - 1)] = header.getDate() + " " + str;
			logValues[(logItems.length - i - 1)] = header.getFileName();
		}
	}

	/**
	 * get log text string
	 * @return log text
	 */
	String getLogTextString() {
		// Used as the summary of the log row: the date of the last logged game, or an empty string
		// when no header is returned.
		GameLogHeader header = log.getGameLogHeaderLastData();

		if (header == null) {
			return "";
		}

		return header.getDate();
	}

	/**
	 * Show dialog to show game playes count
	 */
	void showDialogGamesPlayed() {
		int id = R.layout.stats_games1;
		View vw;
		long[] rankList;
		long total;
		// Counts are for the opponent and difficulty currently stored, not for every game type.
		int gameTypeID = getGameTypeIDForStats();

		// Slot 0 holds the first-place count and slot 1 the second-place count shown below.
		rankList = stats.getRank(gameTypeID);
		total = stats.getTotal(gameTypeID);

		vw = LayoutInflater.from(this).inflate(id, (ViewGroup) findViewById(R.id.layout_root));
		((TextView) vw.findViewById(R.id.stats_first)).setText(String.valueOf(rankList[0]));
		((TextView) vw.findViewById(R.id.stats_second)).setText(String.valueOf(rankList[1]));
		((TextView) vw.findViewById(R.id.stats_total)).setText(String.valueOf(total));

		new AlertDialog.Builder(this).setView(vw).setTitle("").setCancelable(false)
				.setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// empty function
					}
				}).show();
	}

	/**
	 * Show dialog to show games won
	 */
	void showDialogGamesWon() {
		int id = R.layout.stats_games2;
		View vw;
		int[] gameIDList;
		long wins, total;
		int winsRate, gameTypeID;

		vw = LayoutInflater.from(this).inflate(id, (ViewGroup) findViewById(R.id.layout_root));

		// Ten game types are shown, one per row. Their IDs are collected so the totals row can
		// cover all of them at once.
		gameIDList = new int[10];
		gameTypeID = stats.getGameTypeID(3, 0);
		setStatsGamesWon(vw, R.id.stats_difficulty_network, gameTypeID);
		gameIDList[0] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL1);
		setStatsGamesWon(vw, R.id.stats_difficulty_1, gameTypeID);
		gameIDList[1] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL2);
		setStatsGamesWon(vw, R.id.stats_difficulty_2, gameTypeID);
		gameIDList[2] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL3);
		setStatsGamesWon(vw, R.id.stats_difficulty_3, gameTypeID);
		gameIDList[3] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL4);
		setStatsGamesWon(vw, R.id.stats_difficulty_4, gameTypeID);
		gameIDList[4] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL5);
		setStatsGamesWon(vw, R.id.stats_difficulty_5, gameTypeID);
		gameIDList[5] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL6);
		setStatsGamesWon(vw, R.id.stats_difficulty_6, gameTypeID);
		gameIDList[6] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL7);
		setStatsGamesWon(vw, R.id.stats_difficulty_7, gameTypeID);
		gameIDList[7] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_RANDOM);
		setStatsGamesWon(vw, R.id.stats_difficulty_random, gameTypeID);
		gameIDList[8] = gameTypeID;
		gameTypeID = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_CUSTOM);
		setStatsGamesWon(vw, R.id.stats_difficulty_custom, gameTypeID);
		gameIDList[9] = gameTypeID;

		// The totals row uses the same wins/total (rate%) format as each difficulty row, computed
		// over all ten IDs.
		wins = stats.getWins(gameIDList);
		total = stats.getTotal(gameIDList);
		winsRate = stats.getWinsRate(gameIDList);
		((TextView) vw.findViewById(R.id.stats_total)).setText(String.valueOf(wins) + "/" + String.valueOf(total) + " ("
				+ String.valueOf(winsRate) + "%)");

		new AlertDialog.Builder(this).setView(vw).setTitle("").setCancelable(false)
				.setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// empty function
					}
				}).show();
	}

	/**
	 * Set games won statistic
	 * @param vw View
	 * @param id item id
	 * @param gameTypeID game type ID
	 */
	void setStatsGamesWon(View vw, int id, int gameTypeID) {
		// Formats one row as wins/total (rate%). With 3 wins out of 10 and a rate of 30 from
		// stats, the text reads 3/10 (30%).
		long wins = stats.getWins(gameTypeID);
		long total = stats.getTotal(gameTypeID);
		int winsRate = stats.getWinsRate(gameTypeID);

		((TextView) vw.findViewById(id)).setText(String.valueOf(wins) + "/" + String.valueOf(total) + " ("
				+ String.valueOf(winsRate) + "%)");
	}

	/**
	 * Get rank of the player in string
	 * @param rank player rank
	 * @return rank string
	 */
	String getRankString(int rank) {
		String str;

		// Only ranks 1 and 2 have labels; any other rank gives an empty string.
		switch (rank) {
		case 1:
			str = getDefaultStringValue(R.string.str_first);
			break;
		case 2:
			str = getDefaultStringValue(R.string.str_second);
			break;
		default:
			str = "";
			break;
		}

		return str;
	}

	/**
	 * Get "winner" string
	 * @param b the player is whether winner or not
	 * @return "WINNER" string
	 */
	String getWinnerString(boolean b) {
		// Non-winners get an empty string, so the winner column stays blank.
		if (b) {
			return getDefaultStringValue(R.string.str_winner);
		}
		return "";
	}

	/**
	 * set preferences
	 */
	void setSummary() {
		// Refreshes every row summary from the stored values. It reruns the linking helpers with
		// those same values; each helper compares its argument with the stored value, so here it
		// only sets enabled states and leaves dependent values alone. Statistics are reloaded
		// first, so the games played and won rows at the end show current counts.
		ListPreference lp; // List preference
		EditTextPreference etp; //EditText preference
		CheckBoxPreference cbp; //CheckBox preference
		PreferenceScreen ps; // Preference screen

		//Statisticis
		stats.load();

		// type of opponent
		lp = (ListPreference) getPreference("opponent");
		// A list row shows the entry text of its selection, not the stored value.
		lp.setSummary(lp.getEntry());

		// the level of difficulty
		lp = (ListPreference) getPreference("difficulty");
		lp.setSummary(lp.getEntry());

		// Level of AI player
		lp = (ListPreference) getPreference("ai_level_w");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("ai_level_n");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("ai_level_e");
		lp.setSummary(lp.getEntry());

		// level of difficulty
		ps = (PreferenceScreen) getPreference("pre_difficulty");
		lp = (ListPreference) getPreference("difficulty");
		// Nested screens show a summary of their main child. Notifying the root adapter makes the
		// parent list redraw that row.
		ps.setSummary(lp.getEntry()); // get level of difficulty
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();
		// Called with the stored difficulty, so the per-seat levels keep their values and only
		// their enabled state is set.
		setDifficulty(lp.getValue());

		// player's name
		etp = (EditTextPreference) getPreference("player_name");
		etp.setSummary(etp.getText());

		// AI players' names
		etp = (EditTextPreference) getPreference("ai_name_w");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("ai_name_n");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("ai_name_e");
		etp.setSummary(etp.getText());

		// hide or show AI names
		cbp = (CheckBoxPreference) getPreference("showing_names");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_showing_names_show));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_showing_names_hide));
		}

		// player name size
		etp = (EditTextPreference) getPreference("player_name_size");
		etp.setSummary(etp.getText());

		// players' names
		ps = (PreferenceScreen) getPreference("pre_player_name");
		etp = (EditTextPreference) getPreference("player_name");
		ps.setSummary(etp.getText());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();

		// first dealer
		lp = (ListPreference) getPreference("first_dealer");
		lp.setSummary(lp.getEntry());

		// how to deal
		lp = (ListPreference) getPreference("deal");
		lp.setSummary(lp.getEntry());

		// scoring
		etp = (EditTextPreference) getPreference("scoring");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_ace");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_two");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_three");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_four");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_five");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_six");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_seven");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_jack");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_queen");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("primiera_king");
		etp.setSummary(etp.getText());

		// enable or disable "rebello"
		cbp = (CheckBoxPreference) getPreference("rebello");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_rebello_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_rebello_disable));
		}

		// enable or disable "napola"
		cbp = (CheckBoxPreference) getPreference("napola");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_napola_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_napola_disable));
		}

		// scopa "dassi"
		cbp = (CheckBoxPreference) getPreference("scopa_dassi");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_scopa_dassi_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_scopa_dassi_disable));
		}
		lp = (ListPreference) getPreference("scopa_dassi_ace");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("scopa_dassi_sweep");
		lp.setSummary(lp.getEntry());

		// enable or disable scoring "scopa "dassi"
		ps = (PreferenceScreen) getPreference("pre_scopa_dassi");
		cbp = (CheckBoxPreference) getPreference("scopa_dassi");
		// Copies the checkbox summary set just above, so this step must come after that update.
		ps.setSummary(cbp.getSummary());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();
		// Locks or unlocks the ace and sweep lists to match the stored checkbox.
		setScopaDassi(cbp.isChecked());

		// enable or disable "scopa di quindici"
		cbp = (CheckBoxPreference) getPreference("scopa_di_quindici");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_scopa_di_quindici_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_scopa_di_quindici_disable));
		}

		// "auto combination"
		cbp = (CheckBoxPreference) getPreference("auto_comb");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_auto_comb_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_auto_comb_disable));
		}

		// auto card sorting
		lp = (ListPreference) getPreference("auto_sort");
		lp.setSummary(lp.getEntry());

		// animation
		lp = (ListPreference) getPreference("animation");
		lp.setSummary(lp.getEntry());
		etp = (EditTextPreference) getPreference("animation_rate");
		// Numeric fields get a unit suffix: a rate of 100 shows as 100%, and the play time is
		// followed by the millisecond label.
		etp.setSummary(etp.getText() + "%");
		etp = (EditTextPreference) getPreference("animation_play");
		etp.setSummary(etp.getText() + getResources().getString(R.string.str_summary_msec));
		etp = (EditTextPreference) getPreference("frame_rate");
		etp.setSummary(etp.getText() + getResources().getString(R.string.str_summary_fps));
		// lp still refers to the animation list here, so the rate field's enabled state follows
		// the stored preset.
		setAnimation(lp.getValue());
		// easy animation
		ps = (PreferenceScreen) getPreference("pre_animation");
		lp = (ListPreference) getPreference("animation");
		ps.setSummary(lp.getEntry());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();

		// background
		lp = (ListPreference) getPreference("background");
		lp.setSummary(lp.getEntry());
		etp = (EditTextPreference) getPreference("bg_color_red");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("bg_color_green");
		etp.setSummary(etp.getText());
		etp = (EditTextPreference) getPreference("bg_color_blue");
		etp.setSummary(etp.getText());
		// easy background
		ps = (PreferenceScreen) getPreference("pre_bg");
		lp = (ListPreference) getPreference("background");
		ps.setSummary(lp.getEntry());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();
		// Sets whether the colour fields are editable for the stored background without rewriting
		// their values.
		setBackground(lp.getValue());

		// easy graphics
		ps = (PreferenceScreen) getPreference("pre_graphics");
		lp = (ListPreference) getPreference("background");
		ps.setSummary(lp.getEntry());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();

		// button
		lp = (ListPreference) getPreference("button_position");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("button_size");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("button_image");
		lp.setSummary(lp.getEntry());
		ListPreference lpPos = (ListPreference) getPreference("button_position");
		ListPreference lpSize = (ListPreference) getPreference("button_size");
		// The size and image rows are enabled unless the button position is the disabled option.
		setButton(lpPos.getValue());
		// easy button
		ps = (PreferenceScreen) getPreference("pre_button");
		// The button screen row shows the position alone when buttons are disabled, and otherwise
		// the position and size joined by the delimiter string.
		ps.setSummary(getSummaryButton(lpPos, lpSize));
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();

		// confirmation
		cbp = (CheckBoxPreference) getPreference("confirm");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_confirm_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_confirm_disable));
		}

		// game control
		lp = (ListPreference) getPreference("control");
		lp.setSummary(lp.getEntry());

		// card back
		lp = (ListPreference) getPreference("card_back");
		lp.setSummary(lp.getEntry());

		// card face
		lp = (ListPreference) getPreference("card_face");
		lp.setSummary(lp.getEntry());

		// score image
		lp = (ListPreference) getPreference("score_image");
		lp.setSummary(lp.getEntry());

		// graphics quality
		lp = (ListPreference) getPreference("graphics_quality");
		lp.setSummary(lp.getEntry());

		// enable or disable "save"
		cbp = (CheckBoxPreference) getPreference("save");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_save_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_save_disable));
		}

		// screen orientation
		lp = (ListPreference) getPreference("screen_orientation");
		lp.setSummary(lp.getEntry());

		// screen size
		lp = (ListPreference) getPreference("screen_size");
		lp.setSummary(lp.getEntry());

		// sound
		cbp = (CheckBoxPreference) getPreference("sound");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_sound_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_sound_disable));
		}
		etp = (EditTextPreference) getPreference("sound_volume");
		etp.setSummary(etp.getText() + "%");
		// easy sound
		ps = (PreferenceScreen) getPreference("pre_sound");
		cbp = (CheckBoxPreference) getPreference("sound");
		if (cbp.isChecked()) {
			ps.setSummary(getResources().getString(R.string.p_sound_enable));
		} else {
			ps.setSummary(getResources().getString(R.string.p_sound_disable));
		}
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();
		// The volume row is editable only while sound is on.
		setSound(cbp.isChecked());

		// enable or disable title bar
		cbp = (CheckBoxPreference) getPreference("title_bar");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_title_bar_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_title_bar_disable));
		}

		// theme
		lp = (ListPreference) getPreference("theme");
		lp.setSummary(lp.getEntry());
		// easy display
		ps = (PreferenceScreen) getPreference("pre_display");
		ps.setSummary(lp.getEntry());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();

		// enable or disable full screan
		cbp = (CheckBoxPreference) getPreference("full_screen");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_full_screen_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_full_screen_disable));
		}

		// zoom
		lp = (ListPreference) getPreference("zoom");
		lp.setSummary(lp.getEntry());
		etp = (EditTextPreference) getPreference("zoom_width");
		etp.setSummary(etp.getText() + "%");
		etp = (EditTextPreference) getPreference("zoom_height");
		etp.setSummary(etp.getText() + "%");
		cbp = (CheckBoxPreference) getPreference("zoom_stretch");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_zoom_stretch_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_zoom_stretch_disable));
		}
		// easy screen
		ps = (PreferenceScreen) getPreference("pre_zoom");
		lp = (ListPreference) getPreference("zoom");
		ps.setSummary(lp.getEntry());
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();
		// Zoom width, height and stretch become editable for the custom zoom and are locked for
		// the disable and stretch choices.
		setZoom(lp.getValue());

		// level of network AI players
		lp = (ListPreference) getPreference("net_ai_level");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("net_ai_level_w");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("net_ai_level_n");
		lp.setSummary(lp.getEntry());
		lp = (ListPreference) getPreference("net_ai_level_e");
		lp.setSummary(lp.getEntry());
		// level of network AI players
		ps = (PreferenceScreen) getPreference("pre_net_ai_level");
		lp = (ListPreference) getPreference("net_ai_level");
		ps.setSummary(lp.getEntry()); // get level of network AI players
		((BaseAdapter) ps.getRootAdapter()).notifyDataSetChanged();
		// Same stored-value pass for the network AI levels.
		setNetAILevel(lp.getValue());

		// enable or disable "turning on"
		cbp = (CheckBoxPreference) getPreference("turning_on");
		if (cbp.isChecked()) {
			cbp.setSummary(getResources().getString(R.string.p_turning_on_enable));
		} else {
			cbp.setSummary(getResources().getString(R.string.p_turning_on_disable));
		}
		// discoverable
		lp = (ListPreference) getPreference("discoverable");
		lp.setSummary(lp.getEntry());
		// port
		etp = (EditTextPreference) getPreference("port");
		etp.setSummary(etp.getText());
		// online name
		etp = (EditTextPreference) getPreference("online_name");
		etp.setSummary(etp.getText());

		// language
		lp = (ListPreference) getPreference("language");
		lp.setSummary(lp.getEntry());

		// logs
		String text = getLogTextString();
		// The log row summary is the date of the latest logged game.
		ps = (PreferenceScreen) getPreference("log");
		ps.setSummary(text);
		etp = (EditTextPreference) getPreference("log_size");
		etp.setSummary(etp.getText());

		// games played, won.
		String text1, text2;
		// Played and won counts follow the current opponent and difficulty. The won row adds the
		// rate in brackets, for example 4 (40%).
		int gameTypeID = getGameTypeIDForStats();
		text1 = String.valueOf(stats.getTotal(gameTypeID));
		text2 = String.valueOf(stats.getWins(gameTypeID));
		((PreferenceScreen) getPreference("games_played")).setSummary(text1);
		((PreferenceScreen) getPreference("games_won")).setSummary(text2 + " (" + stats.getWinsRate(gameTypeID) + "%)");

		// Refresh preferences data
		getListView().invalidateViews();
	}

	/**
	 * Get summary button style
	 * @param lpPos ListPreference position
	 * @param lpSize ListPreference size
	 * @return button style
	 */
	String getSummaryButton(ListPreference lpPos, ListPreference lpSize) {
		String str;

		// Integer.parseInt needs a numeric stored position.
		if (Integer.parseInt(lpPos.getValue()) == GameSettings.BUTTON_POSITION_DISABLE) {
			str = (String) lpPos.getEntry();
		} else {
			String c;

			c = getResources().getString(R.string.str_summary_delimiter);
			str = (String) lpPos.getEntry() + c + (String) lpSize.getEntry();
		}

		return str;
	}

	/**
	 * get game type ID for statistics
	 * @return game type ID
	 */
	int getGameTypeIDForStats() {
		// Stored values are strings, so both are parsed, with their resource defaults, before
		// stats is asked for the matching ID.
		int opponent = getIntegerPreference("opponent", R.string.pd_opponent);
		int difficulty = getIntegerPreference("difficulty", R.string.pd_difficulty);

		return stats.getGameTypeID(opponent, difficulty);
	}

	/**
	 * Get integer preference
	 * @param key string key
	 * @param id value ID
	 * @return integer value
	 */
	int getIntegerPreference(String key, int id) {
		String defaultValue = getResources().getString(id);

		// The resource default is used only when the key has never been stored. The result is
		// parsed, so non-numeric text throws NumberFormatException.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(key, defaultValue));
	}

	/**
	 * Set difficulty level
	 * @param value value string
	 * @return true, if successful
	 */
	boolean setDifficulty(String value) {
		// Called from the listener with a value not yet stored, and from setSummary with the
		// stored one. Comparing against the current list value tells the two apart, so presets are
		// written only on a real change.
		int difficulty = Integer.parseInt(value);
		int oldDifficulty = Integer
				.parseInt(((ListPreference) getPreference("difficulty")).getValue());
		ListPreference lpLevelW, lpLevelN, lpLevelE;
		String levelW, levelN, levelE;

		lpLevelW = (ListPreference) getPreference("ai_level_w");
		lpLevelN = (ListPreference) getPreference("ai_level_n");
		lpLevelE = (ListPreference) getPreference("ai_level_e");
		// 9: custom difficulty
		if (value.equals(String.valueOf(GameSettings.DIFFICULTY_CUSTOM))) {
			// Switching into custom restores the last custom levels saved for each seat, with the
			// resource defaults for seats never saved.
			if (difficulty != oldDifficulty) {
				levelW = GameSettings.getSysprefString(this, "custom_ai_level_w",
						getDefaultStringValue(R.string.pd_ai_level_w));
				levelN = GameSettings.getSysprefString(this, "custom_ai_level_n",
						getDefaultStringValue(R.string.pd_ai_level_n));
				levelE = GameSettings.getSysprefString(this, "custom_ai_level_e",
						getDefaultStringValue(R.string.pd_ai_level_e));

				// ListPreference.setValue persists the value without calling the change listener,
				// so changeAILevel does not run for these writes.
				lpLevelW.setValue(levelW);
				lpLevelN.setValue(levelN);
				lpLevelE.setValue(levelE);
			}
			// Custom difficulty is the only case where the seats can be edited by hand.
			lpLevelW.setEnabled(true);
			lpLevelN.setEnabled(true);
			lpLevelE.setEnabled(true);
		} else {
			if (difficulty != oldDifficulty) {
				if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL1))) {
					// Each preset fixes the W, N and E levels. For example, level 1 gives W
					// AI_LEVEL1, N AI_LEVEL3 and E AI_LEVEL1, and random puts AI_LEVELX on every
					// seat.
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL1));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL3));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL1));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL2))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL1));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL2));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL1));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL3))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL1));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL1));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL1));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL4))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL2));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL2));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL2));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL5))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL3));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL3));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL3));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL6))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL3));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL2));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL3));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_LEVEL7))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVEL3));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVEL1));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVEL3));
				} else if (value.equals(String.valueOf(GameSettings.DIFFICULTY_RANDOM))) {
					lpLevelW.setValue(String.valueOf(GameSettings.AI_LEVELX));
					lpLevelN.setValue(String.valueOf(GameSettings.AI_LEVELX));
					lpLevelE.setValue(String.valueOf(GameSettings.AI_LEVELX));
				}
			}
			// Outside custom, the seat lists are locked. A value matching none of the presets
			// locks them without rewriting their values.
			lpLevelW.setEnabled(false);
			lpLevelN.setEnabled(false);
			lpLevelE.setEnabled(false);
		}

		return true;
	}

	/**
	 * Change AI player's level
	 * @param seat seat position
	 * @param level AI level
	 * @return true, if successful
	 */
	boolean changeAILevel(int seat, String level) {
		ListPreference lp = (ListPreference) getPreference("difficulty");

		// Edits are saved to the custom store only while custom is the stored difficulty, so the
		// custom levels survive a switch to a preset and back.
		if (lp.getValue().equals(String.valueOf(GameSettings.DIFFICULTY_CUSTOM))) {
			if (seat == GameEngine.PLAYER_W) {
				GameSettings.putSysprefString(this, "custom_ai_level_w", level);
			} else if (seat == GameEngine.PLAYER_N) {
				GameSettings.putSysprefString(this, "custom_ai_level_n", level);
			} else if (seat == GameEngine.PLAYER_E) {
				GameSettings.putSysprefString(this, "custom_ai_level_e", level);
			}
		}

		// Every value is accepted and then stored by Android.
		return true;
	}

	/**
	 * reset custom AI player's level
	 */
	void resetCustomAILevel() {
		// Restores the custom store to the resource defaults; resetSettings calls this after
		// resetting the visible lists.
		GameSettings.putSysprefString(this, "custom_ai_level_w",
				getDefaultStringValue(R.string.pd_ai_level_w));
		GameSettings.putSysprefString(this, "custom_ai_level_n",
				getDefaultStringValue(R.string.pd_ai_level_n));
		GameSettings.putSysprefString(this, "custom_ai_level_e",
				getDefaultStringValue(R.string.pd_ai_level_e));
	}

	/**
	 * Set network AI level
	 * @param value value string
	 * @return true, if successful
	 */
	boolean setNetAILevel(String value) {
		// Mirrors setDifficulty for the network AI. The stored value is compared to detect a real
		// change, and all three seats share one level except in custom mode.
		int level = Integer.parseInt(value);
		int oldLevel = Integer
				.parseInt(((ListPreference) getPreference("net_ai_level")).getValue());
		ListPreference lpLevelW, lpLevelN, lpLevelE;
		String levelW, levelN, levelE;

		lpLevelW = (ListPreference) getPreference("net_ai_level_w");
		lpLevelN = (ListPreference) getPreference("net_ai_level_n");
		lpLevelE = (ListPreference) getPreference("net_ai_level_e");
		// 5: custom network AI level
		if (value.equals(String.valueOf(GameSettings.NET_AI_CUSTOM))) {
			// Entering custom reloads the saved custom network levels, defaulting to the same
			// per-seat resource defaults as the offline AI.
			if (level != oldLevel) {
				levelW = GameSettings.getSysprefString(this, "custom_net_ai_level_w",
						getDefaultStringValue(R.string.pd_ai_level_w));
				levelN = GameSettings.getSysprefString(this, "custom_net_ai_level_n",
						getDefaultStringValue(R.string.pd_ai_level_n));
				levelE = GameSettings.getSysprefString(this, "custom_net_ai_level_e",
						getDefaultStringValue(R.string.pd_ai_level_e));

				lpLevelW.setValue(levelW);
				lpLevelN.setValue(levelN);
				lpLevelE.setValue(levelE);
			}
			lpLevelW.setEnabled(true);
			lpLevelN.setEnabled(true);
			lpLevelE.setEnabled(true);
		} else {
			if (level != oldLevel) {
				int aiLevel;

				if (value.equals(String.valueOf(GameSettings.NET_AI_LEVEL1))) {
					aiLevel = GameSettings.AI_LEVEL1;
				} else if (value.equals(String.valueOf(GameSettings.NET_AI_LEVEL2))) {
					aiLevel = GameSettings.AI_LEVEL2;
				} else if (value.equals(String.valueOf(GameSettings.NET_AI_LEVEL3))) {
					aiLevel = GameSettings.AI_LEVEL3;
				} else if (value.equals(String.valueOf(GameSettings.NET_AI_RANDOM))) {
					aiLevel = GameSettings.AI_LEVELX;
				} else {
					// A value matching none of the listed presets writes level 0 to every seat.
					aiLevel = 0;
				}

				// Each seat receives the same level; for example, NET_AI_LEVEL2 puts AI_LEVEL2 on
				// W, N and E.
				lpLevelW.setValue(String.valueOf(aiLevel));
				lpLevelN.setValue(String.valueOf(aiLevel));
				lpLevelE.setValue(String.valueOf(aiLevel));
			}
			// Outside custom the network seat lists are locked.
			lpLevelW.setEnabled(false);
			lpLevelN.setEnabled(false);
			lpLevelE.setEnabled(false);
		}

		return true;
	}

	/**
	 * Change network AI player's level
	 * @param seat seat position
	 * @param level AI level
	 * @return true, if successful
	 */
	boolean changeNetAILevel(int seat, String level) {
		ListPreference lp = (ListPreference) getPreference("net_ai_level");

		// Stored to the custom network store only while the custom network level is selected.
		if (lp.getValue().equals(String.valueOf(GameSettings.NET_AI_CUSTOM))) {
			if (seat == GameEngine.PLAYER_W) {
				GameSettings.putSysprefString(this, "custom_net_ai_level_w", level);
			} else if (seat == GameEngine.PLAYER_N) {
				GameSettings.putSysprefString(this, "custom_net_ai_level_n", level);
			} else if (seat == GameEngine.PLAYER_E) {
				GameSettings.putSysprefString(this, "custom_net_ai_level_e", level);
			}
		}

		return true;
	}

	/**
	 * reset custom network AI player's level
	 */
	void resetCustomNetAILevel() {
		GameSettings.putSysprefString(this, "custom_net_ai_level_w",
				getDefaultStringValue(R.string.pd_ai_level_w));
		GameSettings.putSysprefString(this, "custom_net_ai_level_n",
				getDefaultStringValue(R.string.pd_ai_level_n));
		GameSettings.putSysprefString(this, "custom_net_ai_level_e",
				getDefaultStringValue(R.string.pd_ai_level_e));
	}

	/**
	 * Set scopa dassi
	 * @param enabled enabled or disabled
	 * @return true, if successful
	 */
	boolean setScopaDassi(boolean enabled) {
		ListPreference lpAce, lpSweep;

		lpAce = (ListPreference) getPreference("scopa_dassi_ace");
		lpSweep = (ListPreference) getPreference("scopa_dassi_sweep");

		// The ace and sweep options follow the scopa dassi checkbox.
		if (enabled) {
			lpAce.setEnabled(true);
			lpSweep.setEnabled(true);
		} else {
			lpAce.setEnabled(false);
			lpSweep.setEnabled(false);
		}

		return true;
	}

	/**
	 * Set animation
	 * @param value animation
	 * @return true, if successful
	 */
	boolean setAnimation(String value) {
		// The preset is compared with the stored animation value, so the rate is rewritten only
		// when the preset really changes. A call from setSummary with the stored value leaves a
		// custom rate in place.
		int level = Integer.parseInt(value);
		EditTextPreference rate = (EditTextPreference) getPreference("animation_rate");

		if (level != Integer.parseInt(((ListPreference) getPreference("animation")).getValue())) {
			if (value.equals(String.valueOf(GameSettings.ANIMATION_VERY_SLOW))) {
				// Preset rates in percent are: very slow 150, slow 125, medium 100, fast 50, very
				// fast 25 and disabled 0; custom keeps the current text. setText persists without
				// running the range check in changeValueRange.
				rate.setText(String.valueOf(150));
			} else if (value.equals(String.valueOf(GameSettings.ANIMATION_SLOW))) {
				rate.setText(String.valueOf(125));
			} else if (value.equals(String.valueOf(GameSettings.ANIMATION_MEDIUM))) {
				rate.setText(String.valueOf(100));
			} else if (value.equals(String.valueOf(GameSettings.ANIMATION_FAST))) {
				rate.setText(String.valueOf(50));
			} else if (value.equals(String.valueOf(GameSettings.ANIMATION_VERY_FAST))) {
				rate.setText(String.valueOf(25));
			} else if (value.equals(String.valueOf(GameSettings.ANIMATION_DISABLE))) {
				rate.setText(String.valueOf(0));
			}
		}

		// 7: custom animation rate
		if (value.equals(String.valueOf(GameSettings.ANIMATION_CUSTOM))) {
			// Only the custom preset lets the user type a rate.
			rate.setEnabled(true);
		} else {
			rate.setEnabled(false);
		}

		return true;
	}

	/**
	 * Set background
	 * @param value background
	 * @return true, if successful
	 */
	boolean setBackground(String value) {
		// The ID from the list decides how the colour fields behave.
		int id = Integer.parseInt(value);
		EditTextPreference red = (EditTextPreference) getPreference("bg_color_red");
		EditTextPreference green = (EditTextPreference) getPreference("bg_color_green");
		EditTextPreference blue = (EditTextPreference) getPreference("bg_color_blue");

		// Any ID at or above BACKGROUND_IMAGE1 counts as an image, so the colour fields are locked
		// and keep their values.
		if (id >= GameSettings.BACKGROUND_IMAGE1) {
			red.setEnabled(false);
			green.setEnabled(false);
			blue.setEnabled(false);
		} else if (id == GameSettings.BACKGROUND_CUSTOM) {
			// Custom unlocks the three fields and keeps whatever values they hold.
			red.setEnabled(true);
			green.setEnabled(true);
			blue.setEnabled(true);
		} else {
			// The remaining IDs are preset colours. On a real change their components from
			// BackgroundColor are written into the fields, which are then locked.
			if (id != Integer.parseInt(((ListPreference) getPreference("background")).getValue())) {
				int r = BackgroundColor.getRed(id);
				int g = BackgroundColor.getGreen(id);
				int b = BackgroundColor.getBlue(id);

				red.setText(String.valueOf(r));
				green.setText(String.valueOf(g));
				blue.setText(String.valueOf(b));
			}
			red.setEnabled(false);
			green.setEnabled(false);
			blue.setEnabled(false);
		}

		return true;
	}

	/**
	 * Set button
	 * @param value button position
	 * @return true, if successful
	 */
	boolean setButton(String value) {
		ListPreference lpSize, lpImage;

		lpSize = (ListPreference) getPreference("button_size");
		lpImage = (ListPreference) getPreference("button_image");

		if (value.equals(String.valueOf(GameSettings.BUTTON_POSITION_DISABLE))) {
			// With buttons disabled, their size and image choices are locked.
			lpSize.setEnabled(false);
			lpImage.setEnabled(false);
		} else {
			lpSize.setEnabled(true);
			lpImage.setEnabled(true);
		}

		return true;
	}

	/**
	 * set sound enabled or disabled
	 * @param enabled enabled or disabled
	 * @return true the process is done properly, false else.
	 */
	boolean setSound(boolean enabled) {
		EditTextPreference vol = (EditTextPreference) getPreference("sound_volume");

		if (enabled) {
			vol.setEnabled(true);
		} else {
			vol.setEnabled(false);
		}

		return true;
	}

	/**
	 * Set zoom
	 * @param value zoom
	 * @return true, if successful
	 */
	boolean setZoom(String value) {
		EditTextPreference width, height;
		CheckBoxPreference stretch;

		// The disable option and both stretch modes lock the three fields, and custom unlocks
		// them. Any other value leaves their enabled state as it was.
		width = (EditTextPreference) getPreference("zoom_width");
		height = (EditTextPreference) getPreference("zoom_height");
		stretch = (CheckBoxPreference) getPreference("zoom_stretch");

		if (value.equals(String.valueOf(GameSettings.ZOOM_DISABLE))
				|| value.equals(String.valueOf(GameSettings.ZOOM_STRETCH1))
				|| value.equals(String.valueOf(GameSettings.ZOOM_STRETCH2))) {
			width.setEnabled(false);
			height.setEnabled(false);
			stretch.setEnabled(false);
		} else if (value.equals(String.valueOf(GameSettings.ZOOM_CUSTOM))) {
			width.setEnabled(true);
			height.setEnabled(true);
			stretch.setEnabled(true);
		}

		return true;
	}

	/**
	 * whether the new value is accepted or not
	 * @param preference Preference
	 * @param newValue new value
	 * @param numberOnly true, number only, false, else
	 * @param checkZero true, zero is allowed
	 * @return boolean true, the new value is accepted false, else
	 */
	boolean changeValue(Preference preference, Object newValue, boolean numberOnly, boolean checkZero) {
		// Blank or whitespace-only text is rejected for every field; text fields accept anything
		// else.
		String str = newValue.toString();

		if (str == null || str.trim().equals("")) {
			return false;
		} else {
			if (numberOnly) {
				try {
					// Leading zeros are refused unless the text is the single digit 0, so 05 and
					// 00 fail.
					if (str.length() >= 2 && str.startsWith("0")) {
						return false;
					}

					// Text that is not an int, such as 12a or a number beyond the int range, lands
					// in the catch and is rejected.
					int number = Integer.parseInt(str);
					// Negatives fail, and zero passes only when checkZero is true. So 0 is valid
					// for scoring but not for frame rate.
					if (number < 0 || (!checkZero && number == 0)) {
						return false;
					} else {
						return true;
					}
				} catch (NumberFormatException ex) {
					return false;
				}
			}
		}

		// Reached only for fields where numberOnly is false.
		return true;
	}

	/**
	 * whether the new value is within the range or not
	 * @param preference Preference
	 * @param newValue value
	 * @param idMin min value ID
	 * @param idMax max value ID
	 * @return boolean true, the new value is accepted false, else
	 */
	boolean changeValueRange(Preference preference, Object newValue, int idMin, int idMax) {
		// Applies the blank and leading-zero rules of changeValue, then bounds the number with
		// limits read from string resources.
		String valueStr = newValue.toString();
		if (valueStr == null || valueStr.trim().equals("")) {
			return false;
		}
		if (valueStr.length() >= 2 && valueStr.startsWith("0")) {
			return false;
		}

		int value;
		try {
			value = Integer.parseInt(valueStr);
		} catch (NumberFormatException ex) {
			return false;
		}
		// The bounds are inclusive: if the resources held 10 and 200, both 10 and 200 would pass
		// while 9 and 201 would fail.
		String rangeStr = getResources().getString(idMin);
		int min = Integer.parseInt(rangeStr);
		if (min > value) {
			return false;
		}
		rangeStr = getResources().getString(idMax);
		int max = Integer.parseInt(rangeStr);
		if (max < value) {
			return false;
		}

		return true;
	}

	/**
	 * Reset all settings
	 */
	void resetSettings() {
		((ListPreference) getPreference("opponent")).setValue(getDefaultStringValue(R.string.pd_opponent));
		((ListPreference) getPreference("difficulty")).setValue(getDefaultStringValue(R.string.pd_difficulty));
		((ListPreference) getPreference("ai_level_w")).setValue(getDefaultStringValue(R.string.pd_ai_level_w));
		((ListPreference) getPreference("ai_level_n")).setValue(getDefaultStringValue(R.string.pd_ai_level_n));
		((ListPreference) getPreference("ai_level_e")).setValue(getDefaultStringValue(R.string.pd_ai_level_e));
		((EditTextPreference) getPreference("player_name")).setText(getDefaultStringValue(R.string.pd_player_name));
		((EditTextPreference) getPreference("ai_name_w")).setText(getDefaultStringValue(R.string.pd_ai_name_w));
		((EditTextPreference) getPreference("ai_name_n")).setText(getDefaultStringValue(R.string.pd_ai_name_n));
		((EditTextPreference) getPreference("ai_name_e")).setText(getDefaultStringValue(R.string.pd_ai_name_e));
		((CheckBoxPreference) getPreference("showing_names")).setChecked(getDefaultBooleanValue(R.string.pd_showing_names));
		((EditTextPreference) getPreference("player_name_size")).setText(getDefaultStringValue(R.string.pd_player_name_size));
		((ListPreference) getPreference("first_dealer")).setValue(getDefaultStringValue(R.string.pd_first_dealer));
		((ListPreference) getPreference("deal")).setValue(getDefaultStringValue(R.string.pd_deal));
		((EditTextPreference) getPreference("scoring")).setText(getDefaultStringValue(R.string.pd_scoring));
		((EditTextPreference) getPreference("primiera_ace")).setText(getDefaultStringValue(R.string.pd_primiera_ace));
		((EditTextPreference) getPreference("primiera_two")).setText(getDefaultStringValue(R.string.pd_primiera_two));
		((EditTextPreference) getPreference("primiera_three")).setText(getDefaultStringValue(R.string.pd_primiera_three));
		((EditTextPreference) getPreference("primiera_four")).setText(getDefaultStringValue(R.string.pd_primiera_four));
		((EditTextPreference) getPreference("primiera_five")).setText(getDefaultStringValue(R.string.pd_primiera_five));
		((EditTextPreference) getPreference("primiera_six")).setText(getDefaultStringValue(R.string.pd_primiera_six));
		((EditTextPreference) getPreference("primiera_seven")).setText(getDefaultStringValue(R.string.pd_primiera_seven));
		((EditTextPreference) getPreference("primiera_jack")).setText(getDefaultStringValue(R.string.pd_primiera_jack));
		((EditTextPreference) getPreference("primiera_queen")).setText(getDefaultStringValue(R.string.pd_primiera_queen));
		((EditTextPreference) getPreference("primiera_king")).setText(getDefaultStringValue(R.string.pd_primiera_king));
		((CheckBoxPreference) getPreference("rebello")).setChecked(getDefaultBooleanValue(R.string.pd_rebello));
		((CheckBoxPreference) getPreference("napola")).setChecked(getDefaultBooleanValue(R.string.pd_napola));
		((CheckBoxPreference) getPreference("scopa_dassi")).setChecked(getDefaultBooleanValue(R.string.pd_scopa_dassi));
		((ListPreference) getPreference("scopa_dassi_ace")).setValue(getDefaultStringValue(R.string.pd_scopa_dassi_ace));
		((ListPreference) getPreference("scopa_dassi_sweep")).setValue(getDefaultStringValue(R.string.pd_scopa_dassi_sweep));
		((CheckBoxPreference) getPreference("scopa_di_quindici")).setChecked(getDefaultBooleanValue(R.string.pd_scopa_di_quindici));
		((CheckBoxPreference) getPreference("auto_comb")).setChecked(getDefaultBooleanValue(R.string.pd_auto_comb));
		((ListPreference) getPreference("auto_sort")).setValue(getDefaultStringValue(R.string.pd_auto_sort));

		((ListPreference) getPreference("animation")).setValue(getDefaultStringValue(R.string.pd_animation));
		((EditTextPreference) getPreference("animation_rate")).setText(getDefaultStringValue(R.string.pd_animation_rate));
		((EditTextPreference) getPreference("animation_play")).setText(getDefaultStringValue(R.string.pd_animation_play));
		((EditTextPreference) getPreference("frame_rate")).setText(getDefaultStringValue(R.string.pd_frame_rate));

		((ListPreference) getPreference("background")).setValue(getDefaultStringValue(R.string.pd_background));
		((EditTextPreference) getPreference("bg_color_red")).setText(getDefaultStringValue(R.string.pd_bg_color_red));
		((EditTextPreference) getPreference("bg_color_green")).setText(getDefaultStringValue(R.string.pd_bg_color_green));
		((EditTextPreference) getPreference("bg_color_blue")).setText(getDefaultStringValue(R.string.pd_bg_color_blue));
		((ListPreference) getPreference("button_position")).setValue(getDefaultStringValue(R.string.pd_button_position));
		((ListPreference) getPreference("button_size")).setValue(getDefaultStringValue(R.string.pd_button_size));
		((ListPreference) getPreference("button_image")).setValue(getDefaultStringValue(R.string.pd_button_image));
		((CheckBoxPreference) getPreference("confirm")).setChecked(getDefaultBooleanValue(R.string.pd_confirm));
		((ListPreference) getPreference("control")).setValue(getDefaultStringValue(R.string.pd_control));
		((ListPreference) getPreference("card_back")).setValue(getDefaultStringValue(R.string.pd_card_back));
		((ListPreference) getPreference("card_face")).setValue(getDefaultStringValue(R.string.pd_card_face));
		((ListPreference) getPreference("score_image")).setValue(getDefaultStringValue(R.string.pd_score_image));
		((ListPreference) getPreference("graphics_quality")).setValue(getDefaultStringValue(R.string.pd_graphics_quality));
		((CheckBoxPreference) getPreference("save")).setChecked(getDefaultBooleanValue(R.string.pd_save));
		((ListPreference) getPreference("screen_orientation")).setValue(getDefaultStringValue(R.string.pd_screen_orientation));
		((ListPreference) getPreference("screen_size")).setValue(getDefaultStringValue(R.string.pd_screen_size));
		((CheckBoxPreference) getPreference("sound")).setChecked(getDefaultBooleanValue(R.string.pd_sound));
		((EditTextPreference) getPreference("sound_volume")).setText(getDefaultStringValue(R.string.pd_sound_volume));
		((CheckBoxPreference) getPreference("title_bar")).setChecked(getDefaultBooleanValue(R.string.pd_title_bar));
		((ListPreference) getPreference("theme")).setValue(getDefaultStringValue(R.string.pd_theme));
		((CheckBoxPreference) getPreference("full_screen")).setChecked(getDefaultBooleanValue(R.string.pd_full_screen));
		((ListPreference) getPreference("zoom")).setValue(getDefaultStringValue(R.string.pd_zoom));
		((EditTextPreference) getPreference("zoom_width")).setText(getDefaultStringValue(R.string.pd_zoom_width));
		((EditTextPreference) getPreference("zoom_height")).setText(getDefaultStringValue(R.string.pd_zoom_height));
		((CheckBoxPreference) getPreference("zoom_stretch")).setChecked(getDefaultBooleanValue(R.string.pd_zoom_stretch));

		((ListPreference) getPreference("net_ai_level")).setValue(getDefaultStringValue(R.string.pd_net_ai_level));
		((ListPreference) getPreference("net_ai_level_w")).setValue(getDefaultStringValue(R.string.pd_ai_level_w));
		((ListPreference) getPreference("net_ai_level_n")).setValue(getDefaultStringValue(R.string.pd_ai_level_n));
		((ListPreference) getPreference("net_ai_level_e")).setValue(getDefaultStringValue(R.string.pd_ai_level_e));
		((CheckBoxPreference) getPreference("turning_on")).setChecked(getDefaultBooleanValue(R.string.pd_turning_on));
		((ListPreference) getPreference("discoverable")).setValue(getDefaultStringValue(R.string.pd_discoverable));
		((EditTextPreference) getPreference("port")).setText(getDefaultStringValue(R.string.pd_port));
		((EditTextPreference) getPreference("online_name")).setText(getDefaultStringValue(R.string.pd_online_name));

		((EditTextPreference) getPreference("log_size")).setText(getDefaultStringValue(R.string.pd_log_size));

		// Reached after every visible preference has been written back to its resource default.
		// Those writes persist through the preference objects without calling their change
		// listeners, but each one notifies the registered shared-preference listener, which reruns
		// setSummary. The saved custom seat levels are kept under separate keys written through
		// GameSettings, so they are reset here as well.
		resetCustomAILevel();
		resetCustomNetAILevel();
	}

	/**
	 * Get preference
	 * @param key preference key 
	 * @return Preference
	 */
	Preference getPreference(String key) {
		// From API 11 the preferences live in the fragment placed in android.R.id.content, so that
		// fragment must already be attached.
		if (Build.VERSION.SDK_INT >= 11) {
			MyPreferenceFragment mpf = (MyPreferenceFragment) getFragmentManager().findFragmentById(
					android.R.id.content);
			return mpf.findPreference(key);
		} else {
			// Below API 11 the activity's own screen holds them.
			return getPreferenceScreen().findPreference(key);
		}
	}

	/**
	 * Get default string by preference ID
	 * @param id value ID
	 * @return value string
	 */
	String getDefaultStringValue(int id) {
		return getResources().getString(id);
	}

	/**
	 * Get default boolean by preference ID
	 * @param id value ID
	 * @return true or false
	 */
	boolean getDefaultBooleanValue(int id) {
		// Boolean.parseBoolean gives true only for the text true, ignoring case; any other
		// resource text counts as false.
		return Boolean.parseBoolean(getResources().getString(id));
	}

	/**
	 * Get view by player
	 * @param vw view
	 * @param item item
	 * @param player the index of the player's seat
	 * @return view
	 */
	View getViewByPlayer(View vw, String item, int player) {
		// Builds a view ID name from the item and the player's layout suffix, so item total with a
		// suffix abc becomes total_abc, and resolves it by name in this package.
		String p = CommonGame.getLayoutSuffixByGamePlayer(player);
		String id = item + "_" + p;
		// getIdentifier returns 0 when no ID of that name exists.
		int resID = getResources().getIdentifier(id, "id", getPackageName());
		return vw.findViewById(resID);
	}

	/**
	 * Get the first dealer's seat
	 * @return the index of the first dealer's seat
	 */
	int getFirstDealer() {
		// Maps the stored dealer setting to a GameEngine seat constant; any other stored value
		// maps to -1.
		int first = getIntegerPreference("first_dealer", R.string.pd_first_dealer);
		switch (first) {
		case GameSettings.FIRST_DEALER_SOUTH_PLAYER:
			first = GameEngine.PLAYER_S;
			break;
		case GameSettings.FIRST_DEALER_WEST_PLAYER:
			first = GameEngine.PLAYER_W;
			break;
		case GameSettings.FIRST_DEALER_NORTH_PLAYER:
			first = GameEngine.PLAYER_N;
			break;
		case GameSettings.FIRST_DEALER_EAST_PLAYER:
			first = GameEngine.PLAYER_E;
			break;
		default:
			first = -1;
			break;
		}	

		return first;
	}

	/**
	 * Set first dealer
	 * @param value value string
	 * @return true, if successful
	 */
	boolean setFirstDealer(String value) {

		// Accepts every first dealer value with no further action.
		return true;
	}

	/**
	 * Fragment host for API 11 and later. It owns the preference hierarchy and forwards wiring,
	 * summaries and clicks to the Preferences activity set through setPreferences.
	 */
	@TargetApi(11)
	public static class MyPreferenceFragment extends PreferenceFragment implements
			OnSharedPreferenceChangeListener {
		/**
		 * The host activity; it stays null until setPreferences is called.
		 */
		Preferences pref;
		
		public void setPreferences(Preferences preferences) {
			pref = preferences;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Asks the framework to keep this instance when the activity is recreated.
			setRetainInstance(true);
			// Loaded here so the preferences exist before onActivityCreated wires the host's
			// listeners.
			addPreferencesFromResource(R.xml.preferences);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// Without a host there is nothing to call back, so listeners and summaries are
			// skipped.
			if (pref == null){
				return;
			}
			// The fragment is attached by this point, so the host's getPreference calls can find
			// it.
			pref.setEventListener();
			pref.setSummary();
		}

		/**
		 * Any stored change refreshes all summaries through the host.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			pref.setSummary();
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			
			// Row clicks go to the host's dispatcher, which chooses a dialog by key.
			return pref.setPreferenceClickEvent(preference);
		}

		@Override
		public void onResume() {
			super.onResume();
			// The listener is registered only while resumed and removed in onPause, so summaries
			// refresh only for changes made while this screen is visible.
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

			// Refreshes summaries on return, because values may have changed while the screen was
			// paused.
			pref.setSummary();
		}

		@Override
		public void onPause() {
			super.onPause();
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}
	}
}
