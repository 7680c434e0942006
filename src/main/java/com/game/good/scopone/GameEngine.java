/*
 * Holds the whole state of a Scopone game: the card layout, dealer, turn, last capturing seat and
 * one score array per scoring item, each indexed by team. A 40-card deck is built without ranks 8
 * to 10, optionally shuffled, and handed to CardLayout for dealing. Seats (S, W, N, E) are turned
 * into positions in a player list that depends on the configured player count, and all hand, waste
 * and discard lookups go through that position. After a deal, the set...Point methods fill the
 * per-team arrays from the merged waste piles of both seats of each team, getPoint adds them up
 * and setTotalScore carries them into totalScore. Captures are checked by searchCombination, which
 * lists table subsets that checkPlayableCard accepts; newgame must run initGame before initDeal,
 * because initDeal only zeroes the arrays that initGame allocates.
 */
package com.game.good.scopone;

import java.util.ArrayList;
import java.util.Random;

/**
 * Cloneable: clone copies the layout through CardLayout.clone and copies each score array element
 * by element, while main and the plain int fields are shared or copied by Object.clone.
 */
public class GameEngine implements Cloneable{

	/**
	 * Number of scoring sides (S with N, W with E); sets the length of every per-team score array.
	 */
	static final int GAME_PLAYER_NUMBER = 2;
	static final int MAX_PLAYER_NUMBER = 4;

	/**
	 * Table slot 0 stays unused by addTableCard while the draw pile still holds cards, and
	 * getEmptyFirstUpcardIndex never returns it.
	 */
	static final int TABLE_PILE_INDEX = 0;

	/**
	 * 4 suits times 10 ranks, because getInitCardList skips ranks 8, 9 and 10 out of 13.
	 */
	static final int CARD_COUNT = 40;
	static final int CARD_SUIT_COUNT = 4;
	static final int CARD_RANK_COUNT = 13;
	/**
	 * Number of slot indices returned by getEmptyFirstUpcardIndex.
	 */
	static final int FIRST_UPCARD_COUNT = 4;
	static final int MAX_HAND_COUNT = 10;

	/**
	 * checkRedeal reports a redeal when at least this many cards of rank 13 lie on the table.
	 */
	static final int REDEAL_COUNT = 3;
	static final int REDEAL_RANK = 13;

	/**
	 * Random swaps in a full shuffle, and the interval between interleaving passes; with 60000 and
	 * 1000 the interleave runs at i = 0, 1000, ..., 59000, which is 60 times.
	 */
	static final int SHUFFLE_COUNT1 = 60000;
	static final int SHUFFLE_COUNT2 = 1000;

	/**
	 * Short shuffle: 600 swaps with an interleave every 10, again 60 interleaves.
	 */
	static final int SHUFFLE_COUNT1_LITTLE = 600;
	static final int SHUFFLE_COUNT2_LITTLE = 10;

	/**
	 * A napola of fewer than three consecutive denari scores nothing, because getNapola clears the
	 * list.
	 */
	static final int NAPOLA_MIN_COUNT = 3;

	static final int POINT_CARTE = 1;
	static final int POINT_DENARI = 1;
	static final int POINT_PRIMIERA = 1;

	static final int SCOPA_MAX_VALUE = 10;
	static final int SCOPA_DASSI_ACE_RANK = 1;

	/**
	 * With the scopa di quindici option on, a capture is valid when the played card's value plus
	 * the captured values equals 15.
	 */
	static final int POINT_SCOPA_DI_QUINDICI = 15;

	/**
	 * Seat codes; they are never array indices themselves and go through getPlayerListIndex or
	 * getGamePlayer first.
	 */
	static final int PLAYER_S = 0;
	static final int PLAYER_W = 1;
	static final int PLAYER_N = 2;
	static final int PLAYER_E = 3;

	static final int STATE_SETTINGS = -1;
	/**
	 * NO_PLAYER also serves as the "not found" index from getPlayerListIndex and
	 * getGamePlayerListIndex.
	 */
	static final int NO_PLAYER = -1;
	static final int STATE_NONE = 0;
	static final int STATE_DEAL = 1;
	static final int STATE_DEAL_MOVE = 2;
	static final int STATE_PLAY = 3;
	static final int STATE_PLAY_MOVE = 4;
	static final int STATE_CARTE = 5;
	static final int STATE_DENARI = 6;
	static final int STATE_SETTEBELLO = 7;
	static final int STATE_PRIMIERA = 8;
	static final int STATE_SCOPA = 9;
	static final int STATE_REBELLO = 10;
	static final int STATE_NAPOLA = 11;
	static final int STATE_SCORE = 12;
	static final int STATE_CHECK_SWEEP = 13;

	/**
	 * Order of the end-of-deal scoring steps walked by getNextState; the trailing STATE_NONE ends
	 * the sequence and is the successor of STATE_NAPOLA.
	 */
	static final int[] stateList = {
		STATE_CARTE,
		STATE_DENARI,
		STATE_SETTEBELLO,
		STATE_PRIMIERA,
		STATE_SCOPA,
		STATE_REBELLO,
		STATE_NAPOLA,
		STATE_NONE
	};

	/**
	 * Team codes; getGamePlayerListIndex turns them into indices of the per-team arrays.
	 */
	static final int GAME_PLAYER_SN = 0;
	static final int GAME_PLAYER_WE = 1;

	Main main;

	CardLayout layout;

	int state;
	int checkpoint;
	int dealer;
	int turn;
	/**
	 * Reset to NO_PLAYER by initDeal; otherwise only set through setLastCapturePlayer.
	 */
	int lastCapturePlayer;
	/**
	 * totalScore builds up across deals, while the seven arrays below hold only the current deal's
	 * points and are zeroed by initDeal.
	 */
	int[] totalScore;
	int[] carte;
	int[] denari;
	int[] settebello;
	int[] primiera;
	int[] scopa;
	int[] rebello;
	int[] napola;
	/**
	 * Only read and written through getPlaying and setPlaying here.
	 */
	boolean playing;

	/**
	 * The score arrays stay null until initGame runs, so clone, initDeal and the scoring methods
	 * need initGame first.
	 */
	public GameEngine(Main main) {

		this.main = main;

		layout = new CardLayout();
		playing = false;
	}

