package com.game.good.scopone;

/**
 * The plain table colours of background settings 1..33 (1 is the default green). Any other id
 * gives the colour of id 1.
 */
public class BackgroundColor {
	/**
	 * {red, green, blue} for ids 1..33
	 */
	static final int[][] COLOR = {
		{0, 100, 0},		// 1 dark green (default)
		{0, 128, 0},		// 2 green
		{34, 139, 34},		// 3 forest green
		{46, 139, 87},		// 4 sea green
		{85, 107, 47},		// 5 dark olive green
		{107, 142, 35},		// 6 olive drab
		{128, 128, 0},		// 7 olive
		{0, 128, 128},		// 8 teal
		{0, 100, 100},		// 9 dark cyan
		{47, 79, 79},		// 10 dark slate gray
		{0, 0, 128},		// 11 navy
		{25, 25, 112},		// 12 midnight blue
		{65, 105, 225},		// 13 royal blue
		{70, 130, 180},		// 14 steel blue
		{100, 149, 237},	// 15 cornflower blue
		{72, 61, 139},		// 16 dark slate blue
		{75, 0, 130},		// 17 indigo
		{128, 0, 128},		// 18 purple
		{102, 51, 153},		// 19 rebecca purple
		{199, 21, 133},		// 20 medium violet red
		{128, 0, 0},		// 21 maroon
		{139, 0, 0},		// 22 dark red
		{178, 34, 34},		// 23 firebrick
		{165, 42, 42},		// 24 brown
		{139, 69, 19},		// 25 saddle brown
		{160, 82, 45},		// 26 sienna
		{210, 105, 30},		// 27 chocolate
		{112, 128, 144},	// 28 slate gray
		{128, 128, 128},	// 29 gray
		{105, 105, 105},	// 30 dim gray
		{64, 64, 64},		// 31 charcoal
		{0, 0, 0},			// 32 black
		{192, 192, 192}		// 33 silver
	};

	public static int getRed(int id) {
		return getColor(id)[0];
	}

	public static int getGreen(int id) {
		return getColor(id)[1];
	}

	public static int getBlue(int id) {
		return getColor(id)[2];
	}

	static int[] getColor(int id) {
		if (id < 1 || id > COLOR.length) {
			id = 1;
		}

		return COLOR[id - 1];
	}
}
