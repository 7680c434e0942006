/*
 * Holds one recorded game for a log: a snapshot of the rule settings, the final result per seat,
 * and an ordered list of play events, each kept as a "key=value" string. setGameSettings copies
 * the rules from a live GameSettings and resets the result fields, which the seat-based setters
 * then fill, while addData appends events. getDataString(key) turns each setting or result field
 * named by getKeyList into one line, and setDataString parses such a line back into its field or
 * appends it as an event. getValue decodes a stored event into an object on demand, and
 * getGameSettings builds replay settings from the snapshot.
 */
package com.game.good.scopone;

import com.game.good.common.Common;

import java.util.ArrayList;

public class GameLogData {
	// Data string
	static final String DATA_NULL = "d:null";
	/**
	 * Event keys. Each event line starts with one of these five prefixes, and addData, getValue
	 * and setDataString pick a branch by exact equality with them.
	 */
	static final String DATA_LAYOUT = "d:layout";
	static final String DATA_CARD = "d:card";
	static final String DATA_CARD_LIST = "d:card_list";
	static final String DATA_DEBUG = "d:debug";

	/**
	 * Name lists are joined with a tab and score, rank and winner lists with a comma. Every stored
	 * line joins key and value with "=", for example "dealer=2".
	 */
	static final String DELIM_NAME = "\t";
	static final String DELIM_VALUE = ",";
	static final String DELIM_PARAM = "=";

	// Setting key
	static final String KEY_LOG_SIZE = "log_size";
	/**
	 * Each setting key maps to the field of matching name below. Boolean fields go through
	 * Common's string conversion, and the rest through String.valueOf and Integer.parseInt.
	 */
	static final String KEY_OPPONENT = "opponent";
	static final String KEY_PLAYERS = "players";
	static final String KEY_DIFFICULTY = "difficulty";
	static final String KEY_AI_LEVEL_W = "ai_level_w";
	static final String KEY_AI_LEVEL_N = "ai_level_n";
	static final String KEY_AI_LEVEL_E = "ai_level_e";
	static final String KEY_FIRST_DEALER = "first_dealer";
	static final String KEY_DEAL = "deal";
	static final String KEY_SCORING = "scoring";
	static final String KEY_PRIMIERA_ACE = "primiera_ace";
	static final String KEY_PRIMIERA_TWO = "primiera_two";
	static final String KEY_PRIMIERA_THREE = "primiera_three";
	static final String KEY_PRIMIERA_FOUR = "primiera_four";
	static final String KEY_PRIMIERA_FIVE = "primiera_five";
	static final String KEY_PRIMIERA_SIX = "primiera_six";
	static final String KEY_PRIMIERA_SEVEN = "primiera_seven";
	static final String KEY_PRIMIERA_JACK = "primiera_jack";
	static final String KEY_PRIMIERA_QUEEN = "primiera_queen";
	static final String KEY_PRIMIERA_KING = "primiera_king";
	static final String KEY_REBELLO = "rebello";
	static final String KEY_NAPOLA = "napola";
	static final String KEY_SCOPA_DASSI = "scopa_dassi";
	static final String KEY_SCOPA_DASSI_ACE = "scopa_dassi_ace";
	static final String KEY_SCOPA_DASSI_SWEEP = "scopa_dassi_sweep";
	static final String KEY_SCOPA_DI_QUINDICI = "scopa_di_quindici";

	// Result key
	static final String KEY_MAX_CHECKPOINT = "max_checkpoint";
	/**
	 * The four list keys each carry a whole array in a single line.
	 */
	static final String KEY_DEALER = "dealer";
	static final String KEY_DATE = "date";
	static final String KEY_PLAYER_NUMBER = "player_number";
	static final String KEY_NAME_LIST = "name_list";
	static final String KEY_SCORE_LIST = "score_list";
	static final String KEY_RANK_LIST = "rank_list";
	static final String KEY_WINNER_LIST = "winner_list";

	// Game setting
	int logSize;
	/**
	 * Rule snapshot, filled by setGameSettings or by setDataString when loading, and read back by
	 * getGameSettings. A logSize of 0 makes addData record nothing.
	 */
	int opponent;
	int players;
	int difficulty;
	int aiLevelW;
	int aiLevelN;
	int aiLevelE;
	int firstDealer;
	int deal;
	int scoring;
	int primieraAce;
	int primieraTwo;
	int primieraThree;
	int primieraFour;
	int primieraFive;
	int primieraSix;
	int primieraSeven;
	int primieraJack;
	int primieraQueen;
	int primieraKing;
	boolean rebello;
	boolean napola;
	boolean scopaDassi;
	int scopaDassiAce;
	int scopaDassiSweep;
	boolean scopaDiQuindici;

