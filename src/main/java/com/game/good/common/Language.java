package com.game.good.common;

/**
 * Language codes as returned by Locale.getLanguage() for the locales the app offers.
 */
public class Language {
	public static final String IT = "it";
}