	/**
	 * Object.clone copies the primitive fields and the main reference, and the lines below replace
	 * the layout and arrays with copies. The CloneNotSupportedException branch yields null.
	 */
	public GameEngine clone() {

		try {
			GameEngine obj = (GameEngine)super.clone();
			obj.layout = layout.clone();
			// getCloneIntegerArray reads srcArray.length, so cloning before initGame throws on the
			// null arrays.
			obj.totalScore = getCloneIntegerArray(totalScore);
			obj.carte = getCloneIntegerArray(carte);
			obj.denari = getCloneIntegerArray(denari);
			obj.settebello = getCloneIntegerArray(settebello);
			obj.primiera = getCloneIntegerArray(primiera);
			obj.scopa = getCloneIntegerArray(scopa);
			obj.rebello = getCloneIntegerArray(rebello);
			obj.napola = getCloneIntegerArray(napola);

			return obj;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	int[] getCloneIntegerArray(int[] srcArray) {

		int[] dstArray = new int[srcArray.length];

		for (int i = 0; i < dstArray.length; i++) {
			dstArray[i] = srcArray[i];
		}

		return dstArray;
	}

	/**
	 * Builds the deck in suit order, face down, with keys running 1 to 40; for example suit 1
	 * ranks 1 to 7 get keys 1 to 7, ranks 11 to 13 get keys 8 to 10, and suit 2's ace gets key 11.
	 */
	public Card[] getInitCardList() {

		Card[] cardList = new Card[CARD_COUNT];

		int cardKey = 0;

		for (int suit = 1; suit <= CARD_SUIT_COUNT; suit++) {
			for (int rank = 1; rank <= CARD_RANK_COUNT; rank++) {
				if (rank >= 8 && rank <= 10) {
					continue;
				}

				Card card = new Card();

				card.setKey(++cardKey);
				card.setSuit(suit);
				card.setRank(rank);
				card.setReverse(true);

				// The key is pre-incremented, so key minus one is the next free slot, and the 40
				// kept cards fill the array exactly.
				cardList[cardKey-1] = card;
			}
		}

		return cardList;
	}

	public void initLayout() {

		initLayout(false);
	}

	public void initLayoutShuffle() {

		initLayout(true);
	}

	/**
	 * newgame calls the unshuffled form; the deal count comes from the settings through
	 * getDealCount and can be 0 for an unknown setting.
	 */
	public void initLayout(boolean shuffle) {

		Card[] initCardList = getInitCardList();

		if (shuffle) {
			shuffleCard(initCardList);
		}

		int dealCount = getDealCount();

		layout.setLayout(dealCount, initCardList);
	}

	public void shuffleCard(Card[] cardList) {

		shuffleCard(cardList, SHUFFLE_COUNT1, SHUFFLE_COUNT2);
	}

	public void shuffleCardLittle(Card[] cardList) {

		shuffleCard(cardList, SHUFFLE_COUNT1_LITTLE, SHUFFLE_COUNT2_LITTLE);
	}

	/**
	 * Each pass swaps two random positions (no change when they coincide). Every shuffleCount2
	 * passes, starting at pass 0, the list is interleaved: with 40 cards, positions 0 to 19 move
	 * to even slots 0, 2, ..., 38 and positions 20 to 39 to odd slots 1, 3, ..., 39. A
	 * shuffleCount2 of zero would make i % shuffleCount2 throw.
	 */
	public void shuffleCard(Card[] cardList, int shuffleCount1, int shuffleCount2) {

		for (int i = 0; i < shuffleCount1; i++) {

			int index1 = (new Random()).nextInt(cardList.length);

			int index2 = (new Random()).nextInt(cardList.length);

			if (index1 != index2) {
				Card swap = cardList[index1];
				cardList[index1] = cardList[index2];
				cardList[index2] = swap;
			}

			if (i % shuffleCount2 == 0) {

				Card[] arrangedCardList = new Card[cardList.length];

				int index = 0;

				// For an odd length the even-slot loop takes one more card than the odd-slot loop,
				// so all cards still land once.
				for (int j = 0; j < arrangedCardList.length; j+=2) {
					arrangedCardList[j] = cardList[index];
					index++;
				}

				for (int j = 1; j < arrangedCardList.length; j+=2) {
					arrangedCardList[j] = cardList[index];
					index++;
				}

				// Copies back in place, because callers keep their reference to cardList.
				for (int j = 0; j < cardList.length; j++) {
					cardList[j] = arrangedCardList[j];
				}
			}
		}
	}

	/**
	 * initGame allocates the arrays that initDeal zeroes; initDealer needs the settings and stats
	 * from main, and initLayout deals without shuffling.
	 */
	public void newgame() {

		state = STATE_NONE;

		initGame();
		initDeal();

		initDealer();

		initLayout();
	}

	public void initGame() {

		// checkpoint is only counted here; countCheckpoint increments it and no method in this
		// class reads it for logic.
		checkpoint = 0;

		totalScore = new int[GAME_PLAYER_NUMBER];
		for (int i = 0; i < totalScore.length; i++) {
			totalScore[i] = 0;
		}

		carte = new int[GAME_PLAYER_NUMBER];
		denari = new int[GAME_PLAYER_NUMBER];
		settebello = new int[GAME_PLAYER_NUMBER];
		primiera = new int[GAME_PLAYER_NUMBER];
		scopa = new int[GAME_PLAYER_NUMBER];
		rebello = new int[GAME_PLAYER_NUMBER];
		napola = new int[GAME_PLAYER_NUMBER];
	}

	/**
	 * Resets only the per-deal arrays and the last capturing seat, so totalScore survives between
	 * deals.
	 */
	public void initDeal() {

		for (int i = 0; i < carte.length; i++) {
			carte[i] = 0;
		}

		for (int i = 0; i < denari.length; i++) {
			denari[i] = 0;
		}

		for (int i = 0; i < settebello.length; i++) {
			settebello[i] = 0;
		}

		for (int i = 0; i < primiera.length; i++) {
			primiera[i] = 0;
		}

		for (int i = 0; i < scopa.length; i++) {
			scopa[i] = 0;
		}

		for (int i = 0; i < rebello.length; i++) {
			rebello[i] = 0;
		}

		for (int i = 0; i < napola.length; i++) {
			napola[i] = 0;
		}

		lastCapturePlayer = NO_PLAYER;
	}

	public CardLayout getCardLayout() {

		return layout;
	}

	public void setCardLayout(CardLayout layout) {

		this.layout = layout;
	}

	public boolean getPlaying() {

		return playing;
	}

	public void setPlaying(boolean playing) {

		this.playing = playing;
	}

	public int getState() {

		return state;
	}

	public void setState(int state) {

		this.state = state;
	}

	public int getCheckpoint() {

		return checkpoint;
	}

	public void setCheckpoint(int checkpoint) {

		this.checkpoint = checkpoint;
	}

	public void countCheckpoint() {

		checkpoint++;
	}

	public int getDealer() {

		return dealer;
	}

	/**
	 * Also moves turn back to the new dealer.
	 */
	public void setDealer(int player) {

		dealer = player;

		initTurn();
	}

	/**
	 * Chooses the first dealer from the settings; an unknown setting leaves dealer unchanged but
	 * still resets turn.
	 */
	public void initDealer() {

		int firstDealer = main.settings.getFirstDealer();

		if (firstDealer == GameSettings.FIRST_DEALER_CLOCKWISE) {

			int gameType = main.stats.getGameTypeID(main.settings);
			long total = main.stats.getTotal(gameType);

			// Rotates by games played: with 4 players and a total of 5, 5 % 4 = 1 gives order 2,
			// which is W in the list S, W, N, E.
			int playerListIndex = (int)(total % getPlayerNumber());

			dealer = getPlayerByOrder(playerListIndex + 1);

		} else if (firstDealer == GameSettings.FIRST_DEALER_COUNTER_CLOCKWISE) {

			int gameType = main.stats.getGameTypeID(main.settings);
			long total = main.stats.getTotal(gameType);

			// Runs the other way: totals 1, 2, 3, 4 give orders 4, 3, 2, 1 (E, N, W, S with four
			// players), and a total of 0 gives order 1 (S).
			if (total > 0) {
				int playerListIndex = getPlayerNumber() - (int)((total - 1) % getPlayerNumber());
				dealer = getPlayerByOrder(playerListIndex);
			} else {
				dealer = getPlayerByOrder(1);
			}

		} else if (firstDealer == GameSettings.FIRST_DEALER_SOUTH_PLAYER) {

			dealer = PLAYER_S;

		} else if (firstDealer == GameSettings.FIRST_DEALER_WEST_PLAYER) {

			dealer = PLAYER_W;

		} else if (firstDealer == GameSettings.FIRST_DEALER_NORTH_PLAYER) {

			dealer = PLAYER_N;

		} else if (firstDealer == GameSettings.FIRST_DEALER_EAST_PLAYER) {

			dealer = PLAYER_E;

		} else if (firstDealer == GameSettings.FIRST_DEALER_RANDOM) {

			int playerListIndex = (new Random()).nextInt(getPlayerNumber());

			dealer = getPlayerByOrder(playerListIndex + 1);
		}

		initTurn();
	}

	public void changeDealer() {

		dealer = getNextPlayer(dealer);

		initTurn();
	}

	/**
	 * Turn starts at the dealer; the first to play is getForehand, the seat after the dealer.
	 */
	public void initTurn() {

		turn = dealer;
	}

	public int getTurn() {

		return turn;
	}

	public void setTurn(int player) {

		turn = player;
	}

	public void changeTurn() {

		turn = getNextPlayer(turn);
	}

	public int getFirstPlayer() {

		return getForehand();
	}

	public int getForehand() {

		return getNextPlayer(dealer);
	}

	/**
	 * Uses the network player count when it is positive, and otherwise the plain setting.
	 */
	public int getPlayerNumber() {

		int net = main.settings.getNetPlayers();

		int playerNumber = main.settings.getPlayerNumber(net);

		if (playerNumber > 0) {
			return playerNumber;
		} else {
			return main.settings.getPlayerNumber();
		}
	}

	/**
	 * Returns a new list on each call. Player counts other than 2, 3 or 4 give null, and every
	 * caller that reads its length would then throw.
	 */
	public int[] getPlayerList() {

		int playerNumber = getPlayerNumber();

		if (playerNumber == 2) {

			int[] playerList = {PLAYER_S, PLAYER_N};

			return playerList;

		} else if (playerNumber == 3) {

			int[] playerList = {PLAYER_S, PLAYER_W, PLAYER_E};

			return playerList;

		} else if (playerNumber == 4) {

			int[] playerList = {PLAYER_S, PLAYER_W, PLAYER_N, PLAYER_E};

			return playerList;

		} else {
			return null;
		}
	}

	/**
	 * Position of a seat in the current list; a seat that is not seated, such as N in a
	 * three-player game, gives NO_PLAYER.
	 */
	public int getPlayerListIndex(int player) {

		int[] playerList = getPlayerList();

		for (int i = 0; i < playerList.length; i++) {
			if (playerList[i] == player) {
				return i;
			}
		}

		return NO_PLAYER;
	}

	/**
	 * order is 1-based and steps clockwise from the first seat in the list; any order of 1 or less
	 * gives that first seat.
	 */
	public int getPlayerByOrder(int order) {

		int playerList[] = getPlayerList();

		int player = playerList[0];

		for (int i = 0; i < order - 1; i++) {
			player = getNextPlayerClockwise(player);
		}

		return player;
	}

	public int getNextPlayer() {

		return getNextPlayer(turn);
	}

	/**
	 * Steps to the previous list position and wraps to the last one. With 4 players this gives S,
	 * E, N, W, S; with 3 players S, E, W, S. An unseated seat (index -1) also wraps to the last
	 * entry.
	 */
	public int getNextPlayer(int player) {

		int[] playerList = getPlayerList();

		int playerListIndex = getPlayerListIndex(player);

		if (playerListIndex > 0) {
			playerListIndex -= 1;
		} else {
			playerListIndex = playerList.length - 1;
		}

		return playerList[playerListIndex];
	}

	/**
	 * The opposite direction: S, W, N, E, S; an unseated seat's index -1 becomes 0, the first
	 * seat.
	 */
	public int getNextPlayerClockwise(int player) {

		int[] playerList = getPlayerList();

		int playerListIndex = getPlayerListIndex(player);

		if (playerListIndex >= playerList.length - 1) {
			playerListIndex = 0;
		} else {
			playerListIndex += 1;
		}

		return playerList[playerListIndex];
	}

	public boolean checkValidPlayer(int player) {

		return CommonGame.checkValidPlayer(getPlayerNumber(), player);
	}

	public int[] getGamePlayerList() {

		return CommonGame.getGamePlayerList();
	}

	public int getGamePlayerListIndex(int gamePlayer) {

		int[] gamePlayerList = getGamePlayerList();

		for (int i = 0; i < gamePlayerList.length; i++) {
			if (gamePlayerList[i] == gamePlayer) {
				return i;
			}
		}

		return NO_PLAYER;
	}

	public int getDealCount() {

		return getDealCount(main.settings.getNetDeal());
	}

	public void setLastCapturePlayer(int player) {

		lastCapturePlayer = player;
	}

	public int getLastCapturePlayer() {

		return lastCapturePlayer;
	}

	public Card[] getHand() {

		return getHandByPlayer(turn);
	}

	/**
	 * Hands are stored by player-list position, not by seat code, so the seat must be in the
	 * current list.
	 */
	public Card[] getHandByPlayer(int player) {

		return layout.getHand()[getPlayerListIndex(player)];
	}

	public int getHandCountByPlayer(int player) {

		return getCardCount(getHandByPlayer(player));
	}

	/**
	 * Keeps the order of the non-null cards; the result can be empty.
	 */
	public Card[] getCardListWithoutNull(Card[] arrCardList) {

		int cardListLength = 0;

		for (int i = 0; i < arrCardList.length; i++) {
			if (arrCardList[i] != null) {
				cardListLength++;
			}
		}

		Card[] cardList = new Card[cardListLength];

		int cardListIndex = 0;

		for (int i = 0; i < arrCardList.length; i++) {
			if (arrCardList[i] != null) {
				cardList[cardListIndex] = arrCardList[i];
				cardListIndex++;
			}
		}

		return cardList;
	}

	public int getCardCount(Card[] arrCard) {

		int count = 0;

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null) {
				count++;
			}
		}

		return count;
	}