	// Game result
	int maxCheckpoint;
	/**
	 * dealer and maxCheckpoint are not reset by initResultData and keep their value until set
	 * again.
	 */
	int dealer;
	String date;

	/**
	 * Chooses the seat-to-slot table in getPlayerIndex. While it is 0, as right after
	 * initResultData, every seat maps to -1.
	 */
	int playerNumber;

	// Data list
	String[] nameList;
	/**
	 * Result arrays are indexed by the slot from getPlayerIndex, not by seat number.
	 */
	String[] scoreList;
	int[] rankList;
	boolean[] winnerList;

	/**
	 * Event lines in recording or loading order. addData and setDataString append to it, and the
	 * index-based readers address entries by position.
	 */
	ArrayList<String> dataList = new ArrayList<String>();

	///////////////////////////
	//
	// Game setting
	//
	///////////////////////////

	public void setGameSettings(GameSettings setting) {
		// Most rule fields come from the getNet* accessors. opponent, difficulty, the AI levels,
		// firstDealer and logSize are copied from the raw fields.
		logSize = setting.logSize;
		opponent = setting.opponent;
		players = setting.getNetPlayers();
		difficulty = setting.difficulty;
		aiLevelW = setting.aiLevelW;
		aiLevelN = setting.aiLevelN;
		aiLevelE = setting.aiLevelE;
		firstDealer = setting.firstDealer;
		deal = setting.getNetDeal();
		scoring = setting.getNetScoring();
		primieraAce = setting.getNetPrimieraAce();
		primieraTwo = setting.getNetPrimieraTwo();
		primieraThree = setting.getNetPrimieraThree();
		primieraFour = setting.getNetPrimieraFour();
		primieraFive = setting.getNetPrimieraFive();
		primieraSix = setting.getNetPrimieraSix();
		primieraSeven = setting.getNetPrimieraSeven();
		primieraJack = setting.getNetPrimieraJack();
		primieraQueen = setting.getNetPrimieraQueen();
		primieraKing = setting.getNetPrimieraKing();
		rebello = setting.getNetRebello();
		napola = setting.getNetNapola();
		scopaDassi = setting.getNetScopaDassi();
		scopaDassiAce = setting.getNetScopaDassiAce();
		scopaDassiSweep = setting.getNetScopaDassiSweep();
		scopaDiQuindici = setting.getNetScopaDiQuindici();

		// Clears date, player number, names, scores, ranks and winners. dataList, dealer and
		// maxCheckpoint are left as they were, so earlier events stay unless the list is replaced.
		initResultData();
	}

	/**
	 * nameList gets one slot per seat up to GameEngine.MAX_PLAYER_NUMBER, while the score, rank
	 * and winner arrays get two slots each.
	 */
	public void initResultData() {
		date = "";
		playerNumber = 0;

		nameList = new String[GameEngine.MAX_PLAYER_NUMBER];
		for (int i = 0; i < nameList.length; i++) {
			nameList[i] = "";
		}

		scoreList = new String[2];
		for (int i = 0; i < scoreList.length; i++) {
			scoreList[i] = "";
		}

		rankList = new int[2];
		for (int i = 0; i < rankList.length; i++) {
			rankList[i] = 0;
		}

		winnerList = new boolean[2];
		for (int i = 0; i < winnerList.length; i++) {
			winnerList[i] = false;
		}
	}

