package com.game.good.scopone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the local seat of a running game the way a person would: it draws a frame, so that the
 * panel knows where things are, and taps the Deal and OK buttons and the hand and table cards.
 */
class GameDriver {

	final Main main;
	Canvas canvas;

	GameDriver(Main main) {
		this.main = main;
		canvas = new Canvas(Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888));
	}

	/**
	 * Fast settings for a game under test: no animation, no waits, the given target score.
	 */
	static SharedPreferences.Editor fastSettings(int scoring) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("animation", "6").putString("animation_play", "0").putString("frame_rate", "200")
				.putString("scoring", String.valueOf(scoring));
	}

	void tap(DrawBitmap area) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				area.getStartX() + area.getPosX() + 2, area.getStartY() + area.getPosY() + 2, 0);
		main.vPanel.touchEvent(e);
	}

	/**
	 * Runs the UI thread and acts for the local seat until done says so.
	 */
	void playUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out in state " + main.vPanel.state + "/" + main.engine.getState());
			}
			ShadowLooper.idleMainLooper();
			if (!done.getAsBoolean()) {
				act();
			}
			Thread.sleep(2);
		}
	}

	/**
	 * True while the dialog at the end of a game is open.
	 */
	boolean finalDialogShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return main.engine.getState() == 12 && main.engine.checkGameEnd() && dialog != null && dialog.isShowing();
	}

	/**
	 * Closes an open dialog with its first button, or makes the local seat's move.
	 */
	void act() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			return;
		}
		PanelView p = main.vPanel;
		synchronized (main) {
			p.draw(canvas);
			GameEngine engine = main.engine;
			if (engine.getState() == 0 && p.checkGameStateNone() && !p.isShowingDialog) {
				tap(p.bmpAreaBtn);
			} else if (p.state != 6 || engine.getTurn() != 0) {
				return;
			} else if (engine.checkDealEndState()) {
				tap(p.bmpAreaBtn);
			} else if (engine.getState() == 3) {
				playCard(p, engine);
			}
		}
	}

	/**
	 * Taps the first card in hand, then the table cards of its first capture, if it is still
	 * waiting for them.
	 */
	void playCard(PanelView p, GameEngine engine) {
		Card[] hand = engine.getHandByPlayer(0);
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) {
				continue;
			}
			Card card = hand[i];
			ArrayList<Card[]> comb = engine.searchCombination(card);
			tap(p.bmpAreaHand[i]);
			if (engine.getState() == 13) {
				p.clickScopaDassiCancel();
				p.draw(canvas);
			}
			if (p.state == 6 && p.selectedCard != null && comb.size() > 0) {
				for (Card c : comb.get(0)) {
					tap(p.bmpAreaTable[engine.getTableIndex(c)]);
				}
			}
			return;
		}
	}
}
