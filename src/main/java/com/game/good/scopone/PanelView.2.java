package com.game.good.scopone;

import java.io.IOException;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {
	DrawBitmap[] bmpAreaHand;
	DrawBitmap[] bmpAreaTable;
	DrawBitmap bmpAreaScore;
	DrawBitmap bmpAreaBtn;
	DrawBitmap bmpAreaBtnPlay;
	DrawBitmap bmpAreaBtnSweep;
	DrawBitmap bmpAreaBtnCancel;

	boolean[] selectedTable = new boolean[40];
	Card selectedCard;
	ArrayList<Card[]> validCardList;

	int motionSeq;
	int motionSelectedIndex;
	int[] motionSelectedTableIndex;
	boolean motionScopaDassiSweepAce;

	String[] netPlayerName;
	int netFirstDealer;
	boolean netOnlineRematch;
	int[] netOnlineStateRematch;

	ReplayData replayData;



	@Override
	void process() {
		// Dispatches to the exit handler of the animation that just finished, by its category.
		switch (anmManager.getCategory()) {
		case 1:
			exitAnimationDeal();
			break;
		case 2:
			exitAnimationNextDeal();
			break;
		case 3:
			exitAnimationDiscard();
			break;
		case 4:
			exitAnimationPlay();
			break;
		case 5:
			exitAnimationLastCapture();
			break;
		}
	}


	@Override
	void aiturn() {
		closeBanner();
		if (main.context.isReplayMode()) {
			aiturnLog();
			return;
		}
		int turn = main.engine.getTurn();
		if (!checkAIPlayer(turn)) {
			doNetRead(); return;
		}
		BrainManager brain = main.getBrainManager(turn);
		if (brain == null) { return; }
		// The brain acts only in state 3 (normal play). Other states leave the AI turn idle.
		if (main.engine.getState() == 3) {
			brain.search();
			clickPlay(brain.getSearchedCard(), brain.getSearchedCombination());
		}
	}

	void aiturnLog() {
		if (main.engine.getState() == 3) {
			Card card = (Card)main.log.popLogValue();
			Card[] table = (Card[])main.log.popLogValue();
			clickPlay(card, table);
		} else if (main.engine.checkDealEndState() && skipReplayFlg == true) {
			clickDealEnd();
		}
	}

	@Override
	void myturn() {
		closeBanner();
		if (main.context.isReplayMode()) {
			myturnLog();
		}
	}

	void myturnLog() {
		aiturnLog();
	}

	void closeBanner() {
		// Runs only once per game: playing is set and the banner hidden the first time the engine
		// leaves state 0.
		if (main.engine.getPlaying() == true) { return; }
		if (main.engine.getState() != 0) {
			main.engine.setPlaying(true);
			main.context.setShowBanner(false);
		}
	}

	/**
	 * Seat 0 is the local player and is never AI. In net mode, only seats marked as net AI are
	 * played locally. Turns for other seats are read from the network by aiturn.
	 */
	boolean checkAIPlayer(int index) {
		if (index == 0) { return false; }
		return (!checkNet() || checkNetAI(index));
	}

	void brainInitDeal() {
		if (main.context.isReplayMode()) { return; }
		int[] index = main.engine.getPlayerList();
		for (int i=0; i<index.length; i++) {
			if (!checkAIPlayer(index[i])) { continue; }
			main.getBrainManager(index[i]).initDeal(index[i]);
		}
	}

	void brainMemoryTable(Card[] table) {
		if (main.context.isReplayMode()) { return; }
		int[] index = main.engine.getPlayerList();
		for (int i=0; i<index.length; i++) {
			if (!checkAIPlayer(index[i])) { continue; }
			main.getBrainManager(index[i]).memoryTable(table);
		}
	}

	void brainMemoryPlay(int index, Card card, Card[] table) {
		if (main.context.isReplayMode()) { return; }
		int[] list = main.engine.getPlayerList();
		for (int i=0; i<list.length; i++) {
			if (!checkAIPlayer(list[i])) { continue; }
			main.getBrainManager(list[i]).memoryPlay(index, card, table);
		}
	}



	@Override
	boolean clickEvent(int x, int y) {
		if (state == 9 || state == 10) {
			return false;
		} else if (clickEventPlay(x, y) == true) {
			return true;
		} else if (bmpAreaScore.containsPos(x, y)) {
			clickInfo(); return true;
		}
		return false;
	}

	boolean clickEventPlay(int x, int y) {
		// Engine state -1 consumes every click, so nothing else reacts to it.
		if (main.engine.getState() == -1) {
			return true;
		} else if (main.context.isReplayMode()) {
			return clickEventLog(x, y);
		} else if (clickExchangeHandCard(x, y)) {
			return true;
		} else if (state == 4) {
			return false;

		} else if (checkGameStateNone() && bmpAreaBtn.containsPos(x, y)) {
			clickDeal(); return true;
		} else if (main.engine.getTurn() != 0) {
			return false;
		} else if (state != 6) {
			return false;
		} else if (main.engine.getState() == 0) {
		} else if (main.engine.getState() == 1) {
		} else if (main.engine.getState() == 3
				|| main.engine.getState() == 13) {
			Card[] hand = main.engine.getHandByPlayer(0);
			// The loop scans from the last index, so where hand areas overlap, the card with the
			// higher index takes the click.
			for (int i=hand.length-1; i>=0; i--) {
				if (hand[i] != null && bmpAreaHand[i] != null && bmpAreaHand[i].containsPos(x, y)) {
					clickHand(hand[i]); return true;
				}
			}
			if (main.engine.getState() == 3) {
				if (checkPlayButton() && bmpAreaBtnPlay.containsPos(x, y) && selectedCard != null) {
					clickPlay(selectedCard, null); return true;
				}
				Card[] table = main.engine.getTable();
				for (int i=0; i<table.length; i++) {
					if (table[i] != null && bmpAreaTable[i] != null && bmpAreaTable[i].containsPos(x, y)) {
						clickTable(i); return true;
					}
				}
			} else {
				if (bmpAreaBtnSweep.containsPos(x, y)) {
					clickScopaDassiSweep(selectedCard); return true;
				} else if (bmpAreaBtnCancel.containsPos(x, y)) {
					clickScopaDassiCancel(); return true;
				}
			}
		} else if (main.engine.checkDealEndState() && bmpAreaBtn.containsPos(x, y)) {
			clickDealEnd(); return true;
		}
		return false;
	}

	boolean checkGameStateNone() {
		if (main.engine.getState() != 0) { return false; }
		if (checkNet()) {
			// An online rematch on connection type 0 waits until every remote human seat has
			// rematch state 5. Otherwise, in net mode only the first dealer (seat 0) may deal, and
			// only once connected and initialised.
			if (checkNetOnline() && netOnlineRematch
					&& main.net.getConnectionType() == 0
					&& !checkGameStateNoneRematch()) {
				return false;
			} else if (main.net != null && netFirstDealer == 0
					&& checkNetConnection() && checkNetInitDone()) {
			} else {
				return false;
			}
		}
		return true;
	}

	boolean checkGameStateNoneRematch() {
		int[] index = main.engine.getPlayerList();
		for (int i=0; i<index.length; i++) {
			if (index[i] == 0 || checkNetAI(index[i])) { continue; }
			int netIndex = main.net.getPlayerIndex(index.length, index[i]);
			if (netOnlineStateRematch[netIndex] != 5) {
				return false;
			}
		}
		return true;
	}

	boolean clickEventLog(int x, int y) {
		if (state == 4) {
			return false;
		} else if (main.engine.getState() == 0 && bmpAreaBtn.containsPos(x, y)) {
			clickDeal(); return true;
		} else if (main.engine.getTurn() != 0) {
			return false;
		} else if (state != 6) {
			return false;
		} else if (main.engine.checkDealEndState() && bmpAreaBtn.containsPos(x, y)) {
			clickDealEnd(); return true;
		}
		return false;
	}



	void initDeal() {
		setPlaying();
		setTitleBar();
		if (checkNet()) {
			initNetGame();
		}
		main.engine.setPlaying(true);
		if (!main.context.isReplayMode()) {
			brainInitDeal();
			// Replay mode pops this layout in the else branch below, so it must be the first value
			// logged for a deal.
			main.log.data.addData("d:layout", main.engine.getCardLayout());
			main.context.loadInterstitial();
		} else {
			CardLayout layout = (CardLayout)main.log.popLogValue();
			main.engine.setCardLayout(layout);
		}
		drawView();
	}

	void clickDeal() {
		clickDeal(false);
	}

	void clickDeal(boolean oterase) {
		try {
			main.engine.setState(1);
			if (main.context.isReplayMode()) {
				// If the replay data has not yet recorded this checkpoint, it is stored before
				// moving to the next one.
				if (replayData.getSize() <= main.engine.getCheckpoint()) {
					setCheckpoint();
				}
				nextCheckpoint();
			} else {
				// A true oterase keeps the current layout. It neither reshuffles nor sends a new
				// deal over the network.
				if (!oterase) {
					main.engine.initLayoutShuffle();
					if (checkNet()) {
						netWriteDeal();
					}
				}
			}
			main.engine.countCheckpoint();
			motionSeq = 0;
			setAnimationDeal();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickNextDeal() {
		main.engine.setState(2);
		if (main.context.isReplayMode()) {
			if (replayData.getSize() <= main.engine.getCheckpoint()) {
				setCheckpoint();
			}
			nextCheckpoint();
		}
		main.engine.countCheckpoint();
		motionSeq = 0;
		setAnimationNextDeal();
	}

	void clickLastCapture() {
		// A value of -1 means nobody captured this deal, so there is no leftover table to animate.
		if (main.engine.getLastCapturePlayer() == -1) {
			setNextGame();
		} else {
			main.engine.setState(4);
			motionSeq = 0;
			setAnimationLastCapture();
		}
	}

	void clickHand(Card card) {
		if (main.settings.getControl() == 1) {
			ArrayList<Card[]> comb = main.engine.searchCombination(card);
			// With control setting 1, a card with no combination is discarded and a card with
			// exactly one is played at once. Only ambiguous cards stay selected.
			if (comb.size() == 0) {
				clickPlay(card, null); return;
			} else if (comb.size() == 1) {
				clickPlay(card, comb.get(0)); return;
			}
		}
		synchronized(this) {
			// Tapping the already selected card deselects it.
			if (selectedCard != null && selectedCard.equalKey(card)) {
				initSelectedCard();
			} else {
				initSelectedCard();
				selectedCard = card;
				if (main.engine.getTurn() == 0) {
					setStateForSelectedCard();
				}
			}
		}
		forceDrawView();
	}

	void setStateForSelectedCard() {
		if (selectedCard == null) { return; }
		if (main.settings.getAutoComb()) {
			validCardList = main.engine.searchCombination(selectedCard);
		}
		// An ace that allows scopa dassi switches to state 13, which shows the sweep and cancel
		// buttons instead of table selection.
		if (main.engine.checkScopaDassiAce(selectedCard)) {
			main.engine.setState(13);
		} else {
			main.engine.setState(3);
		}
	}

	void clickTable(int index) {
		if (selectedCard == null) { return; }
		if (main.engine.getTableCard(index) == null) { return; }
		// Each tap toggles a table slot. The play fires as soon as the selected set forms a legal
		// capture.
		selectedTable[index] = !selectedTable[index];
		Card[] table = getSelectedTableCard();
		if (main.engine.checkPlayableCard(selectedCard, table)) {
			clickPlay(selectedCard, table);
		} else {
			drawView();
		}
	}

	Card[] getSelectedTableCard() {
		ArrayList<Card> table = new ArrayList<Card>();
		Card[] ctable = main.engine.getTable();
		for (int i=0; i<ctable.length; i++) {
			if (ctable[i] != null && selectedTable[i]) {
				table.add(ctable[i]);
			}
		}
		return table.toArray(new Card[table.size()]);
	}

	boolean clickPlay(Card card, Card[] table) {
		if (card == null) { return false; }
		try {
			// Without auto combination, a play with no table given does not discard if any capture
			// exists. It shows the valid combinations and returns false, so the player must choose
			// one.
			if (!main.settings.getAutoComb() && table == null) {
				ArrayList<Card[]> comb = main.engine.searchCombination(card);
				if (comb != null & comb.size() > 0) {
					validCardList = comb;
					drawView();
					return false;
				}
			}
			motionScopaDassiSweepAce = false;
			if (table != null) {
				// An unplayable table set is accepted only for the scopa dassi ace, which sweeps
				// the whole table.
				if (!main.engine.checkPlayableCard(card, table)) {
					if (!main.engine.checkScopaDassiAce(card)) {
						return false;
					} else {
						motionScopaDassiSweepAce = true;
					}
				}
			}
			int index = main.engine.getTurn();
			// The selection is cleared before the state changes, so the local player's turn does
			// not keep a stale card or set of table flags.
			if (index == 0) { initSelectedCard(); }
			if (!main.context.isReplayMode()) {
				// The replay reads these back in the same order in aiturnLog: the card first, then
				// the table list. Changing the order or the keys breaks replays.
				main.log.data.addData("d:card", card);
				if (table == null) {
					main.log.data.addData("d:null", table);
				} else {
					main.log.data.addData("d:card_list", table);
				}
			}
			if (checkNetWrite()) {
				netWritePlay(card, table);
			}
			brainMemoryPlay(index, card, table);
			Card[] hand = main.engine.getHandByPlayer(index);
			// The hand and table indexes are read now, before the animation, because the exit
			// handlers need them after the cards have moved.
			motionSelectedIndex = main.engine.getCardListIndex(hand, card);
			if (table == null) {
				main.engine.setState(4);
				motionSeq = 0;
				setAnimationDiscard();
			} else {
				main.engine.setLastCapturePlayer(index);
				motionSelectedTableIndex = new int[table.length];
				for (int i=0; i<table.length; i++) {
					motionSelectedTableIndex[i] = main.engine.getTableIndex(table[i]);
				}
				main.engine.setState(4);
				motionSeq = 0;
				setAnimationPlay();
			}
			return true;
		} catch (IOException e) {
			errorNet();
			return false;
		}
	}

	void clickScopaDassiSweep(Card card) {
		clickPlay(card, main.engine.getTableCard());
	}

	void clickScopaDassiCancel() {
		main.engine.setState(3);
		drawView();
	}

	void clickDealEnd() {
		if (main.engine.getState() == 5) {
			main.engine.setCartePoint();
		} else if (main.engine.getState() == 6) {
			main.engine.setDenariPoint();
		} else if (main.engine.getState() == 7) {
			main.engine.setSettebelloPoint();
		} else if (main.engine.getState() == 8) {
			main.engine.setPrimieraPoint();
		} else if (main.engine.getState() == 9) {
			main.engine.setScopaPoint();
		} else if (main.engine.getState() == 10) {
			main.engine.setRebelloPoint();
		} else if (main.engine.getState() == 11) {
			main.engine.setNapolaPoint();
		}
		// States 5 to 11 each award one scoring category. A next state of 0 means all categories
		// are done, so the waste piles are cleared and the totals and end dialog are shown.
		int index = main.engine.getNextState();
		if (index == 0) {
			int[] player = main.engine.getPlayerList();
			for (int i=0; i<player.length; i++) {
				main.engine.getWasteByPlayer(player[i]).clear();
			}
			state = 0;
			main.engine.setState(12);
			main.engine.setTotalScore();
			setDealEndDialog();
		} else {
			main.engine.setState(index);
			drawView();
		}
	}

	void clickInfo() {
		showInfoDialog();
	}

	boolean checkPlayButton() {
		if (selectedCard == null) { return false; }
		Card[] table = getSelectedTableCard();
		// The plain play (discard) button is offered only when no table card is picked. With auto
		// combination on, it also requires that no capture is available.
		if (table.length > 0) { return false; }
		if (!main.settings.getAutoComb()) { return true; }
		return (validCardList == null || validCardList.size() <= 0);
	}

	boolean checkExchangeHandCard() {
		if (main.settings.getAutoSort() != 3) { return false; }
		int state = main.engine.getState();
		if (state == 3 || state == 13) {
			return true;
		} else if (main.engine.getTurn() != 0
				&& state == 4) {
			return true;
		} else {
			return false;
		}
	}

	boolean clickExchangeHandCard(int x, int y) {
		if (main.settings.getControl() != 2) { return false; }
		if (main.settings.getAutoSort() != 3) { return false; }
		if (!checkExchangeHandCard()) { return false; }
		Card[] hand = main.engine.getHandByPlayer(0);
		for (int i=hand.length-1; i>=0; i--) {
			if (hand[i] != null && bmpAreaHand[i] != null && bmpAreaHand[i].containsPos(x, y)) {
				if (selectedCard == null) {
					clickHand(hand[i]);
				} else {
					synchronized(main.getHolder()) {
						exchangeHandCard(hand, main.engine.getCardListIndex(hand, selectedCard), i);
						initSelectedCard();
					}
					forceDrawView();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the card at startIndex to endIndex and shifts the cards between them one slot toward
	 * startIndex. If an empty slot lies between the two positions, the shift stops there and that
	 * gap is filled. For example, [A,B,C,D] moving 0 to 2 gives [B,C,A,D]. [A,null,C,D] moving 0
	 * to 3 gives [null,C,D,A]. When the two indexes are equal, the hand is unchanged.
	 */
	void exchangeHandCard(Card[] hand, int startIndex, int endIndex) {
		Card exchangeCard = hand[startIndex];
		// shifting starts at the nearest empty slot between the two positions, if any
		int shiftIndex = startIndex;
		if (startIndex < endIndex) {
			for (int i=endIndex; i>startIndex; i--) {
				if (hand[i] == null) {
					shiftIndex = i; break;
				}
			}
			hand[startIndex] = null;
			for (int i=shiftIndex; i<endIndex; i++) {
				hand[i] = hand[i+1];
			}
			hand[endIndex] = exchangeCard;
		} else {
			for (int i=endIndex; i<startIndex; i++) {
				if (hand[i] == null) {
					shiftIndex = i; break;
				}
			}
			hand[startIndex] = null;
			for (int i=shiftIndex; i>endIndex; i--) {
				hand[i] = hand[i-1];
			}
			hand[endIndex] = exchangeCard;
		}
	}

	void initSelectedCard() {
		selectedCard = null;
		for (int i=0; i<selectedTable.length; i++) {
			selectedTable[i] = false;
		}
		validCardList = null;
		// Leaving the sweep choice (state 13) returns the local player to normal play (state 3).
		if (main.settings.getNetScopaDassi()) {
			if (main.engine.getState() == 13
					&& main.engine.getTurn() == 0) {
				main.engine.setState(3);
			}
		}
	}


	void setTurn(int index) {
		main.engine.setTurn(index);
		setTitleBar();
	}

	void changeTurn() {
		main.engine.changeTurn();
		setTitleBar();
	}


	void setPlaying() {
		if (main.engine.getPlaying() == true) { return; }
		main.context.setShowBanner(false);
		main.engine.setPlaying(true);
	}

	@Override
	void setTitleBar() {
		if (main.context.isReplayMode() && skipReplayFlg == true) { return; }
		// The title text is updated through the handler rather than on the calling thread. Nothing
		// is updated while a replay is being skipped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				main.context.handler.post(new Runnable() {
					@Override
					public void run() {
						showTitleBarText();
					}
				});
			}
		}).start();
	}

	void showTitleBarText() {
		int index = main.engine.getTurn();
		main.context.showTitleBarCenterText(getTitleBarCenterText());
		if (index == 0) {
			main.context.showTitleBarRightText(getTitleBarRightText(0));
		} else if (main.settings.getAnimation() == 6
				&& (!checkNet() || !checkNetConnection())) {
			main.context.showTitleBarRightText(getTitleBarRightText(0));
		} else if (index != -1) {
			main.context.showTitleBarRightText(getTitleBarRightText(index));
		}
	}

	String getTitleBarCenterText() {
		String text = "";
		if (main.context.isReplayMode()) {
			text = main.context.getString(R.string.title_bar_center_replay)
					.replace("#checkpoint#", String.valueOf(main.engine.getCheckpoint()))
					.replace("#max_checkpoint#", String.valueOf(main.log.data.getMaxCheckpoint()));
		}
		return text;
	}

	String getTitleBarRightText(int index) {
		if (main.engine.getState() == -1 || main.engine.getState() == 0) {
			return "";
		}
		String name = getPlayerName(index);
		String arrow = getPlayerArrow(index);
		if (name == null) { return ""; }
		return main.context.getString(R.string.title_bar_name).replace("#name#", name).replace("#arrow#", arrow);
	}

	String getGamePlayerName(int index) {
		String nameA = "", nameB = "";
		// Team 0 is seats 0 and 2, and team 1 is seats 1 and 3. Any other index yields just a
		// newline.
		if (index == 0) {
			nameA = getPlayerName(0);
			nameB = getPlayerName(2);
		} else if (index == 1) {
			nameA = getPlayerName(1);
			nameB = getPlayerName(3);
		}
		return nameA + "\n" + nameB;
	}

	String getPlayerName(int index) {
		// Names stay empty before a deal, except during an online rematch.
		if ((checkNet() && checkNetOnline() && netOnlineRematch)
				|| (main.engine.getState() != -1 && main.engine.getState() != 0)) {
		} else {
			return "";
		}
		if (main.context.isReplayMode()) {
			return main.log.data.getName(index);
		} else if (checkNet()) {
			if (netFlg == false && !checkNetConnection()) { return ""; }
			int playerNumber = main.engine.getPlayerNumber();
			int netIndex = main.net.getPlayerIndex(playerNumber, index);
			return netPlayerName[netIndex];
		} else {
			return getPlayerNameFromSettings(index);
		}
	}

	String getPlayerNameFromSettings(int index) {
		if (index == 0) {
			return main.settings.getPlayerName();
		} else {
			return main.settings.getAIName(index);
		}
	}

	String getPlayerArrow(int index) {
		if (index == 0) { return main.context.getResources().getString(R.string.arrow_s); }
		if (index == 1) { return main.context.getResources().getString(R.string.arrow_w); }
		if (index == 2) { return main.context.getResources().getString(R.string.arrow_n); }
		if (index == 3) { return main.context.getResources().getString(R.string.arrow_e); }
		return "";
	}


}
