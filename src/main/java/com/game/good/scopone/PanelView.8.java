package com.game.good.scopone;

public class PanelView extends GeneralPanelView {

	int motionSeq;
	Card motionCard;
	int motionSelectedIndex;
	int[] motionSelectedTableIndex;
	Card[] motionCardList;
	boolean motionScopaDassiSweepAce;

	ReplayData replayData;

	/**
	 * Each animation runs as numbered steps: the set method starts step motionSeq, and the
	 * matching exit method applies that step's result to the engine, advances motionSeq and calls
	 * the set method again, until a last step returns without restarting.
	 */
	void setAnimationDiscard() {

		if (motionSeq == 0) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);

			motionCard = hand[motionSelectedIndex];

			// Only an opponent's card under net deal 1 is flipped face up in place first.
			// Otherwise this step ends at once without moving anything.
			if ((currentPlayer == 0) || (main.settings.getNetDeal() != 1)) {

				anmManager.init(3, 0);

			} else {

				int count = main.engine.getCardCount(hand);
				Card c = motionCard;
				DrawBitmap dbsrc = getBitmapAreaHandByIndex(currentPlayer,
						count, motionSelectedIndex);
				boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
				float dbsrca = getBitmapAngleByPlayer(currentPlayer);
				setMotionFlip(c, dbsrc, 2, dbsrcr, dbsrca, dbsrca);
				anmManager.init(3, 2);
			}

		} else if (motionSeq == 1) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);

			int count = main.engine.getCardCount(hand);
			Card card[] = new Card[count];
			DrawBitmap dbsrc[] = new DrawBitmap[count];
			DrawBitmap dbdst[] = new DrawBitmap[count];
			boolean rotate[] = new boolean[count];
			float angleSrc[] = new float[count];
			float angleDst[] = new float[count];

			DrawBitmap dbsrc0[] = getBitmapAreaHand(currentPlayer, count);
			DrawBitmap dbdst0[] = getBitmapAreaHand(currentPlayer,
					count - 1);
			boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
			int dbsrca = getBitmapAngleByPlayer(currentPlayer);

			int ptr = 0;
			for (int i = 0; i < count; i++) {
				if (i != motionSelectedIndex) {
					card[ptr] = hand[i];
					dbsrc[ptr] = dbsrc0[i];
					// Destinations come from a layout for count - 1 cards indexed by ptr, so the
					// hand closes the gap left by the chosen card. For example, with count 4 and
					// index 1 chosen, cards 0, 2 and 3 move to slots 0, 1 and 2.
					dbdst[ptr] = dbdst0[ptr];
					rotate[ptr] = dbsrcr;
					angleSrc[ptr] = dbsrca;
					angleDst[ptr] = dbsrca;
					ptr++;
				}
			}

			int tableIndex = main.engine.getEmptyTableIndex();

			// The chosen card must be the last entry, because the exit step treats the last
			// element of mMoveAll.card as the card that left the hand.
			card[ptr] = hand[motionSelectedIndex];
			if ((main.settings.getNetDeal() == 1) || (currentPlayer == 0)) {
				dbsrc[ptr] = dbsrc0[motionSelectedIndex];
			} else {
				DrawBitmap dbsrc00 = getBitmapAreaHandByIndex(currentPlayer, 1, 0);
				dbsrc[ptr] = dbsrc00;
			}
			dbdst[ptr] = getBitmapAreaTableByIndex(tableIndex);
			rotate[ptr] = dbsrcr;
			angleSrc[ptr] = dbsrca;
			angleDst[ptr] = 0;

			int plainSpeed = 0;
			// Here the hand is emptied before the motion starts, so only the moving cards are
			// drawn. For player 0 without net deal, the hand is kept and emptied only in the exit
			// step. Both paths end with the hand rebuilt from the motion.
			if ((main.settings.getNetDeal() == 1) || (currentPlayer != 0)) {
				for (int i = 0; i < hand.length; i++) {
					hand[i] = null;
				}
			} else {
				plainSpeed = 2;
			}

			setMotionMoveAll(card, dbsrc, dbdst, plainSpeed, rotate, angleSrc,
					angleDst);
			anmManager.init(3, 6);

		} else if (motionSeq == 2) {

			// Animation setting 6 adds a redraw and a timed pause after the move. Every other
			// setting skips straight on.
			if (main.settings.getAnimation() == 6) {

				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(3, 4);

			} else {

				anmManager.init(3, 0);
			}
		}
		startAnimation();
	}

	void exitAnimationDiscard() {

		if (motionSeq == 0) {

			if (main.engine.getTurn() != 0) {
				motionCard.setReverse(false);
			}
			motionSeq++;

		} else if (motionSeq == 1) {

			/* sound effect */
			main.soundManager.play(1);

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);
			if ((main.settings.getNetDeal() != 1)
					&& (currentPlayer == 0)) {
				for (int i = 0; i < hand.length; i++) {
					hand[i] = null;
				}
			}

			for (int i = 0; i < (mMoveAll.card.length - 1); i++) {
				hand[i] = mMoveAll.card[i];
			}
			Card c = mMoveAll.card[mMoveAll.card.length - 1];
			// This must give the same slot that set the card's destination. It does as long as the
			// table is not changed in between, since the card is placed only here.
			int tableIndex = main.engine.getEmptyTableIndex();
			main.engine.setTableCard(tableIndex, c);
			motionSeq++;

		} else if (motionSeq == 2) {

			/* check deal end */
			if (main.engine.checkDealEnd()) {
				drawView();
				clickLastCapture();
				return;
			}

			/* check empty hand */
			if (main.engine.checkEmptyHand()) {
				drawView();
				clickNextDeal();
				return;
			}

			changeTurn();
			main.engine.setState(3);
			if (main.engine.getTurn() == 0) {
				// This is done while holding this object's lock.
				synchronized (this) {
					setStateForSelectedCard();
				}
			}
			stopAnimation(getThinkState());
			return;
		}
		setAnimationDiscard();
	}

	void setAnimationPlay() {

		if (motionSeq == 0) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);

			motionCard = hand[motionSelectedIndex];

			if ((currentPlayer == 0) || (main.settings.getNetDeal() != 1)) {

				anmManager.init(4, 0);

			} else {

				int count = main.engine.getCardCount(hand);
				Card c = motionCard;
				DrawBitmap dbsrc = getBitmapAreaHandByIndex(currentPlayer,
						count, motionSelectedIndex);
				boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
				float dbsrca = getBitmapAngleByPlayer(currentPlayer);
				setMotionFlip(c, dbsrc, 2, dbsrcr, dbsrca, dbsrca);
				anmManager.init(4, 2);
			}

		} else if (motionSeq == 1) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);

			int count = main.engine.getCardCount(hand);
			Card card[] = new Card[count];
			DrawBitmap dbsrc[] = new DrawBitmap[count];
			DrawBitmap dbdst[] = new DrawBitmap[count];
			boolean rotate[] = new boolean[count];
			float angleSrc[] = new float[count];
			float angleDst[] = new float[count];

			DrawBitmap dbsrc0[] = getBitmapAreaHand(currentPlayer, count);
			DrawBitmap dbdst0[] = getBitmapAreaHand(currentPlayer,
					count - 1);
			boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
			int dbsrca = getBitmapAngleByPlayer(currentPlayer);

			int ptr = 0;
			for (int i = 0; i < count; i++) {
				if (i != motionSelectedIndex) {
					card[ptr] = hand[i];
					dbsrc[ptr] = dbsrc0[i];
					dbdst[ptr] = dbdst0[ptr];
					rotate[ptr] = dbsrcr;
					angleSrc[ptr] = dbsrca;
					angleDst[ptr] = dbsrca;
					ptr++;
				}
			}

			// The destination below is the player's discard area, not a table slot.
			main.engine.getEmptyTableIndex();

			card[ptr] = hand[motionSelectedIndex];
			if ((main.settings.getNetDeal() == 1) || (currentPlayer == 0)) {
				dbsrc[ptr] = dbsrc0[motionSelectedIndex];
			} else {
				DrawBitmap dbsrc00 = getBitmapAreaHandByIndex(currentPlayer, 1, 0);
				dbsrc[ptr] = dbsrc00;
			}
			dbdst[ptr] = getBitmapAreaDiscard(currentPlayer);
			rotate[ptr] = dbsrcr;
			angleSrc[ptr] = dbsrca;
			angleDst[ptr] = dbsrca;

			int plainSpeed = 0;
			if ((main.settings.getNetDeal() != 1) && (currentPlayer == 0)) {
				plainSpeed = 2;
			} else {
				for (int i = 0; i < hand.length; i++) {
					hand[i] = null;
				}
			}

			setMotionMoveAll(card, dbsrc, dbdst, plainSpeed, rotate, angleSrc,
					angleDst);
			anmManager.init(4, 6);

		} else if (motionSeq == 2) {

			if (main.settings.getAnimation() == 6) {

				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(4, 4);

			} else {

				anmManager.init(4, 0);
			}

		} else if (motionSeq == 3) {

			/* sound effect */
			main.soundManager.play(2);

			int currentPlayer = main.engine.getTurn();
			int count = motionSelectedTableIndex.length;
			Card card[] = new Card[count];
			DrawBitmap dbsrc[] = new DrawBitmap[count];
			DrawBitmap dbdst[] = new DrawBitmap[count];
			boolean rotate[] = new boolean[count];
			float angleSrc[] = new float[count];
			float angleDst[] = new float[count];

			DrawBitmap dbdst0 = getBitmapAreaWaste(currentPlayer);
			boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
			int dbsrca = getBitmapAngleByPlayer(currentPlayer);
			Coordinate mCenter = getTableCoordinateCenter();

			for (int i = 0; i < count; i++) {
				int tableIndex = motionSelectedTableIndex[i];
				Coordinate coordinate = getTableCoordinate(tableIndex);
				card[i] = main.engine.getTableCard(tableIndex);
				dbsrc[i] = getBitmapAreaTable(coordinate, mCenter);
				dbdst[i] = dbdst0;
				rotate[i] = dbsrcr;
				angleSrc[i] = 0;
				angleDst[i] = dbsrca;
				// Captured cards are removed from the engine table when their motion starts.
				// motionCardList keeps them for the following steps.
				main.engine.setTableCard(tableIndex, null);
			}

			motionCardList = card;

			setMotionMoveAll(card, dbsrc, dbdst, 0, rotate,
					angleSrc, angleDst);
			anmManager.init(4, 6);

		} else if (motionSeq == 4) {

			int currentPlayer = main.engine.getTurn();
			Card card = main.engine.getDiscardByPlayer(currentPlayer);

			DrawBitmap dbsrc0 = getBitmapAreaDiscard(currentPlayer);
			DrawBitmap dbdst0 = getBitmapAreaWaste(currentPlayer);

			boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
			int dbsrca = getBitmapAngleByPlayer(currentPlayer);

			main.engine.setDiscardByPlayer(currentPlayer, null);

			motionCard = card;
			setMotionMove(card, dbsrc0, dbdst0, 0, dbsrcr, dbsrca, dbsrca);
			anmManager.init(4, 5);

		} else if (motionSeq == 5) {

			if (main.settings.getAnimation() == 6) {

				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(4, 4);

			} else {

				anmManager.init(4, 0);
			}
		}
		startAnimation();
	}

	void exitAnimationPlay() {

		if (motionSeq == 0) {

			if (main.engine.getTurn() != 0) {
				motionCard.setReverse(false);
			}
			motionSeq++;

		} else if (motionSeq == 1) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);
			if ((main.settings.getNetDeal() != 1)
					&& (currentPlayer == 0)) {
				for (int i = 0; i < hand.length; i++) {
					hand[i] = null;
				}
			}

			for (int i = 0; i < (mMoveAll.card.length - 1); i++) {
				hand[i] = mMoveAll.card[i];
			}
			Card c = mMoveAll.card[mMoveAll.card.length - 1];
			// The played card is kept as the player's discard, so step 4 can move it from there to
			// the waste pile.
			main.engine.setDiscardByPlayer(currentPlayer, c);
			motionSeq++;

		} else if (motionSeq == 2) {

			motionSeq++;

		} else if (motionSeq == 3) {

			/* throw cards in waste pile */
			int currentPlayer = main.engine.getTurn();
			CardPile waste = main.engine.getWasteByPlayer(currentPlayer);

			for (int i = 0; i < mMoveAll.card.length; i++) {
				// Captured cards go into the waste pile face down.
				mMoveAll.card[i].setReverse(true);
				waste.pushCard(mMoveAll.card[i]);
			}
			motionSeq++;

		} else if (motionSeq == 4) {

			// The played card stays face up in the waste only when the engine accepts the move as
			// a valid sweep. Otherwise it is turned down like the rest.
			if (!main.engine.checkValidSweep(motionScopaDassiSweepAce)) {
				mMove.card.setReverse(true);
			}
			int currentPlayer = main.engine.getTurn();
			CardPile waste = main.engine.getWasteByPlayer(currentPlayer);
			waste.pushCard(motionCard);
			motionSeq++;

		} else if (motionSeq == 5) {

			/* check deal end */
			if (main.engine.checkDealEnd()) {
				drawView();
				clickLastCapture();
				return;
			}

			/* check empty hand */
			if (main.engine.checkEmptyHand()) {
				drawView();
				clickNextDeal();
				return;
			}

			changeTurn();
			main.engine.setState(3);
			if (main.engine.getTurn() == 0) {
				synchronized (this) {
					setStateForSelectedCard();
				}
			}
			stopAnimation(getThinkState());
			return;
		}
		setAnimationPlay();
	}

	void setAnimationLastCapture() {

		if (motionSeq == 0) {

			int currentPlayer = main.engine.getLastCapturePlayer();

			// The arrays are sized by the engine's table count and filled only for non-null slots.
			// The two counts must agree, or entries are left null.
			int count = main.engine.getTableCardCount();
			Card card[] = new Card[count];
			DrawBitmap dbsrc[] = new DrawBitmap[count];
			DrawBitmap dbdst[] = new DrawBitmap[count];
			boolean rotate[] = new boolean[count];
			float angleSrc[] = new float[count];
			float angleDst[] = new float[count];

			DrawBitmap dbdst0 = getBitmapAreaWaste(currentPlayer);
			boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
			int dbsrca = getBitmapAngleByPlayer(currentPlayer);
			Coordinate mCenter = getTableCoordinateCenter();

			int ptr = 0;
			Card[] table = main.engine.layout.getTable();
			for (int i = 0; i < table.length; i++) {
				if (table[i] != null) {
					Coordinate coordinate = getTableCoordinate(i);
					card[ptr] = table[i];
					dbsrc[ptr] = getBitmapAreaTable(coordinate, mCenter);
					dbdst[ptr] = dbdst0;
					rotate[ptr] = dbsrcr;
					angleSrc[ptr] = 0;
					angleDst[ptr] = dbsrca;
					ptr++;
					// Each slot is cleared as soon as its card is added to the motion.
					main.engine.setTableCard(i, null);
				}
			}

			motionCardList = card;

			setMotionMoveAll(card, dbsrc, dbdst, 0, rotate,
					angleSrc, angleDst);
			anmManager.init(5, 6);

		} else if (motionSeq == 1) {

			int currentPlayer = main.engine.getLastCapturePlayer();

			int count = motionCardList.length;
			Card card[] = new Card[count];
			DrawBitmap dbsrc[] = new DrawBitmap[count];
			boolean rotate[] = new boolean[count];
			float angleSrc[] = new float[count];
			float angleDst[] = new float[count];

			DrawBitmap dbsrc0 = getBitmapAreaWaste(currentPlayer);
			boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
			int dbsrca = getBitmapAngleByPlayer(currentPlayer);

			int ptr = 0;
			for (int i = 0; i < count; i++) {
				card[ptr] = motionCardList[i];
				dbsrc[ptr] = dbsrc0;
				rotate[ptr] = dbsrcr;
				angleSrc[ptr] = dbsrca;
				angleDst[ptr] = dbsrca;
				ptr++;
			}

			setMotionFlipAll(card, dbsrc, 0, rotate, angleSrc,
					angleDst);
			anmManager.init(5, 3);

		} else if (motionSeq == 2) {

			drawView();
			setMotionWait(getAnimationSpeedPlay());
			anmManager.init(5, 4);
		}

		startAnimation();
	}

	void exitAnimationLastCapture() {

		if (motionSeq == 0) {

			motionSeq++;

		} else if (motionSeq == 1) {

			int currentPlayer = main.engine.getLastCapturePlayer();
			CardPile waste = main.engine.getWasteByPlayer(currentPlayer);

			for (int i = 0; i < mFlipAll.card.length; i++) {
				// Cards are flipped face down before they are pushed to the last capturing
				// player's waste pile.
				mFlipAll.card[i].setReverse(true);
				waste.pushCard(mFlipAll.card[i]);
			}
			motionSeq++;

		} else if (motionSeq == 2) {

			main.engine.setTurn(0);
			main.engine.setState(5);
			stopAnimation(getThinkState());
			main.engine.countCheckpoint();

			if (main.context.isReplayMode()) {
				// A checkpoint is stored only when the replay data holds fewer entries than the
				// engine's checkpoint count. Replay then always moves on to the next checkpoint.
				if
				(replayData.getSize() < main.engine.getCheckpoint()) {
					setCheckpoint();
				}
				nextCheckpoint();
			}
			return;
		}
		setAnimationLastCapture();
	}

	/************************************************************************/
	/* ANIMATION */
	/************************************************************************/

	void exitAnimationNextDeal() {

		if (motionSeq == 0) {

			/* add the dealt cards to each hand */
			int currentPlayer = main.engine.getDealer();

			// Cards are handed out one per player in turn. Card 0 goes to the player after the
			// dealer, card 1 to the player after that, and so on.
			for (int i = 0; i < mMoveAllTypeC.card.length; i++) {

				currentPlayer = main.engine.getNextPlayer(currentPlayer);

				Card[] hand = main.engine.getHandByPlayer(currentPlayer);
				main.engine.addCardToList(hand, mMoveAllTypeC.card[i]);
			}
			motionSeq++;

		} else if (motionSeq == 1) {

			/* turn player 0 cards face up */
			Card[] hand = main.engine.getHandByPlayer(0);
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] != null) {
					hand[i].setReverse(false);
				}
			}
			motionSeq++;

		} else if (motionSeq == 2) {

			/* place the moved cards in player 0 hand */
			Card[] hand = main.engine.getHandByPlayer(0);
			// The moved cards overwrite player 0's hand from index 0 in motion order.
			for (int i = 0; i < mMoveAll.card.length; i++) {
				hand[i] = mMoveAll.card[i];
			}
			motionSeq++;

		} else if (motionSeq == 3) {

			setTurn(main.engine.getFirstPlayer());
			main.engine.setState(3);
			stopAnimation(getThinkState());
			return;
		}

		setAnimationNextDeal();
	}

	int getAnimationDealPlayer(int i) {

		int currentPlayer = -1;
		switch (i) {
			case 0:
				currentPlayer = 0;
				break;
			case 1:
				currentPlayer = 2;
				break;
			case 2:
				currentPlayer = 3;
				break;
			case 3:
				currentPlayer = 4;
				break;
		}

		return currentPlayer;
	}

	/**
	 * Indexes 0 to 3 map to 1 to 4. Any other index gives 0.
	 */
	int getMessageType(int index) {
		if (index == 0) {
			return 1;
		} else if (index == 1) {
			return 2;
		} else if (index == 2) {
			return 3;
		} else if (index == 3) {
			return 4;
		}
		return 0;
	}

	/**
	 * Players 1 and 3 are drawn turned by 90 and -90 degrees. Players 0 and 2, and any other
	 * value, use 0.
	 */
	int getBitmapAngleByPlayer(int player) {

		int angle;
		switch (player) {
		case 0:
			angle = 0;
			break;
		case 1:
			angle = 90;
			break;
		case 2:
			angle = 0;
			break;
		case 3:
			angle = -90;
			break;
		default:
			angle = 0;
			break;
		}
		return angle;
	}

	/**
	 * The unit offset of each seat's hand: 0 below (y 1), 1 left (x -1), 2 above (y -1), 3 right
	 * (x 1). Any other index gives 0 on both axes.
	 */
	float getHandRateX(int index) {
		switch (index) {
		case 0: return 0.0f;
		case 1: return -1.0f;
		case 2: return 0.0f;
		case 3: return 1.0f;
		}
		return 0.0f;
	}

	float getHandRateY(int index) {
		switch (index) {
		case 0: return 1.0f;
		case 1: return 0.0f;
		case 2: return -1.0f;
		}
		return 0.0f;
	}

	/**
	 * The compass letters follow the same seat order as getHandRateX and getHandRateY. An index
	 * outside 0 to 3 gives an empty string.
	 */
	String netGetDirectionString(int index) {
		switch (index) {
		case 0: return "S";
		case 1: return "W";
		case 2: return "N";
		case 3: return "E";
		}
		return "";
	}

	public void resizeBitmapPre() {}
	public void resizeBitmapPost() {}
	public void touchEventUp(int x, int y) {}
	public void touchEventMove(int x, int y) {}

	void initLanguage() {

	}
}
