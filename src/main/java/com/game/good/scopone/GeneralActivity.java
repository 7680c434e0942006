package com.game.good.scopone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
	static final int REQUEST_PREFERENCES = 1;

	String language;
	Handler handler;
	Main main;
	LinearLayout titleBar;
	TextView titleCenter;
	TextView titleRight;
	AdStandIn ad;
	boolean replayMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler(Looper.getMainLooper());
		language = Locale.getDefault().getLanguage();

		titleBar = new LinearLayout(this);
		titleCenter = new TextView(this);
		titleCenter.setGravity(Gravity.CENTER);
		titleRight = new TextView(this);
		titleBar.addView(titleCenter, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(titleRight);

		main = new Main(this);
		ad = new AdStandIn(this);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(main);
		frame.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar);
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		applyDisplaySettings();
	}

	void applyDisplaySettings() {
		titleBar.setVisibility(main.settings.getTitleBar() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Brings the saved game back, or starts a new one; a save that does not load is deleted.
	 */
	void startGame() {
		PanelView panel = main.vPanel;
		if (main.settings.getSave() && main.save.existData()) {
			if (main.save.loadData()) {
				main.log.loadData();
				panel.initNewgameEnd();
				return;
			}
			main.save.deleteData();
		}
		panel.newgame();
		startNet();
	}

	/**
	 * Starts the network session of the chosen opponent (2 to 5).
	 */
	void startNet() {
	}

	/**
	 * The Online button.
	 */
	void startOnline() {
	}

	boolean isReplayMode() {
		return replayMode;
	}

	void startPreferences(Intent intent) {
		main.vPanel.pausePanelView();
		startActivityForResult(intent, REQUEST_PREFERENCES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		main.settings.load();
		applyDisplaySettings();
		main.vPanel.resumePanelView();
	}

	void saveGame() {
		if (main.vPanel.isSaved() && !replayMode) {
			main.save.saveData();
			main.log.saveData();
		}
	}

	/**
	 * The Quit button.
	 */
	void quit() {
		saveGame();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveGame();
	}

	@Override
	protected void onDestroy() {
		main.vPanel.stopLoop();
		super.onDestroy();
	}

	void showTitleBarCenterText(String text) {
		titleCenter.setText(text);
	}

	void showTitleBarRightText(String text) {
		titleRight.setText(text);
	}

	void setShowBanner(final boolean show) {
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