	public GameSettings getGameSettings(GameSettings setting) {
		// The clone keeps every field the log does not override, such as logSize, from the
		// caller's settings. Only the rule fields below are taken from the snapshot.
		GameSettings newSetting = setting.clone();

		// opponent and control are forced to OPPONENT_AI and CONTROL_TAP1 whatever was logged.
		newSetting.opponent = GameSettings.OPPONENT_AI;
		newSetting.players = players;
		newSetting.difficulty = difficulty;
		newSetting.aiLevelW = aiLevelW;
		newSetting.aiLevelN = aiLevelN;
		newSetting.aiLevelE = aiLevelE;
		newSetting.firstDealer = firstDealer;
		newSetting.deal = deal;
		newSetting.scoring = scoring;
		newSetting.primieraAce = primieraAce;
		newSetting.primieraTwo = primieraTwo;
		newSetting.primieraThree = primieraThree;
		newSetting.primieraFour = primieraFour;
		newSetting.primieraFive = primieraFive;
		newSetting.primieraSix = primieraSix;
		newSetting.primieraSeven = primieraSeven;
		newSetting.primieraJack = primieraJack;
		newSetting.primieraQueen = primieraQueen;
		newSetting.primieraKing = primieraKing;
		newSetting.rebello = rebello;
		newSetting.napola = napola;
		newSetting.scopaDassi = scopaDassi;
		newSetting.scopaDassiAce = scopaDassiAce;
		newSetting.scopaDassiSweep = scopaDassiSweep;
		newSetting.scopaDiQuindici = scopaDiQuindici;
		newSetting.control = GameSettings.CONTROL_TAP1;

		// Only SORT_DISABLE is changed. Every other value is kept.
		if (newSetting.autoSort == GameSettings.SORT_DISABLE) {
			newSetting.autoSort = GameSettings.SORT_ASCENDING_ORDER;
		}

		return newSetting;
	}

	///////////////////////////
	//
	// Game result
	//
	///////////////////////////

	public void setMaxCheckpoint(int value) {
		maxCheckpoint = value;
	}

	public int getMaxCheckpoint() {
		return maxCheckpoint;
	}

	public void setDealer(int value) {
		dealer = value;
	}

	public int getDealer() {
		return dealer;
	}

	public void setDate(String value) {
		date = value;
	}

	public String getDate() {
		return date;
	}

	public void setPlayerNumber(int value) {
		playerNumber = value;
	}

	public int getPlayerNumber() {
		return playerNumber;
	}

	/**
	 * Shorthand for the south seat. With playerNumber 2, 3 or 4, south is slot 0.
	 */
	public void setRankS(int value) {
		int index = getPlayerIndex(GameEngine.PLAYER_S);
		rankList[index] = value;
	}

	public int getRankS() {
		int index = getPlayerIndex(GameEngine.PLAYER_S);
		return rankList[index];
	}

	public void setWinS(boolean value) {
		int index = getPlayerIndex(GameEngine.PLAYER_S);
		winnerList[index] = value;
	}

	public boolean getWinS() {
		int index = getPlayerIndex(GameEngine.PLAYER_S);
		return winnerList[index];
	}

	public void setName(int player, String value) {
		int index = getPlayerIndex(player);
		nameList[index] = value;
	}

	public String getName(int player) {
		int index = getPlayerIndex(player);
		return nameList[index];
	}

	public void setScore(int player, String value) {
		int index = getPlayerIndex(player);
		scoreList[index] = value;
	}

	public String getScore(int player) {
		int index = getPlayerIndex(player);
		return scoreList[index];
	}

	public void setRank(int player, int value) {
		int index = getPlayerIndex(player);
		rankList[index] = value;
	}

	public int getRank(int player) {
		int index = getPlayerIndex(player);
		return rankList[index];
	}

	public void setWinner(int player, boolean value) {
		int index = getPlayerIndex(player);
		winnerList[index] = value;
	}

	public boolean getWinner(int player) {
		int index = getPlayerIndex(player);
		return winnerList[index];
	}

	// Maps a seat (0..3) to its slot in the result lists for the current player count
	int getPlayerIndex(int player) {
		// Stays -1 when playerNumber is not 2, 3 or 4, or when the seat is not in play at that
		// count, for example PLAYER_N with three players. The getters and setters index arrays
		// with the result directly.
		int index = -1;

		// With two players only south and north play, so north takes slot 1.
		if (playerNumber == 2) {
			if (player == GameEngine.PLAYER_S)
				index = 0;
			else if (player == GameEngine.PLAYER_N)
				index = 1;
		} else if (playerNumber == 3) {
			if (player == GameEngine.PLAYER_S)
				index = 0;
			else if (player == GameEngine.PLAYER_W)
				index = 1;
			else if (player == GameEngine.PLAYER_E)
				index = 2;
		} else if (playerNumber == 4) {
			if (player == GameEngine.PLAYER_S)
				index = 0;
			else if (player == GameEngine.PLAYER_W)
				index = 1;
			else if (player == GameEngine.PLAYER_N)
				index = 2;
			else if (player == GameEngine.PLAYER_E)
				index = 3;
		}

		return index;
	}

	///////////////////////////
	//
	// Data string
	//
	///////////////////////////

