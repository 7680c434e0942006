package com.game.good.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for an ad service, which can't be had here: a small view that shows the word "ad"
 * while a banner or an interstitial is shown. No ad is fetched.
 */
public class AdStandIn extends TextView {

	static final int INTERSTITIAL_MILLIS = 2000;

	boolean banner;
	boolean interstitialLoaded;

	public AdStandIn(Context context) {
		super(context);
		setText("ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(16, 4, 16, 4);
		setVisibility(View.GONE);
	}

	public void showBanner(boolean show) {
		banner = show;
		setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void loadInterstitial() {
		interstitialLoaded = true;
	}

	/**
	 * Shows a loaded interstitial for a moment; it must be loaded again before the next.
	 */
	public void showInterstitial() {
		if (!interstitialLoaded) {
			return;
		}
		interstitialLoaded = false;
		setVisibility(View.VISIBLE);
		postDelayed(new Runnable() {
			public void run() {
				setVisibility(banner ? View.VISIBLE : View.GONE);
			}
		}, INTERSTITIAL_MILLIS);
	}
}