	public int getCardCountByRank(Card[] arrCard, int rank) {

		int count = 0;

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null && arrCard[i].getRank() == rank) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Matches by Card.equalKey and skips empty slots; -1 when absent.
	 */
	public int getCardListIndex(Card[] arrCard, Card card) {

		for (int i = 0; i < arrCard.length; i++) {

			if (arrCard[i] == null) {continue;}

			if (arrCard[i].equalKey(card)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Fills the first empty slot; when the array is full the card is not added and nothing signals
	 * it.
	 */
	public void addCardToList(Card[] arrCard, Card card) {

		for (int i = 0; i < arrCard.length; i++) {

			if (arrCard[i] == null) {
				arrCard[i] = card;
				break;
			}
		}
	}

	public boolean containCardInList(Card[] arrCard, Card card) {

		for (int i = 0; i < arrCard.length; i++) {

			if (arrCard[i] == null) {continue;}

			if (arrCard[i].equalKey(card)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a new array one longer with card last; the input array is left as it is.
	 */
	public Card[] mergeListAndCard(Card[] arrCard, Card card) {

		int cardListLength = arrCard.length + 1;

		Card[] cardList = new Card[cardListLength];

		for (int i = 0; i < arrCard.length; i++) {
			cardList[i] = arrCard[i];
		}

		cardList[cardList.length-1] = card;

		return cardList;
	}

	public CardPile getWaste() {

		return getWasteByPlayer(turn);
	}

	public CardPile getWasteByPlayer(int player) {

		return layout.getWaste()[getPlayerListIndex(player)];
	}

	public Card[] getWasteListByPlayer(int player) {

		return getWasteByPlayer(player).getCardList();
	}

	/**
	 * Builds a new pile with all of S's waste cards and then N's (or W's then E's). gamePlayer
	 * must be GAME_PLAYER_SN or GAME_PLAYER_WE, because otherwise both piles stay null.
	 */
	public CardPile getWasteByGamePlayer(int gamePlayer) {

		CardPile pile = null;
		CardPile pile2 = null;

		if (gamePlayer == GAME_PLAYER_SN) {
			pile = getWasteByPlayer(PLAYER_S);
			pile2 = getWasteByPlayer(PLAYER_N);
		} else if (gamePlayer == GAME_PLAYER_WE) {
			pile = getWasteByPlayer(PLAYER_W);
			pile2 = getWasteByPlayer(PLAYER_E);
		}

		CardPile returnPile = new CardPile();
		returnPile.pushCardList(pile.getCardList());
		returnPile.pushCardList(pile2.getCardList());

		return returnPile;
	}

	public Card getDiscardByPlayer(int player) {

		return layout.getDiscard()[getPlayerListIndex(player)];
	}

	public void setDiscardByPlayer(int player, Card discardCard) {

		layout.getDiscard()[getPlayerListIndex(player)] = discardCard;
	}

	/**
	 * Returns the layout's own array, so writes through it change the table directly.
	 */
	public Card[] getTable() {

		return layout.table;
	}

	public Card getTableCard(int index) {

		return layout.table[index];
	}

	public void setTableCard(int index, Card card) {

		layout.table[index] = card;
	}

	/**
	 * Needs a free slot; getEmptyTableIndex returns -1 when none is left, and indexing with it
	 * throws.
	 */
	public void addTableCard(Card card) {

		int index = getEmptyTableIndex();

		layout.table[index] = card;
	}

	/**
	 * Unlike getTable, returns a new compact array of the occupied slots in slot order.
	 */
	public Card[] getTableCard() {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = layout.getTable();

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null) {
				cardList.add(arrCard[i]);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	public int[] getTableCardIndex() {

		// Sized by getTableCardCount so that it holds exactly the indices of occupied slots, in
		// ascending order.
		int[] indexList = new int[getTableCardCount()];

		Card[] arrCard = layout.getTable();

		int index = 0;

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null) {
				indexList[index] = i;
				index++;
			}
		}

		return indexList;
	}

	public int getTableCardCount() {

		Card[] arrCard = layout.getTable();

		int count = 0;

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null) {
				count++;
			}
		}

		return count;
	}

	public int getTableIndex(Card card) {

		Card[] arrCard = layout.getTable();

		for (int i = 0; i < arrCard.length; i++) {

			if (arrCard[i] == null) {continue;}

			if (arrCard[i].equalKey(card)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Slot 0 is passed over only while the draw pile has cards; once the pile is empty it can be
	 * reused.
	 */
	public int getEmptyTableIndex() {

		Card[] arrCard = layout.getTable();

		for (int i = 0; i < arrCard.length; i++) {
			if (i == TABLE_PILE_INDEX && layout.pile.size() > 0) {
				continue;
			}
			if (arrCard[i] == null) {
				return i;
			}

		}

		return -1;
	}

	/**
	 * Returns the first four indices other than slot 0, whether or not they hold cards, e.g. 1, 2,
	 * 3, 4; null when the table has fewer than five slots.
	 */
	public int[] getEmptyFirstUpcardIndex() {

		int[] indexList = new int[FIRST_UPCARD_COUNT];

		Card[] arrCard = layout.getTable();

		int index = 0;

		for (int i = 0; i < arrCard.length; i++) {
			if (i != TABLE_PILE_INDEX) {
				indexList[index] = i;
				index++;

				if (index >= indexList.length) {
					return indexList;
				}
			}
		}

		return null;
	}

	public boolean containRankInTable(int rank) {

		Card[] arrCard = layout.getTable();

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null && arrCard[i].getRank() == rank) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Finds the current state in stateList and moves one step on. If the next step is rebello or
	 * napola and that option is off, the loop keeps going, and the next entry then matches the
	 * skipped state and moves on again. Example: from SCOPA with rebello off and napola on, i=4
	 * picks REBELLO, i=5 picks NAPOLA and returns it. A state outside the list, such as
	 * STATE_PLAY, gives STATE_NONE.
	 */
	public int getNextState() {

		// Returning early here also keeps stateList[i+1] from reading past the final STATE_NONE.
		if (state == STATE_NONE) {
			return state;
		}

		// disabled states are skipped by advancing through the list
		int nextState = state;

		for (int i = 0; i < stateList.length; i++) {

			if (nextState != stateList[i]) {continue;}

			nextState = stateList[i+1];

			if (nextState == STATE_REBELLO) {
				if (!main.settings.getNetRebello()) {
					continue;
				}
			} else if (nextState == STATE_NAPOLA) {
				if (!main.settings.getNetNapola()) {
					continue;
				}
			}

			return nextState;
		}

		return STATE_NONE;
	}

	/**
	 * Counts only rank 13 cards on the table; three or more ask for a redeal.
	 */
	public boolean checkRedeal() {

		Card[] arrCard = layout.getTable();

		int count = 0;

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null && arrCard[i].getRank() == REDEAL_RANK) {
				count++;
			}
		}

		if (count >= REDEAL_COUNT) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads hands through main.engine rather than this instance, so on a clone it checks the hands
	 * of the engine that main holds.
	 */
	public boolean checkEmptyHand() {

		int[] playerList = getPlayerList();

		for (int i = 0; i < playerList.length; i++) {
			Card[] hand = main.engine.getHandByPlayer(playerList[i]);
			if (main.engine.getCardCount(hand) > 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A deal ends only when the draw pile is empty and every seated player's hand is empty.
	 */
	public boolean checkDealEnd() {

		if (layout.getPile().size() > 0) {
			return false;
		} else if (checkEmptyHand() == false) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True for the seven scoring states from STATE_CARTE to STATE_NAPOLA.
	 */
	public boolean checkDealEndState() {

		if (state == STATE_CARTE
				|| state == STATE_DENARI
				|| state == STATE_SETTEBELLO
				|| state == STATE_PRIMIERA
				|| state == STATE_SCOPA
				|| state == STATE_REBELLO
				|| state == STATE_NAPOLA) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True as soon as any team's total reaches the scoring target from the settings; maxScore and
	 * the skip inside the loop do not change that result.
	 */
	public boolean checkGameEnd() {

		int[] gamePlayerList = getGamePlayerList();

		int maxScore = 0;
		boolean firstFlag = true;

		for (int i = 0; i < gamePlayerList.length; i++) {
			int index = getGamePlayerListIndex(gamePlayerList[i]);

			if (totalScore[index] >= main.settings.getNetScoring()) {

				if (firstFlag == false && maxScore >= totalScore[index]) {
					continue;
				}

				maxScore = totalScore[index];

				firstFlag = false;
			}
		}

		if (firstFlag == false) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sorts a copy of the totals in descending order by insertion, moving the team codes with
	 * them, then gives dense ranks starting at 1 and indexed like totalScore. Example: totals 5
	 * and 11 give the second team rank 1 and the first rank 2; equal totals give both rank 1.
	 */
	public int[] getGameRanking() {

		int[] score = new int[totalScore.length];

		for (int i = 0; i < score.length; i++) {
			score[i] = totalScore[i];
		}

		int[] playerList = getGamePlayerList();
		int index, tmp;

		for (int i = 1; i < score.length; i++) {
			index = i;

			while (index > 0 && score[index] > score[index-1]) {
				tmp = score[index];
				score[index] = score[index-1];
				score[index-1] = tmp;

				tmp = playerList[index];
				playerList[index] = playerList[index-1];
				playerList[index-1] = tmp;

				index -= 1;
			}
		}

		// Starting one above the best score makes the first entry raise ranking to 1.
		int currentScore = score[0]+1;
		int ranking = 0;
		int[] rankingResult = new int[playerList.length];

		for (int i = 0; i < playerList.length; i++) {

			if (currentScore > score[i]) {
				currentScore = score[i];
				ranking++;
			}

			rankingResult[getGamePlayerListIndex(playerList[i])] = ranking;
		}

		return rankingResult;
	}

	public int getGameRankingByPlayer(int[] gameRanking, int player) {

		return gameRanking[main.engine.getGamePlayerListIndex(player)];
	}

	/**
	 * Returns the single team ranked 1, or NO_PLAYER when two or more share first place.
	 */
	public int checkGameWinner(int[] gameRanking) {

		int[] gamePlayerList = getGamePlayerList();

		int result = NO_PLAYER;
		int fnum = 0;

		for (int i = 0; i < gamePlayerList.length; i++) {
			int index = getGamePlayerListIndex(gamePlayerList[i]);

			if (gameRanking[index] == 1) {
				result = gamePlayerList[index];
				fnum++;
			}
		}

		if (fnum >= 2) {
			return NO_PLAYER;
		} else {
			return result;
		}
	}

	/**
	 * A capture of two or more cards is refused while a table card has the same rank as the played
	 * card. Otherwise values are compared: played 7 with combination {3, 4} passes under the
	 * normal rule (7 = 7) and fails under quindici (7 + 7 = 14), while {jack} (value 8) passes
	 * under quindici (7 + 8 = 15).
	 */
	public boolean checkPlayableCard(Card card, Card[] cardComb) {

		if (cardComb.length >= 2 && containRankInTable(card.getRank())) {
			return false;
		}

		int sweepValue = getCardValueByRank(card.getRank());

		int cardTotalValue = getCardTotalValue(cardComb);

		if (main.settings.getNetScopaDiQuindici()) {
			if (sweepValue+cardTotalValue == POINT_SCOPA_DI_QUINDICI) {
				return true;
			}
		} else {
			if (sweepValue == cardTotalValue) {
				return true;
			}
		}

		return false;
	}

	/**
	 * An ace capture under scopa d'assi counts as a sweep only when the sweep setting is 2; any
	 * other capture is a sweep when the table is left empty.
	 */
	public boolean checkValidSweep(boolean scopaDassi) {

		if (main.settings.getNetScopaDassi() && scopaDassi) {
			if (main.settings.getNetScopaDassiSweep() == 2) {
				return true;
			} else {
				return false;
			}
		}

		if (getTableCardCount() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every entry must be non-null; values follow getCardValueByRank, so a king adds 10.
	 */
	public int getCardTotalValue(Card[] arrCard) {

		int totalValue = 0;

		for (int i = 0; i < arrCard.length; i++) {
			totalValue += getCardValueByRank(arrCard[i].getRank());
		}

		return totalValue;
	}

	public int getTotalScore(int player) {

		int index = getGamePlayerListIndex(player);
		return totalScore[index];
	}

	/**
	 * Adds this deal's points from the per-deal arrays, so it must follow the set...Point calls
	 * and run only once per deal.
	 */
	public void setTotalScore() {

		int[] gamePlayerList = getGamePlayerList();

		for (int i = 0; i < gamePlayerList.length; i++) {
			int index = getGamePlayerListIndex(gamePlayerList[i]);
			totalScore[index] += getPoint(gamePlayerList[i]);
		}
	}

	/**
	 * Rebello and napola points count only while their options are enabled, matching the states
	 * getNextState visits.
	 */
	public int getPoint(int player) {

		int point = 0;

		point += getCartePoint(player);
		point += getDenariPoint(player);
		point += getSettebelloPoint(player);
		point += getPrimieraPoint(player);
		point += getScopaPoint(player);

		if (main.settings.getNetRebello()) {
			point += getRebelloPoint(player);
		}

		if (main.settings.getNetNapola()) {
			point += getNapolaPoint(player);
		}

		return point;
	}

	public int getCartePoint(int player) {

		int index = getGamePlayerListIndex(player);
		return carte[index];
	}

	/**
	 * One point to the team with the most captured cards, none on a tie. Example: counts 22 and 18
	 * set the first team as the maximum and leave sameCount 0, so it scores; counts 20 and 20
	 * raise sameCount to 1, so nobody scores.
	 */
	public void setCartePoint() {

		for (int i = 0; i < carte.length; i++) {
			carte[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		int maxIndex = NO_PLAYER;
		int maxCount = 0;
		int sameCount = 0;

		for (int i = 0; i < gamePlayerList.length; i++) {

			int count = getCardCount(getCarte(getWasteByGamePlayer(gamePlayerList[i])));

			if (maxIndex != NO_PLAYER && count <= maxCount) {
				if (count == maxCount) {
					sameCount++;
				}
			} else {
				// A new maximum resets sameCount, so only ties at the top block the point.
				maxIndex = gamePlayerList[i];
				maxCount = count;
				sameCount = 0;
			}
		}

		if (sameCount == 0) {
			int index = getGamePlayerListIndex(maxIndex);
			carte[index] = POINT_CARTE;
		}
	}

	/**
	 * Face-up copies of every card in the pile; the pile's own cards keep their face state.
	 */
	public Card[] getCarte(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = pile.getCardList();

		for (int i = 0; i < arrCard.length; i++) {
			Card card = new Card();
			card.copy(arrCard[i]);
			card.setReverse(false);
			cardList.add(card);
		}

		return cardList.toArray(new Card[0]);
	}

	public int getDenariPoint(int player) {

		int index = getGamePlayerListIndex(player);
		return denari[index];
	}

	/**
	 * Same most-wins rule as setCartePoint, counted on suit 3 cards only.
	 */
	public void setDenariPoint() {

		for (int i = 0; i < denari.length; i++) {
			denari[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		int maxIndex = NO_PLAYER;
		int maxCount = 0;
		int sameCount = 0;

		for (int i = 0; i < gamePlayerList.length; i++) {

			int count = getCardCount(getDenari(getWasteByGamePlayer(gamePlayerList[i])));

			if (maxIndex != NO_PLAYER && count <= maxCount) {
				if (count == maxCount) {
					sameCount++;
				}
			} else {
				maxIndex = gamePlayerList[i];
				maxCount = count;
				sameCount = 0;
			}
		}

		if (sameCount == 0) {
			int index = getGamePlayerListIndex(maxIndex);
			denari[index] = POINT_DENARI;
		}
	}

	public Card[] getDenari(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = pile.getCardList();

		for (int i = 0; i < arrCard.length; i++) {

			// Suit 3 is the suit scored as denari; settebello, rebello and napola also look only
			// at suit 3.
			if (arrCard[i].getSuit() == 3) {
				Card card = new Card();
				card.copy(arrCard[i]);
				card.setReverse(false);
				cardList.add(card);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	public int getSettebelloPoint(int player) {

		int index = getGamePlayerListIndex(player);
		return settebello[index];
	}

	/**
	 * Counts suit 3 cards of value 7 held by each team, not a most-wins comparison.
	 */
	public void setSettebelloPoint() {

		for (int i = 0; i < settebello.length; i++) {
			settebello[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		for (int i = 0; i < gamePlayerList.length; i++) {
			int count = getCardCount(getSettebello(getWasteByGamePlayer(gamePlayerList[i])));
			int index = getGamePlayerListIndex(gamePlayerList[i]);
			settebello[index] = count;
		}
	}

	public Card[] getSettebello(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = pile.getCardList();

		for (int i = 0; i < arrCard.length; i++) {

			if (checkSettebelloCard(arrCard[i])) {
				Card card = new Card();
				card.copy(arrCard[i]);
				card.setReverse(false);
				cardList.add(card);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	public boolean checkSettebelloCard(Card card) {

		if (card.getSuit() == 3
				&& getCardValueByRank(card.getRank()) == 7) {
			return true;
		}

		return false;
	}

	public int getPrimieraPoint(int player) {

		int index = getGamePlayerListIndex(player);
		return primiera[index];
	}

	/**
	 * Compares the primiera totals of both teams under the same most-wins rule; a team that misses
	 * a suit totals 0, and equal totals give no point.
	 */
	public void setPrimieraPoint() {

		for (int i = 0; i < primiera.length; i++) {
			primiera[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		int maxIndex = NO_PLAYER;
		int maxScore = 0;
		int sameCount = 0;

		for (int i = 0; i < gamePlayerList.length; i++) {

			int score = getPrimieraTotalScore(getPrimiera(getWasteByGamePlayer(gamePlayerList[i])));

			if (maxIndex != NO_PLAYER && score <= maxScore) {
				if (score == maxScore) {
					sameCount++;
				}
			} else {
				maxIndex = gamePlayerList[i];
				maxScore = score;
				sameCount = 0;
			}
		}

		if (sameCount == 0) {
			int index = getGamePlayerListIndex(maxIndex);
			primiera[index] = POINT_PRIMIERA;
		}
	}

	public Card[] getPrimiera(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		for (int i = 1; i <= CARD_SUIT_COUNT; i++) {
			Card card = getMaxPrimieraCard(pile, i);
			if (card != null) {
				Card cardN = new Card();
				cardN.copy(card);
				cardN.setReverse(false);
				cardList.add(cardN);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	/**
	 * Keeps the highest-scoring card of the suit, and the first one found when scores are equal,
	 * since the test is strict; null when the suit is absent.
	 */
	public Card getMaxPrimieraCard(CardPile pile, int suit) {

		Card maxCard = null;
		int maxScore = 0;

		Card[] arrCard = pile.getCardList();

		for (int i = 0; i < arrCard.length; i++) {

			if (arrCard[i] != null && arrCard[i].getSuit() == suit) {

				int score = getPrimieraScore(arrCard[i]);

				if (maxCard == null || maxScore < score) {
					maxCard = arrCard[i];
					maxScore = score;
				}
			}
		}

		return maxCard;
	}

	/**
	 * A team without all four suits scores 0 even if it holds high cards.
	 */
	public int getPrimieraTotalScore(Card[] arrCard) {

		int totalScore = 0;

		if (arrCard.length < CARD_SUIT_COUNT) {
			return 0;
		}

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null) {
				totalScore += getPrimieraScore(arrCard[i]);
			}
		}

		return totalScore;
	}

	/**
	 * Each rank's primiera value comes from the settings; ranks 8 to 10, which are not in the
	 * deck, give 0.
	 */
	public int getPrimieraScore(Card card) {

		int rank = card.getRank();

		switch (rank) {
		case 1:
			return main.settings.getNetPrimieraAce();
		case 2:
			return main.settings.getNetPrimieraTwo();
		case 3:
			return main.settings.getNetPrimieraThree();
		case 4:
			return main.settings.getNetPrimieraFour();
		case 5:
			return main.settings.getNetPrimieraFive();
		case 6:
			return main.settings.getNetPrimieraSix();
		case 7:
			return main.settings.getNetPrimieraSeven();
		case 11:
			return main.settings.getNetPrimieraJack();
		case 12:
			return main.settings.getNetPrimieraQueen();
		case 13:
			return main.settings.getNetPrimieraKing();
		default:
			return 0;
		}
	}

	public int getScopaPoint(int player) {

		int index = getGamePlayerListIndex(player);
		return scopa[index];
	}

	/**
	 * Counts a sweep for every face-up card in the team's merged waste pile, since getScopa keeps
	 * only cards whose reverse flag is false.
	 */
	public void setScopaPoint() {

		for (int i = 0; i < scopa.length; i++) {
			scopa[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		for (int i = 0; i < gamePlayerList.length; i++) {
			int count = getCardCount(getScopa(getWasteByGamePlayer(gamePlayerList[i])));
			int index = getGamePlayerListIndex(gamePlayerList[i]);
			scopa[index] = count;
		}
	}

	public Card[] getScopa(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = pile.getCardList();

		for (int i = 0; i < arrCard.length; i++) {
			// Copies keep the card's own face state, unlike the other collectors, which turn their
			// copies face up.
			if (arrCard[i].getReverse() == false) {
				Card card = new Card();
				card.copy(arrCard[i]);
				cardList.add(card);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	public int getRebelloPoint(int player) {

		int index = getGamePlayerListIndex(player);
		return rebello[index];
	}

	/**
	 * Counts suit 3 cards of value 10 (rank 13) per team.
	 */
	public void setRebelloPoint() {

		for (int i = 0; i < rebello.length; i++) {
			rebello[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		for (int i = 0; i < gamePlayerList.length; i++) {
			int count = getCardCount(getRebello(getWasteByGamePlayer(gamePlayerList[i])));
			int index = getGamePlayerListIndex(gamePlayerList[i]);
			rebello[index] = count;
		}
	}

	public Card[] getRebello(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = pile.getCardList();

		for (int i = 0; i < arrCard.length; i++) {
			if (checkRebelloCard(arrCard[i])) {
				Card card = new Card();
				card.copy(arrCard[i]);
				card.setReverse(false);
				cardList.add(card);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	public boolean checkRebelloCard(Card card) {

		if (card.getSuit() == 3
				&& getCardValueByRank(card.getRank()) == 10) {
			return true;
		}

		return false;
	}

	public int getNapolaPoint(int player) {

		int index = getGamePlayerListIndex(player);
		return napola[index];
	}

	public void setNapolaPoint() {

		for (int i = 0; i < napola.length; i++) {
			napola[i] = 0;
		}

		int[] gamePlayerList = getGamePlayerList();

		for (int i = 0; i < gamePlayerList.length; i++) {
			int count = getCardCount(getNapola(getWasteByGamePlayer(gamePlayerList[i])));
			int index = getGamePlayerListIndex(gamePlayerList[i]);
			napola[index] = count;
		}
	}

	/**
	 * Walks values 1, 2, 3, and so on, taking one suit 3 card of each value and stopping at the
	 * first value it cannot find. Denari ace, 2, 3, 5 give three cards, because 4 is missing; ace,
	 * 2, 4 give two, which is fewer than NAPOLA_MIN_COUNT, so the list is cleared. The walk ends
	 * by value 11 at the latest, since no card has a higher value.
	 */
	public Card[] getNapola(CardPile pile) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		Card[] arrCard = pile.getCardList();

		// collect denari with consecutive values starting from the ace
		CHECK_NAPOLA: for (int i = 1; ; i++) {
			boolean found = false;
			for (int j = 0; j < arrCard.length; j++) {
				if (arrCard[j].getSuit() != 3) {continue;}
				if (getCardValueByRank(arrCard[j].getRank()) == i) {
					Card card = new Card();
					card.copy(arrCard[j]);
					card.setReverse(false);
					cardList.add(card);
					found = true;
					break;
				}
			}
			if (found != true)
				break CHECK_NAPOLA;
		}

		if (cardList.size() < NAPOLA_MIN_COUNT) {
			cardList.clear();
		}

		return cardList.toArray(new Card[0]);
	}

	/**
	 * An ace counts as a scopa d'assi play only with the option on and cards on the table, and,
	 * when the ace setting is 1, only if no ace is already on the table.
	 */
	public boolean checkScopaDassiAce(Card card) {

		if (main.settings.getNetScopaDassi() == false) {
			return false;
		}

		if (card.getRank() != SCOPA_DASSI_ACE_RANK) {
			return false;
		}

		if (getTableCardCount() == 0) {
			return false;
		}

		if (main.settings.getNetScopaDassiAce() == 1
				&& main.engine.containRankInTable(SCOPA_DASSI_ACE_RANK)) {
			return false;
		}

		return true;
	}

	public ArrayList<Card[]> searchCombination(Card card) {

		return searchCombination(card, getTableCard());
	}

	/**
	 * Lists every subset of tableCardList that checkPlayableCard accepts for card; the list is
	 * empty when none fits.
	 */
	public ArrayList<Card[]> searchCombination(Card card, Card[] tableCardList) {

		ArrayList<Card[]> list = new ArrayList<Card[]>();

		boolean[] array = new boolean[tableCardList.length];

		for (int i = 0; i < array.length; i++) {
			array[i] = false;
		}

		searchCombinationSub(list, card, tableCardList, array, 0, 0);

		return list;
	}

	/**
	 * value is the sum of the cards chosen among the first index entries. A branch stops once
	 * value passes 15 (quindici) or the played card's value, and also once its subset is accepted,
	 * so no superset of an accepted subset is tried. Example: playing a 5 on 2, 3, 5 refuses {2,
	 * 3} because a 5 is on the table, prunes {2, 3, 5} and {2, 5} on value, and returns only {5}.
	 */
	void searchCombinationSub(ArrayList<Card[]> list, Card card, Card[] tableCardList, boolean[] array, int value, int index) {

		if (main.settings.getNetScopaDiQuindici()) {
			if (value > POINT_SCOPA_DI_QUINDICI) {
				return;
			}
		} else {
			if (value > main.engine.getCardValueByRank(card.getRank())) {
				return;
			}
		}

		if (index > 0) {

			Card[] cardComb = getSearchComb(tableCardList, array, index);

			if (checkPlayableCard(card, cardComb)) {
				list.add(cardComb);
				return;
			}
		}

		// All table cards have been decided, so there is nothing left to include or leave out.
		if (index+1 > tableCardList.length) {
			return;
		}

		// Include the card at index first, then retry without it; the flag is cleared so that
		// sibling branches see the right choice.
		array[index] = true;
		searchCombinationSub(list, card, tableCardList, array, value+main.engine.getCardValueByRank(tableCardList[index].getRank()), index+1);

		array[index] = false;
		searchCombinationSub(list, card, tableCardList, array, value, index+1);
	}

	/**
	 * Gathers the cards flagged true among the first index entries, in table order.
	 */
	Card[] getSearchComb(Card[] tableCardList, boolean[] array, int index) {

		ArrayList<Card> cardList = new ArrayList<Card>();

		for (int i = 0; i < index; i++) {
			if (array[i] == true) {
				cardList.add(tableCardList[i]);
			}
		}

		return cardList.toArray(new Card[0]);
	}

	public boolean includeCardInCombList(ArrayList<Card[]> combList, Card card) {

		for (int i = 0; i < combList.size(); i++) {
			Card[] cardComb = combList.get(i);

			if (includeCardInComb(cardComb, card)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Matches with Card.equalValue rather than equalKey.
	 */
	public boolean includeCardInComb(Card[] cardComb, Card card) {

		for (int i = 0; i < cardComb.length; i++) {
			if (card.equalValue(cardComb[i])) {
				return true;
			}
		}

		return false;
	}

	public boolean includeAllCardsInCombList(ArrayList<Card[]> combList, Card[] cardListComb) {

		for (int i = 0; i < combList.size(); i++) {
			Card[] cardComb = combList.get(i);

			if (includeAllCardsInComb(cardComb, cardListComb)) {
				return true;
			}
		}

		return false;
	}

	public boolean includeAllCardsInComb(Card[] cardComb, Card[] cardListComb) {

		for (int i = 0; i < cardListComb.length; i++) {
			if (includeCardInComb(cardComb, cardListComb[i]) == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Compares raw ranks, so a jack (11) ranks above a seven.
	 */
	public int compareRank(Card card1, Card card2) {

		int rank1 = card1.getRank();
		int rank2 = card2.getRank();

		if (rank1 == rank2) {
			return 0;
		} else if (rank1 > rank2) {
			return 1;
		} else {
			return -1;
		}
	}

	public Card[] getSortedHand(Card[] arrCard) {

		return getSortedCard(arrCard, main.settings.getAutoSort(), false);
	}

	public Card[] getSortedHand(Card[] arrCard, int sortType) {

		return getSortedCard(arrCard, sortType, false);
	}

	/**
	 * Sorts a compacted copy; unless nullless is true it is padded back to the input length with
	 * the cards first and nulls after.
	 */
	public Card[] getSortedCard(Card[] arrCard, int sortType, boolean nullless) {

		Card[] arrSortedCard = getCardListWithoutNull(arrCard);

		if (sortType != GameSettings.SORT_DISABLE) {
			sortCard(arrSortedCard, sortType);
		}

		if (nullless != true) {

			Card[] arrSortedWithNull = new Card[arrCard.length];

			for (int i = 0; i < arrSortedWithNull.length; i++) {
				arrSortedWithNull[i] = null;
			}

			for (int i = 0; i < arrSortedCard.length; i++) {
				arrSortedWithNull[i] = arrSortedCard[i];
			}

			return arrSortedWithNull;

		} else {

			return arrSortedCard;
		}
	}

	/**
	 * Insertion sort in place; a sort type other than ascending or descending makes no swaps.
	 */
	void sortCard(Card[] arrCard, int sortType) {

		for (int i = 1; i < arrCard.length; i++) {
			for (int j = i; j > 0; j--) {

				boolean swap = false;

				if (sortType == GameSettings.SORT_ASCENDING_ORDER) {
					if (compareRankAndSuit(arrCard[j-1], arrCard[j]) > 0) {
						swap = true;
					}
				} else if (sortType == GameSettings.SORT_DECENDING_ORDER) {
					if (compareRankAndSuitDec(arrCard[j-1], arrCard[j]) > 0) {
						swap = true;
					}
				}

				if (swap == true) {
					Card swapCard = arrCard[j-1];
					arrCard[j-1] = arrCard[j];
					arrCard[j] = swapCard;
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Orders by suit, then by ascending rank.
	 */
	public int compareSuitAndRank(Card card1, Card card2) {

		if (card1.suit == card2.suit) {

			if (compareRank(card1, card2) == 0) {
				return 0;
			} else if (compareRank(card1, card2) > 0) {
				return 1;
			} else {
				return -1;
			}
		} else {

			if (card1.suit < card2.suit) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Orders by ascending rank, then by ascending suit.
	 */
	public int compareRankAndSuit(Card card1, Card card2) {

		if (card1.rank == card2.rank) {
			if (card1.suit == card2.suit) {
				return 0;
			} else if (card1.suit < card2.suit) {
				return -1;
			} else {
				return 1;
			}
		} else {
			if (compareRank(card1, card2) > 0) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Orders by suit, then by descending rank.
	 */
	public int compareSuitAndRankDec(Card card1, Card card2) {

		if (card1.suit == card2.suit) {

			if (compareRank(card1, card2) == 0) {
				return 0;
			} else if (compareRank(card1, card2) < 0) {
				return 1;
			} else {
				return -1;
			}
		} else {

			if (card1.suit < card2.suit) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Orders by descending rank, with equal ranks ordered by ascending suit.
	 */
	public int compareRankAndSuitDec(Card card1, Card card2) {

		if (card1.rank == card2.rank) {
			if (card1.suit == card2.suit) {
				return 0;
			} else if (card1.suit < card2.suit) {
				return -1;
			} else {
				return 1;
			}
		} else {
			if (compareRank(card1, card2) < 0) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	public Card getCardFromKey(Card[] arrCard, int key) {

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null && arrCard[i].getKey() == key) {
				return arrCard[i];
			}
		}

		return null;
	}

	/**
	 * Each key not found on the table leaves a null entry at its position.
	 */
	public Card[] getTableCardFromKeyList(int[] keyList) {

		Card[] cardList = new Card[keyList.length];

		for (int i = 0; i < keyList.length; i++) {
			cardList[i] = getTableCardFromKey(keyList[i]);
		}

		return cardList;
	}

	public Card getTableCardFromKey(int key) {

		Card[] arrCard = layout.getTable();

		for (int i = 0; i < arrCard.length; i++) {
			if (arrCard[i] != null && arrCard[i].getKey() == key) {
				return arrCard[i];
			}
		}

		return null;
	}

	/**
	 * Static, so it can be called without an engine; unknown deal settings give 0 cards.
	 */
	public static int getDealCount(int netDeal) {

		switch (netDeal) {
		case GameSettings.DEAL_3:
			return 3;
		case GameSettings.DEAL_9:
			return 9;
		case GameSettings.DEAL_10:
			return 10;
		default:
			return 0;
		}
	}

	/**
	 * Inverse of getCardValueByRank: values 8, 9, 10 map to ranks 11, 12, 13; anything outside 1
	 * to 10 gives 0.
	 */
	public int getCardRankByValue(int value) {

		switch (value) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		case 8:
			return 11;
		case 9:
			return 12;
		case 10:
			return 13;
		default:
			return 0;
		}
	}

	/**
	 * Capture value of a rank: 1 to 7 as they are, ranks 11 to 13 as 8 to 10, and any other rank
	 * 0.
	 */
	public int getCardValueByRank(int rank) {

		switch (rank) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		case 11:
			return 8;
		case 12:
			return 9;
		case 13:
			return 10;
		default:
			return 0;
		}
	}

	/**
	 * Maps a seat to its team, and any other value to -1.
	 */
	public int getGamePlayer(int player) {

		if (player == PLAYER_S || player == PLAYER_N) {
			return GAME_PLAYER_SN;
		} else if (player == PLAYER_W || player == PLAYER_E) {
			return GAME_PLAYER_WE;
		}

		return -1;
	}
}