	public void setDataList(ArrayList<String> list) {
		// Stores the given list itself, so later changes by the caller show up here. getDataList
		// likewise hands out the live list.
		dataList = list;
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public void addData(String key, Object value) {
		// Event recording is off when logSize is 0, and nothing is appended.
		if (logSize == 0) {
			return;
		}

		String valueS = "";

		// Only layout, card, card-list and debug keys convert the value. Every other key is stored
		// with an empty value, for example "d:null=".
		if (key.equals(DATA_NULL)) {
			// None
		} else if (key.equals(DATA_LAYOUT)) {
			// The value's runtime type must match the key, or the cast throws ClassCastException.
			valueS = ((CardLayout) value).getDataString();
		} else if (key.equals(DATA_CARD)) {
			valueS = ((Card) value).getDataString();
		} else if (key.equals(DATA_CARD_LIST)) {
			valueS = convertCardArrayToString((Card[]) value);
		} else if (key.equals(DATA_DEBUG)) {
			valueS = (String) value;
		}

		// For DATA_CARD the stored line is "d:card=" followed by the card's own data string.
		dataList.add(getDataString(key, valueS));
	}

	public String getData(int index) {
		return dataList.get(index);
	}

	public String getKey(int index) {
		String data = dataList.get(index);
		String[] dataS = getDataArray(data);

		// Element 0 of getDataArray is the key part of the stored line.
		return dataS[0];
	}

	/**
	 * Builds a new object from the stored text on each call: a CardLayout, a Card, a Card array,
	 * or the raw debug text. d:null and unrecognised keys give null.
	 */
	public Object getValue(int index) {
		Object value = null;

		String data = dataList.get(index);
		String[] dataS = getDataArray(data);

		String key = dataS[0];
		String valueS = dataS[1];

		if (key.equals(DATA_NULL)) {
			value = null;
		} else if (key.equals(DATA_LAYOUT)) {
			// Layout parsing needs the deal count derived from the logged deal setting, so deal
			// must be restored before layout events are read back.
			int dealCount = GameEngine.getDealCount(deal);
			CardLayout layout = new CardLayout();
			layout.setDataString(dealCount, valueS);
			value = layout;
		} else if (key.equals(DATA_CARD)) {
			Card card = new Card();
			card.setDataString(valueS);
			value = card;
		} else if (key.equals(DATA_CARD_LIST)) {
			value = convertStringToCardArray(dataS[1]);
		} else if (key.equals(DATA_DEBUG)) {
			value = dataS[1];
		}

		return value;
	}

	/**
	 * Lists every setting key and then every result key. Event keys are absent because events live
	 * in dataList.
	 */
	public String[] getKeyList() {
		return new String[] { KEY_LOG_SIZE, KEY_OPPONENT, KEY_PLAYERS, KEY_DIFFICULTY,
				KEY_AI_LEVEL_W, KEY_AI_LEVEL_N, KEY_AI_LEVEL_E,
				KEY_FIRST_DEALER, KEY_DEAL, KEY_SCORING,
				KEY_PRIMIERA_ACE, KEY_PRIMIERA_TWO, KEY_PRIMIERA_THREE, KEY_PRIMIERA_FOUR, KEY_PRIMIERA_FIVE,
				KEY_PRIMIERA_SIX, KEY_PRIMIERA_SEVEN, KEY_PRIMIERA_JACK, KEY_PRIMIERA_QUEEN, KEY_PRIMIERA_KING,
				KEY_REBELLO, KEY_NAPOLA, KEY_SCOPA_DASSI, KEY_SCOPA_DASSI_ACE, KEY_SCOPA_DASSI_SWEEP, KEY_SCOPA_DI_QUINDICI,

				KEY_MAX_CHECKPOINT, KEY_DEALER, KEY_DATE, KEY_PLAYER_NUMBER, KEY_NAME_LIST, KEY_SCORE_LIST,
				KEY_RANK_LIST, KEY_WINNER_LIST
		};
	}

	/**
	 * An unrecognised key produces "key=" with an empty value. For example, with dealer 2,
	 * getDataString(KEY_DEALER) gives "dealer=2".
	 */
	public String getDataString(String key) {
		String value = "";

		if (key.equals(KEY_LOG_SIZE)) {
			value = String.valueOf(logSize);
		} else if (key.equals(KEY_OPPONENT)) {
			value = String.valueOf(opponent);
		} else if (key.equals(KEY_PLAYERS)) {
			value = String.valueOf(players);
		} else if (key.equals(KEY_DIFFICULTY)) {
			value = String.valueOf(difficulty);
		} else if (key.equals(KEY_AI_LEVEL_W)) {
			value = String.valueOf(aiLevelW);
		} else if (key.equals(KEY_AI_LEVEL_N)) {
			value = String.valueOf(aiLevelN);
		} else if (key.equals(KEY_AI_LEVEL_E)) {
			value = String.valueOf(aiLevelE);
		} else if (key.equals(KEY_FIRST_DEALER)) {
			value = String.valueOf(firstDealer);
		} else if (key.equals(KEY_DEAL)) {
			value = String.valueOf(deal);
		} else if (key.equals(KEY_SCORING)) {
			value = String.valueOf(scoring);
		} else if (key.equals(KEY_PRIMIERA_ACE)) {
			value = String.valueOf(primieraAce);
		} else if (key.equals(KEY_PRIMIERA_TWO)) {
			value = String.valueOf(primieraTwo);
		} else if (key.equals(KEY_PRIMIERA_THREE)) {
			value = String.valueOf(primieraThree);
		} else if (key.equals(KEY_PRIMIERA_FOUR)) {
			value = String.valueOf(primieraFour);
		} else if (key.equals(KEY_PRIMIERA_FIVE)) {
			value = String.valueOf(primieraFive);
		} else if (key.equals(KEY_PRIMIERA_SIX)) {
			value = String.valueOf(primieraSix);
		} else if (key.equals(KEY_PRIMIERA_SEVEN)) {
			value = String.valueOf(primieraSeven);
		} else if (key.equals(KEY_PRIMIERA_JACK)) {
			value = String.valueOf(primieraJack);
		} else if (key.equals(KEY_PRIMIERA_QUEEN)) {
			value = String.valueOf(primieraQueen);
		} else if (key.equals(KEY_PRIMIERA_KING)) {
			value = String.valueOf(primieraKing);
		} else if (key.equals(KEY_REBELLO)) {
			value = Common.convertBooleanToString(rebello);
		} else if (key.equals(KEY_NAPOLA)) {
			value = Common.convertBooleanToString(napola);
		} else if (key.equals(KEY_SCOPA_DASSI)) {
			value = Common.convertBooleanToString(scopaDassi);
		} else if (key.equals(KEY_SCOPA_DASSI_ACE)) {
			value = String.valueOf(scopaDassiAce);
		} else if (key.equals(KEY_SCOPA_DASSI_SWEEP)) {
			value = String.valueOf(scopaDassiSweep);
		} else if (key.equals(KEY_SCOPA_DI_QUINDICI)) {
			value = Common.convertBooleanToString(scopaDiQuindici);
		} else if (key.equals(KEY_MAX_CHECKPOINT)) {
			value = String.valueOf(maxCheckpoint);
		} else if (key.equals(KEY_DEALER)) {
			value = String.valueOf(dealer);
		} else if (key.equals(KEY_DATE)) {
			value = date;
		} else if (key.equals(KEY_PLAYER_NUMBER)) {
			value = String.valueOf(playerNumber);
		} else if (key.equals(KEY_NAME_LIST)) {
			value = Common.joinStringArray(nameList, DELIM_NAME);
		} else if (key.equals(KEY_SCORE_LIST)) {
			value = Common.joinStringArray(scoreList, DELIM_VALUE);
		} else if (key.equals(KEY_RANK_LIST)) {
			value = Common.joinIntegerArray(rankList, DELIM_VALUE);
		} else if (key.equals(KEY_WINNER_LIST)) {
			value = Common.joinBooleanArray(winnerList, DELIM_VALUE);
		}

		return getDataString(key, value);
	}

	public String getDataString(String key, String value) {
		return key + DELIM_PARAM + value;
	}

	/**
	 * Inverse of getDataString(key). It parses the value by the key's type and overwrites the
	 * field, appends event lines to dataList still encoded, and ignores any other key. Non-numeric
	 * text for an int field throws NumberFormatException.
	 */
	public void setDataString(String data) {
		String[] dataS = getDataArray(data);
		String key = dataS[0];
		String value = dataS[1];

		if (key.equals(KEY_LOG_SIZE)) {
			logSize = Integer.parseInt(value);
		} else if (key.equals(KEY_OPPONENT)) {
			opponent = Integer.parseInt(value);
		} else if (key.equals(KEY_PLAYERS)) {
			players = Integer.parseInt(value);
		} else if (key.equals(KEY_DIFFICULTY)) {
			difficulty = Integer.parseInt(value);
		} else if (key.equals(KEY_AI_LEVEL_W)) {
			aiLevelW = Integer.parseInt(value);
		} else if (key.equals(KEY_AI_LEVEL_N)) {
			aiLevelN = Integer.parseInt(value);
		} else if (key.equals(KEY_AI_LEVEL_E)) {
			aiLevelE = Integer.parseInt(value);
		} else if (key.equals(KEY_FIRST_DEALER)) {
			firstDealer = Integer.parseInt(value);
		} else if (key.equals(KEY_DEAL)) {
			deal = Integer.parseInt(value);
		} else if (key.equals(KEY_SCORING)) {
			scoring = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_ACE)) {
			primieraAce = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_TWO)) {
			primieraTwo = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_THREE)) {
			primieraThree = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_FOUR)) {
			primieraFour = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_FIVE)) {
			primieraFive = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_SIX)) {
			primieraSix = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_SEVEN)) {
			primieraSeven = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_JACK)) {
			primieraJack = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_QUEEN)) {
			primieraQueen = Integer.parseInt(value);
		} else if (key.equals(KEY_PRIMIERA_KING)) {
			primieraKing = Integer.parseInt(value);
		} else if (key.equals(KEY_REBELLO)) {
			rebello = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_NAPOLA)) {
			napola = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_SCOPA_DASSI)) {
			scopaDassi = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_SCOPA_DASSI_ACE)) {
			scopaDassiAce = Integer.parseInt(value);
		} else if (key.equals(KEY_SCOPA_DASSI_SWEEP)) {
			scopaDassiSweep = Integer.parseInt(value);
		} else if (key.equals(KEY_SCOPA_DI_QUINDICI)) {
			scopaDiQuindici = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_MAX_CHECKPOINT)) {
			maxCheckpoint = Integer.parseInt(value);
		} else if (key.equals(KEY_DEALER)) {
			dealer = Integer.parseInt(value);
		} else if (key.equals(KEY_DATE)) {
			date = value;
		} else if (key.equals(KEY_PLAYER_NUMBER)) {
			playerNumber = Integer.parseInt(value);
		} else if (key.equals(KEY_NAME_LIST)) {
			// The regex escapes the tab, and limit -1 keeps trailing empty names, so "A\tB\t\t"
			// yields four names. The array length comes from the data, not from initResultData.
			nameList = value.split("\\"+DELIM_NAME, -1);
		} else if (key.equals(KEY_SCORE_LIST)) {
			scoreList = value.split(DELIM_VALUE, -1);
		} else if (key.equals(KEY_RANK_LIST)) {
			rankList = Common.splitToIntegerArray(value, DELIM_VALUE);
		} else if (key.equals(KEY_WINNER_LIST)) {
			winnerList = Common.splitToBooleanArray(value, DELIM_VALUE);
		} else if (key.equals(DATA_NULL) || key.equals(DATA_LAYOUT)
				|| key.equals(DATA_CARD) || key.equals(DATA_CARD_LIST)
				|| key.equals(DATA_DEBUG)) {
			// The raw line is kept so getValue can decode it later, once the settings it depends
			// on are loaded.
			dataList.add(data);
		}
	}

	public String[] getDataArray(String data) {
		return Common.splitString(data, DELIM_PARAM, 1);
	}

	String convertCardArrayToString(Card[] array) {
		String[] dataS = new String[array.length];

		for (int i = 0; i < array.length; i++) {
			// A null slot is written as the literal "null" so positions survive. For example,
			// [card, null] becomes the card's data string followed by "&null".
			if (array[i] == null) {
				dataS[i] = "null";
			} else {
				dataS[i] = array[i].getDataString();
			}
		}

		return Common.joinStringArray(dataS, "&");
	}

	Card[] convertStringToCardArray(String data) {
		// A limit of -1 keeps trailing empty parts. An empty input is an empty array.
		String[] dataS = data.isEmpty() ? new String[0] : data.split("&", -1);
		Card[] array = new Card[dataS.length];

		for (int i = 0; i < dataS.length; i++) {
			// The literal "null" restores an empty slot, mirroring convertCardArrayToString.
			if (dataS[i].equals("null")) {
				array[i] = null;
			} else {
				Card card = new Card();
				card.setDataString(dataS[i]);
				array[i] = card;
			}
		}

		return array;
	}

	public boolean checkDebugData(int index) {
		// This is a prefix test, so any line whose key begins with "d:debug" counts.
		if (dataList.get(index).startsWith(DATA_DEBUG)) {
			return true;
		}
		return false;
	}
}
