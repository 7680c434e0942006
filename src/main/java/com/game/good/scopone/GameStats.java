package com.game.good.scopone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Games played, won and ranked per game type, kept in the "stats" shared preferences. Type 0 is
 * every network game; types 1..9 are games against the computer at difficulty 1..9.
 */
public class GameStats {
	static final String PREF_NAME = "stats";
	static final String KEY_TOTAL = "total_";
	static final String KEY_WINS = "wins_";
	static final String KEY_RANK = "rank";

	static final int GAME_TYPE_NETWORK = 0;
	static final int GAME_TYPE_NUMBER = 10;
	static final int RANK_NUMBER = 2;

	Context context;

	long[] total = new long[GAME_TYPE_NUMBER];
	long[] wins = new long[GAME_TYPE_NUMBER];
	/**
	 * [type][rank - 1]
	 */
	long[][] rank = new long[GAME_TYPE_NUMBER][RANK_NUMBER];

	/**
	 * Starts with all counters at 0; load() reads the stored ones.
	 */
	public GameStats(Context context) {
		this.context = context;
	}

	public void load() {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		for (int i = 0; i < GAME_TYPE_NUMBER; i++) {
			total[i] = pref.getLong(KEY_TOTAL + i, 0);
			wins[i] = pref.getLong(KEY_WINS + i, 0);
			for (int j = 0; j < RANK_NUMBER; j++) {
				rank[i][j] = pref.getLong(getRankKey(i, j), 0);
			}
		}
	}

	public void save() {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

		for (int i = 0; i < GAME_TYPE_NUMBER; i++) {
			editor.putLong(KEY_TOTAL + i, total[i]);
			editor.putLong(KEY_WINS + i, wins[i]);
			for (int j = 0; j < RANK_NUMBER; j++) {
				editor.putLong(getRankKey(i, j), rank[i][j]);
			}
		}
		editor.apply();
	}

	/**
	 * e.g. "rank1_3" for first places of type 3.
	 */
	String getRankKey(int gameTypeID, int rankIndex) {
		return KEY_RANK + (rankIndex + 1) + "_" + gameTypeID;
	}

	/**
	 * Adds one game to its type in memory; save() stores it.
	 */
	public void setGameStatsData(GameStatsData data) {
		int id = data.getGameTypeID();

		total[id]++;
		if (data.getWinner()) {
			wins[id]++;
		}
		rank[id][data.getRank() - 1]++;
	}

	/**
	 * Opponent 1 (computer) gives its difficulty 1..9; any other opponent gives the network type,
	 * whatever the difficulty.
	 */
	public int getGameTypeID(int opponent, int difficulty) {
		if (opponent == GameSettings.OPPONENT_AI) {
			return difficulty;
		}

		return GAME_TYPE_NETWORK;
	}

	public int getGameTypeID(GameSettings settings) {
		return getGameTypeID(settings.getOpponent(), settings.getDifficulty());
	}

	public long getTotal(int gameTypeID) {
		return total[gameTypeID];
	}

	public long getTotal(int[] gameTypeIDList) {
		return sum(total, gameTypeIDList);
	}

	public long getWins(int gameTypeID) {
		return wins[gameTypeID];
	}

	public long getWins(int[] gameTypeIDList) {
		return sum(wins, gameTypeIDList);
	}

	long sum(long[] counts, int[] gameTypeIDList) {
		long sum = 0;

		for (int i = 0; i < gameTypeIDList.length; i++) {
			sum += counts[gameTypeIDList[i]];
		}

		return sum;
	}

	/**
	 * Whole percent, rounded down: 3 wins of 12 give 25. No games give 0.
	 */
	public int getWinsRate(int gameTypeID) {
		return getRate(getWins(gameTypeID), getTotal(gameTypeID));
	}

	public int getWinsRate(int[] gameTypeIDList) {
		return getRate(getWins(gameTypeIDList), getTotal(gameTypeIDList));
	}

	int getRate(long value, long sum) {
		if (sum == 0) {
			return 0;
		}

		return (int) (value * 100 / sum);
	}

	/**
	 * [0] first places, [1] second places.
	 */
	public long[] getRank(int gameTypeID) {
		return rank[gameTypeID];
	}
}
