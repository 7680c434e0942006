/*
 * Builds the screen as a vertical layout: the title bar on top, then a frame holding the Main view
 * with the ad over its bottom edge. It also runs the game's lifecycle. startGame loads a save or
 * starts a new game, and startNet then replaces main.net with the service the opponent setting
 * asks for. onActivityResult reloads the settings and, going by what changed, recreates the
 * Activity, starts a replay, resizes or reloads single bitmaps. A replay swaps main.settings for
 * the log's settings and keeps the player's own in realSettings until endReplay puts them back.
 * onPause pauses the panel and saves, onResume resumes it, and onDestroy stops the loop and the
 * network.
 */
package com.game.good.scopone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.game.good.ad.AdStandIn;
import java.util.Locale;

/**
 * The launcher: holds the game's view under a title bar of its own, the ads, Options and the
 * replay of a logged game.
 */
public class GeneralActivity extends Activity {

	static final String INTENT_KEY_RESTART = "restart";
	static final String INTENT_KEY_REPLAY = "replay";
	static final String INTENT_KEY_REPLAY_FILENAME = "replay_filename";
	/**
	 * The request code startPreferences opens Options with.
	 */
	static final int REQUEST_PREFERENCES = 1;
	// By the theme and screen_orientation settings, from 1.
	static final int[] THEMES = {android.R.style.Theme_DeviceDefault, android.R.style.Theme_DeviceDefault_Light,
		android.R.style.Theme_DeviceDefault_DayNight, android.R.style.Theme, android.R.style.Theme_Holo,
		android.R.style.Theme_Holo_Light, android.R.style.Theme_Material, android.R.style.Theme_Material_Light};
	/**
	 * Indexed by the screen_orientation setting minus 1, so setting 2 gives portrait and setting 1
	 * leaves the choice to the system.
	 */
	static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
		ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
		ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};

	String language;
	Handler handler;
	Main main;
	LinearLayout titleBar;
	TextView titleCenter;
	TextView titleRight;
	AdStandIn ad;
	boolean replayMode;
	String replayFileName;
	/**
	 * The player's own settings, held while main.settings carries the replayed game's settings.
	 */
	GameSettings realSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the window's title is dropped because titleBar below
		// takes its place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler(Looper.getMainLooper());
		Preferences.setLanguage(this);
		language = Locale.getDefault().getLanguage();
		main = new Main(this);
		// Comes after Main is built because the theme is read from main.settings, and before any
		// view is set; theme setting 1 gives THEMES[0].
		setTheme(THEMES[main.settings.getTheme() - 1]);

		titleBar = new LinearLayout(this);
		titleCenter = new TextView(this);
		titleCenter.setGravity(Gravity.CENTER);
		titleRight = new TextView(this);
		// Width 0 with weight 1 gives the centre text all the width titleRight leaves.
		titleBar.addView(titleCenter, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(titleRight);

		ad = new AdStandIn(this);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(main);
		// Added after main, so the ad is drawn over the table at the bottom centre.
		frame.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar);
		// Height 0 with weight 1 lets the frame fill what the title bar leaves, or the whole
		// height when the bar is GONE.
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		applyDisplaySettings();
	}

	/**
	 * The title bar, full screen and screen orientation settings.
	 */
	void applyDisplaySettings() {
		GameSettings s = main.settings;
		titleBar.setVisibility(s.getTitleBar() ? View.VISIBLE : View.GONE);
		if (s.getFullScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(ORIENTATIONS[s.getScreenOrientation() - 1]);
	}

	/**
	 * Brings the saved game back, or starts a new one; a save that does not load is deleted. A
	 * saved network game stands still until its host resumes it.
	 */
	void startGame() {
		PanelView panel = main.vPanel;
		if (main.settings.getSave() && main.save.existData()) {
			if (main.save.loadData()) {
				main.log.loadData();
				// State 0 keeps the loop from taking turns, so a restored network game waits for
				// the host.
				if (panel.netSaveFlg && main.settings.getOpponent() != GameSettings.OPPONENT_AI) {
					panel.state = 0;
				}
				// Only the end of set-up runs, so the loaded table is kept rather than dealt
				// again.
				panel.initNewgameEnd();
				startNet();
				return;
			}
			// The unreadable save is removed and a new game starts below.
			main.save.deleteData();
		}
		panel.newgame();
		startNet();
	}

	/**
	 * Starts the network session of the chosen opponent (2 to 5).
	 */
	void startNet() {
		int opponent = main.settings.getOpponent();
		if (main.net != null) {
			// The old session is stopped first so that at most one service runs.
			main.net.stop();
		}
		if (opponent == GameSettings.OPPONENT_BLUETOOTH || opponent == GameSettings.OPPONENT_TCPIP) {
			main.net = (opponent == GameSettings.OPPONENT_BLUETOOTH) ? new NetServiceBluetooth(main) : new NetServiceTcp(main);
			main.net.prepare();
		} else if (opponent == GameSettings.OPPONENT_ONLINE_PRIVATE || opponent == GameSettings.OPPONENT_ONLINE_PUBLIC) {
			// A private online game reuses the single main.onlinePrivate object, while each other
			// kind gets a new service on every call.
			main.net = (opponent == GameSettings.OPPONENT_ONLINE_PRIVATE) ? main.onlinePrivate : new NetOnlineServicePublic(main);
			main.net.prepare();
		}
		main.vPanel.onlineNotify = (opponent == GameSettings.OPPONENT_ONLINE_PUBLIC) ? new NetOnlineNotify(main) : null;
	}

	/**
	 * The Bluetooth permissions asked for by NetServiceBluetooth: once granted, the session starts.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
			startNet();
		}
	}

	/**
	 * The Online button.
	 */
	void startOnline() {
		main.vPanel.pausePanelView();
		CharSequence[] items = {getString(R.string.online_title_private), getString(R.string.online_title_public)};
		new android.app.AlertDialog.Builder(this).setCancelable(false)
				.setItems(items, (d, which) -> {
					// The item index is added to OPPONENT_ONLINE_PRIVATE: the first item gives
					// that id, the second the next id.
					main.vPanel.setOpponents(GameSettings.OPPONENT_ONLINE_PRIVATE + which, 0);
					main.vPanel.resumePanelView();
				})
				.setNegativeButton(R.string.str_cancel, (d, w) -> main.vPanel.resumePanelView()).show();
	}

	boolean isReplayMode() {
		return replayMode;
	}

	void startPreferences(Intent intent) {
		main.vPanel.pausePanelView();
		startActivityForResult(intent, REQUEST_PREFERENCES);
	}

	/**
	 * Back from Options: a new language or theme restarts the Activity; otherwise the changed
	 * settings take effect, and the bitmaps of changed images are loaded again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSettings s = main.settings;
		int theme = s.getTheme();
		// Taken before s.load() so the reloaded values can be compared with the old ones.
		int[] before = getBitmapSettings();
		s.load();
		// A theme only takes effect when views are created, so a new theme or a language restart
		// needs a fresh Activity; returning here skips resumePanelView.
		if ((data != null && data.getBooleanExtra(INTENT_KEY_RESTART, false)) || s.getTheme() != theme) {
			recreate();
			return;
		}
		if (data != null && data.getBooleanExtra(INTENT_KEY_REPLAY, false)) {
			startReplay(data.getStringExtra(INTENT_KEY_REPLAY_FILENAME));
			return;
		}
		int[] after = getBitmapSettings();
		// Any button change, e.g. position 2, size 3, image 1 encoded as 231 becoming 241, resizes
		// the whole view at its current size instead of reloading single bitmaps.
		if (before[4] != after[4]) {
			main.resize(main.width, main.height);
		} else {
			// Holding main stops the loop's tick, and holding the holder stops drawing, while
			// bitmaps are recycled and loaded.
			synchronized (main) {
				synchronized (main.getHolder()) {
					BitmapManager b = main.bmpManager;
					if (before[0] != after[0]) {
						b.recycleBackground();
						b.loadBackground();
					}
					if (before[1] != after[1]) {
						b.recycleBack();
						b.loadCardBack();
						// The panel takes the new card back from bmpManager.
						main.vPanel.initBitmap();
					}
					if (before[2] != after[2]) {
						b.recycleFace();
						b.loadCardFace();
					}
					if (before[3] != after[3]) {
						main.vPanel.changeBitmapScore();
					}
				}
			}
		}
		applyDisplaySettings();
		main.vPanel.resumePanelView();
	}

	/**
	 * background, card_back, card_face, score_image, and the three button settings in one.
	 */
	int[] getBitmapSettings() {
		GameSettings s = main.settings;
		return new int[] {s.getBackground(), s.getCardBack(), s.getCardFace(), s.getScoreImage(),
			s.getButtonPosition() * 100 + s.getButtonSize() * 10 + s.getButtonImage()};
	}

	void saveGame() {
		synchronized (main) {
			// A replay never overwrites the real save; finishAnimation first runs any motion to
			// its end, so the table is stored at rest.
			if (main.vPanel.isSaved() && !replayMode) {
				main.vPanel.finishAnimation();
				main.save.saveData();
				main.log.saveData();
			}
		}
	}

	/**
	 * Replays a logged game with its own rules; the game in progress is saved meanwhile.
	 */
	void startReplay(String fileName) {
		synchronized (main) {
			// Saved before main.settings is swapped, so the real game is stored with the real
			// settings.
			saveGame();
			replayFileName = fileName;
			main.log.loadDataByFileName(fileName);
			realSettings = main.settings;
			// The log builds its settings from the player's own ones.
			main.settings = main.log.data.getGameSettings(realSettings);
			replayMode = true;
			main.vPanel.newgame();
		}
		main.vPanel.resumePanelView();
	}

	/**
	 * Leaves the replay: the real settings and game come back, and Options opens on the replayed
	 * game.
	 */
	void endReplay() {
		synchronized (main) {
			main.soundManager.stop();
			main.vPanel.setReplayStopFlg(false);
			// Replay flags are cleared before startGame, so the restored game is not held at a
			// replay pause.
			main.vPanel.skipReplayFlg = false;
			replayMode = false;
			main.settings = realSettings;
			// Re-reads the stored settings, so changes made before or during the replay apply.
			main.settings.load();
			main.vPanel.initAnimation();
			startGame();
		}
		Intent intent = new Intent(this, Preferences.class);
		intent.putExtra(INTENT_KEY_REPLAY, true);
		intent.putExtra(INTENT_KEY_REPLAY_FILENAME, replayFileName);
		// Options opens again with the replayed file name.
		startPreferences(intent);
	}

	/**
	 * The Quit button.
	 */
	void quit() {
		saveGame();
		finish();
	}

	/**
	 * The game stands still while the Activity is in the background, and is saved.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and saving under the lock keeps a tick from running between the two.
		synchronized (main) {
			main.vPanel.pausePanelView();
			saveGame();
		}
		if (main.net != null) {
			main.net.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		main.vPanel.resumePanelView();
		if (main.net != null) {
			main.net.resume();
		}
	}

	@Override
	protected void onDestroy() {
		// Only clears the running flag; the loop thread leaves after its current sleep.
		main.vPanel.stopLoop();
		if (main.net != null) {
			main.net.stop();
		}
		super.onDestroy();
	}

	void showTitleBarCenterText(String text) {
		titleCenter.setText(text);
	}

	void showTitleBarRightText(String text) {
		titleRight.setText(text);
	}

	void setShowBanner(final boolean show) {
		// Ad views may be touched only on the main thread, so the call is posted there through
		// handler.
		handler.post(new Runnable() {
			public void run() {
				ad.showBanner(show);
			}
		});
	}

	void loadInterstitial() {
		ad.loadInterstitial();
	}

	void showInterstitial() {
		handler.post(new Runnable() {
			public void run() {
				ad.showInterstitial();
			}
		});
	}
}
