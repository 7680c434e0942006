package com.game.good.scopone;

import android.app.AlertDialog;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {
	static final int AC_DEAL = 1;
	static final int AC_DISCARD = 3;
	static final int AC_LAST_CAPTURE = 5;
	static final int AC_NEXT_DEAL = 2;
	static final int AC_PLAY = 4;
	static final int ANGLE_EAST = -90;
	static final int ANGLE_NORTH = 0;
	/**
	 * North and South share angle 0, so only the east and west sides are rotated.
	 */
	static final int ANGLE_SOUTH = 0;
	static final int ANGLE_WEST = 90;
	static final int DIALOG_STATE_SCORE = 1;
	static final int DIALOG_STATE_SCORE_FINAL = 2;
	static final int DRAW_MSG = 0;
	static final int DRAW_MSG_PLAYER_E = 4;
	static final int DRAW_MSG_PLAYER_N = 3;
	static final int DRAW_MSG_PLAYER_S = 1;
	static final int DRAW_MSG_PLAYER_W = 2;
	static final String ENCRYPT_KEY = "#$'-$*-$,-.!$#&(+*.%!)*";
	static final int MAX_DRAW_PILE = 6;
	static final int OPPONENT_INDEX_BLUETOOTH = 9;
	static final int OPPONENT_INDEX_CUSTOM = 8;
	/**
	 * Levels 1 to 7 take indexes 0 to 6, so a level index is the level minus one.
	 */
	static final int OPPONENT_INDEX_LEVEL1 = 0;
	static final int OPPONENT_INDEX_LEVEL2 = 1;
	static final int OPPONENT_INDEX_LEVEL3 = 2;
	static final int OPPONENT_INDEX_LEVEL4 = 3;
	static final int OPPONENT_INDEX_LEVEL5 = 4;
	static final int OPPONENT_INDEX_LEVEL6 = 5;
	static final int OPPONENT_INDEX_LEVEL7 = 6;
	static final int OPPONENT_INDEX_NONE = -1;
	static final int OPPONENT_INDEX_ONLINE_PRIVATE = 11;
	static final int OPPONENT_INDEX_ONLINE_PUBLIC = 12;
	static final int OPPONENT_INDEX_RANDOM = 7;
	static final int OPPONENT_INDEX_TCPIP = 10;
	// Bitmap
	DrawBitmap bmpCard2;
	DrawBitmap bmpCard3;
	DrawBitmap bmpCard6;
	DrawBitmap bmpCard8;
	DrawBitmap bmpBtn1;
	DrawBitmap bmpBtnDeal;
	DrawBitmap bmpBtnReplay;
	DrawBitmap bmpBtnOK;
	DrawBitmap bmpBtnSquare;
	DrawBitmap bmpBtnSquareArrowUp;
	DrawBitmap bmpBtnSweep;
	DrawBitmap bmpBtnCancel;
	DrawBitmap bmpMsg11;
	DrawBitmap bmpMsg21;
	DrawBitmap bmpMsg32;
	DrawBitmap bmpMsg41;
	DrawBitmap bmpMsg51;
	DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
	DrawBitmap bmpMsgCarte;
	DrawBitmap bmpMsgDenari;
	DrawBitmap bmpMsgSettebello;
	DrawBitmap bmpMsgPrimiera;
	DrawBitmap bmpMsgScopa;
	DrawBitmap bmpMsgRebello;
	DrawBitmap bmpMsgNapola;
	DrawBitmap bmpScore;
	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;
	DrawBitmap[] bmpAreaHand;
	DrawBitmap[] bmpAreaTable;
	DrawBitmap bmpAreaBtn;
	DrawBitmap bmpAreaBtnPlay;
	DrawBitmap bmpAreaBtnSweep;
	DrawBitmap bmpAreaBtnCancel;
	DrawBitmap bmpAreaScore;
	// Component positions
	int posMargin;
	int posMarginCarte;
	int posMarginDenari;
	int posMarginScopa;
	int posMarginNapola;
	int posScoreX;
	int posScoreY;
	int posBtn1X;
	int posBtn1Y;
	int posBtn21X;
	int posBtn21Y;
	int posBtn22X;
	int posBtn22Y;
	int posBtn3X;
	int posBtn3Y;
	int posBtnPlayX;
	int posBtnPlayY;
	int posMsgX;
	int posMsgY;
	int posMsgXS;
	int posMsgYS;
	int posMsgXW;
	int posMsgYW;
	int posMsgXN;
	int posMsgYN;
	int posMsgXE;
	int posMsgYE;
	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posNameY;
	int posPileX;
	int posPileY;
	int posTableMarginX;
	int posTableMarginY;
	int posHandSX;
	int posHandSY;
	int posHandWX;
	int posHandWY;
	int posHandNX;
	int posHandNY;
	int posHandEX;
	int posHandEY;
	int posDiscardSX;
	int posDiscardSY;
	int posDiscardWX;
	int posDiscardWY;
	int posDiscardNX;
	int posDiscardNY;
	int posDiscardEX;
	int posDiscardEY;
	int posWasteSX;
	int posWasteSY;
	int posWasteWX;
	int posWasteWY;
	int posWasteNX;
	int posWasteNY;
	int posWasteEX;
	int posWasteEY;

	ArrayList<Card[]> validCardList;
	boolean[] selectedTable = new boolean[40];
	int opponentsIndex;
	int opponentsIndexCurrent;
	int netSavedPlayerIndex;
	int[] netSavedPlayerType;
	String[] netSavedPlayerName;
	String netResumingData;
	int[] netPlayerType;
	String[] netPlayerName;
	int netPlayerDirection;
	int[] netInitStage;
	boolean[] netInitStageCheck;
	int netInitStageClient;
	int[] netOnlineState;
	int[] netOnlineStateRematch;
	boolean netOnlineRematch;
	int netFirstDealer;
	boolean netSaveFlg = false;
	// Dialogs
	int dialogState;
	AlertDialog dialogInfo;
	AlertDialog dialogDetail;
	AlertDialog dialogScore;
	boolean isShowingDialog;
	GameStatsData statsData;
	// Table slot order per row (portrait / landscape)
	int[][] TABLE_ORDER_P = {
		{33, 31, 29, 28, 30, 32, 34},
		{26, 24, 22, 21, 23, 25, 27},
		{17, 11, 5, 3, 7, 13, 19},
		{15, 9, 1, 0, 2, 10, 16},
		{20, 14, 8, 4, 6, 12, 18},
		{40, 38, 36, 35, 37, 39, 41}
	};
	/**
	 * The landscape layout has 4 rows of 11, numbered 0 to 43. Lower numbers sit nearer the middle
	 * row and centre column, so early cards cluster in the centre and later ones alternate outward
	 * left and right.
	 */
	int[][] TABLE_ORDER_L = {
		{31, 29, 27, 25, 23, 22, 24, 26, 28, 30, 32},
		{20, 18, 16, 14, 12, 11, 13, 15, 17, 19, 21},
		{9, 7, 5, 3, 1, 0, 2, 4, 6, 8, 10},
		{42, 40, 38, 36, 34, 33, 35, 37, 39, 41, 43}
	};
	// Animation
	int motionSeq;
	int motionSelectedIndex;
	int[] motionSelectedTableIndex;
	boolean motionScopaDassiSweepAce;
	Card motionCard;
	Card[] motionCardList;
	Card selectedCard;
	// Replay
	ReplayData replayData;
	boolean replayNextCancelFlg;

	public PanelView(Main m) {
		super(m);
		initNetOnlineState();
		initLanguage();
	}
	void initComponentPos() {
		// Portrait
		if (main.getOrientation() == 1) {
			posPileX = 521;
			posPileY = 694;
			posTableMarginX = 189;
			posTableMarginY = 264;
			// Derived positions copy the unscaled value and are then scaled on their own below,
			// which gives the same result as scaling the source.
			posHandSX = posPileX;
			posHandSY = 1380;
			posHandWX = -117;
			posHandWY = 731;
			posHandNX = posHandSX;
			posHandNY = 5;
			posHandEX = 1083;
			posHandEY = 731;
			posDiscardSX = posHandSX;
			posDiscardSY = 1099;
			posDiscardWX = 161;
			posDiscardWY = posHandWY;
			posDiscardNX = posHandNX;
			posDiscardNY = 287;
			posDiscardEX = 801;
			posDiscardEY = posHandEY;
			posWasteSX = posDiscardSX;
			// The waste piles sit 80 base pixels beyond each hand, toward the screen edge. For
			// example, the north waste Y is 5 - 80 = -75, and the west waste X is -117 - 80 =
			// -197.
			posWasteSY = posHandSY + 80;
			posWasteWX = posHandWX - 80;
			posWasteWY = posDiscardWY;
			posWasteNX = posDiscardNX;
			posWasteNY = posHandNY - 80;
			posWasteEX = posHandEX + 80;
			posWasteEY = posDiscardEY;
			posMargin = 31;
			posMarginCarte = 31;
			posMarginDenari = 31;
			posMarginScopa = 31;
			posMarginNapola = 31;
			posScoreX = 1079;
			posScoreY = 1481;
			posBtn1X = 373;
			posBtn1Y = 743;
			posBtn21X = 129;
			posBtn21Y = 743;
			posBtn22X = 617;
			posBtn22Y = 743;
			posBtn3X = 373;
			posBtn3Y = 841;
			posBtnPlayX = 16;
			posBtnPlayY = 1440;
			posMsgX = 319;
			posMsgY = 570;
			posMsgXS = 395;
			posMsgYS = 1073;
			posMsgXW = 27;
			posMsgYW = 406;
			posMsgXN = 395;
			posMsgYN = 246;
			posMsgXE = 765;
			posMsgYE = 406;
			posMsgWidthSmall = 410;
			posMsgWidthMedium = 562;
			posNameY = 810;
		}
		// Landscape
		else {
			posPileX = 879;
			posPileY = 331;
			posTableMarginX = 179;
			posTableMarginY = 252;
			posHandSX = posPileX;
			posHandSY = 658;
			posHandWX = -117;
			posHandWY = 368;
			posHandNX = posHandSX;
			posHandNY = 5;
			posHandEX = 1804;
			posHandEY = 368;
			posDiscardSX = posHandSX;
			posDiscardSY = 377;
			posDiscardWX = 161;
			posDiscardWY = posHandWY;
			posDiscardNX = posHandNX;
			posDiscardNY = 287;
			posDiscardEX = 1522;
			posDiscardEY = posHandEY;
			posWasteSX = posDiscardSX;
			posWasteSY = posHandSY + 80;
			posWasteWX = posHandWX - 80;
			posWasteWY = posDiscardWY;
			posWasteNX = posDiscardNX;
			posWasteNY = posHandNY - 80;
			posWasteEX = posHandEX + 80;
			posWasteEY = posDiscardEY;
			posMargin = 31;
			posMarginCarte = 31;
			posMarginDenari = 31;
			posMarginScopa = 31;
			posMarginNapola = 31;
			posScoreX = 1797;
			posScoreY = 759;
			posBtn1X = 733;
			posBtn1Y = 380;
			posBtn21X = 489;
			posBtn21Y = 380;
			posBtn22X = 977;
			posBtn22Y = 380;
			posBtn3X = 733;
			posBtn3Y = 483;
			posBtnPlayX = 16;
			posBtnPlayY = 718;
			posMsgX = 679;
			posMsgY = 212;
			posMsgXS = 754;
			posMsgYS = 627;
			posMsgXW = 27;
			posMsgYW = 163;
			posMsgXN = 754;
			posMsgYN = -26;
			posMsgXE = 1482;
			posMsgYE = 163;
			posMsgWidthSmall = 410;
			posMsgWidthMedium = 562;
			posNameY = 446;
		}
		// Scale positions unless at the base size
		if (main.getSize() != 2) {
			posPileX = mulRateToPos(posPileX);
			posPileY = mulRateToPos(posPileY);
			posTableMarginX = mulRateToPos(posTableMarginX);
			posTableMarginY = mulRateToPos(posTableMarginY);
			posHandSX = mulRateToPos(posHandSX);
			posHandSY = mulRateToPos(posHandSY);
			posHandWX = mulRateToPos(posHandWX);
			posHandWY = mulRateToPos(posHandWY);
			posHandNX = mulRateToPos(posHandNX);
			posHandNY = mulRateToPos(posHandNY);
			posHandEX = mulRateToPos(posHandEX);
			posHandEY = mulRateToPos(posHandEY);
			posDiscardSX = mulRateToPos(posDiscardSX);
			posDiscardSY = mulRateToPos(posDiscardSY);
			posDiscardWX = mulRateToPos(posDiscardWX);
			posDiscardWY = mulRateToPos(posDiscardWY);
			posDiscardNX = mulRateToPos(posDiscardNX);
			posDiscardNY = mulRateToPos(posDiscardNY);
			posDiscardEX = mulRateToPos(posDiscardEX);
			posDiscardEY = mulRateToPos(posDiscardEY);
			posWasteSX = mulRateToPos(posWasteSX);
			posWasteSY = mulRateToPos(posWasteSY);
			posWasteWX = mulRateToPos(posWasteWX);
			posWasteWY = mulRateToPos(posWasteWY);
			posWasteNX = mulRateToPos(posWasteNX);
			posWasteNY = mulRateToPos(posWasteNY);
			posWasteEX = mulRateToPos(posWasteEX);
			posWasteEY = mulRateToPos(posWasteEY);
			posMargin = mulRateToPos(posMargin);
			posMarginCarte = mulRateToPos(posMarginCarte);
			posMarginDenari = mulRateToPos(posMarginDenari);
			posMarginScopa = mulRateToPos(posMarginScopa);
			posMarginNapola = mulRateToPos(posMarginNapola);
			posScoreX = mulRateToPos(posScoreX);
			posScoreY = mulRateToPos(posScoreY);
			posBtn1X = mulRateToPos(posBtn1X);
			posBtn1Y = mulRateToPos(posBtn1Y);
			posBtn21X = mulRateToPos(posBtn21X);
			posBtn21Y = mulRateToPos(posBtn21Y);
			posBtn22X = mulRateToPos(posBtn22X);
			posBtn22Y = mulRateToPos(posBtn22Y);
			posBtn3X = mulRateToPos(posBtn3X);
			posBtn3Y = mulRateToPos(posBtn3Y);
			posBtnPlayX = mulRateToPos(posBtnPlayX);
			posBtnPlayY = mulRateToPos(posBtnPlayY);
			posMsgX = mulRateToPos(posMsgX);
			posMsgY = mulRateToPos(posMsgY);
			posMsgXS = mulRateToPos(posMsgXS);
			posMsgYS = mulRateToPos(posMsgYS);
			posMsgXW = mulRateToPos(posMsgXW);
			posMsgYW = mulRateToPos(posMsgYW);
			posMsgXN = mulRateToPos(posMsgXN);
			posMsgYN = mulRateToPos(posMsgYN);
			posMsgXE = mulRateToPos(posMsgXE);
			posMsgYE = mulRateToPos(posMsgYE);
			posMsgWidthSmall = mulRateToPos(posMsgWidthSmall);
			posMsgWidthMedium = mulRateToPos(posMsgWidthMedium);
			posNameY = mulRateToPos(posNameY);
		}
	}
	/**
	 * Rounds to the nearest pixel by adding 0.5 before the cast truncates. For example, 743 at
	 * rate 0.75 gives 557.25 + 0.5 = 557.75, so 557; 31 at rate 0.5 gives 15.5 + 0.5 = 16.
	 */
	int mulRateToPos(int pos) {
		return (int)(pos * main.getRate() + 0.5f);
	}
	@Override
	void initComponent() {
		initComponentPos();
		BitmapManager bmpmgr = main.bmpManager;
		bmpCard2 = new DrawBitmap(main, bmpmgr.bmpCard2);
		bmpCard3 = new DrawBitmap(main, bmpmgr.bmpCard3);
		bmpCard6 = new DrawBitmap(main, bmpmgr.bmpCard6);
		bmpCard8 = new DrawBitmap(main, bmpmgr.bmpCard8);
		bmpBtn1 = new DrawBitmap(main, bmpmgr.bmpBtn1);
		bmpBtnDeal = new DrawBitmap(main, bmpmgr.bmpBtnDeal);
		bmpBtnReplay = new DrawBitmap(main, bmpmgr.bmpBtnReplay);
		bmpBtnOK = new DrawBitmap(main, bmpmgr.bmpBtnOK);
		bmpBtnSquare = new DrawBitmap(main, bmpmgr.bmpBtnSquare);
		bmpBtnSquareArrowUp = new DrawBitmap(main, bmpmgr.bmpBtnSquareArrowUp);
		bmpBtnSweep = new DrawBitmap(main, bmpmgr.bmpBtnSweep);
		bmpBtnCancel = new DrawBitmap(main, bmpmgr.bmpBtnCancel);
		bmpMsg11 = new DrawBitmap(main, bmpmgr.bmpMsg11);
		bmpMsg21 = new DrawBitmap(main, bmpmgr.bmpMsg21);
		bmpMsg32 = new DrawBitmap(main, bmpmgr.bmpMsg32);
		bmpMsg41 = new DrawBitmap(main, bmpmgr.bmpMsg41);
		bmpMsg51 = new DrawBitmap(main, bmpmgr.bmpMsg51);
		for (int i = 0; i < bmpMsgNum.length; i++) {
			bmpMsgNum[i] = new DrawBitmap(main, bmpmgr.bmpMsgNum[i]);
		}
		bmpMsgCarte = new DrawBitmap(main, bmpmgr.bmpMsgCarte);
		bmpMsgDenari = new DrawBitmap(main, bmpmgr.bmpMsgDenari);
		bmpMsgSettebello = new DrawBitmap(main, bmpmgr.bmpMsgSettebello);
		bmpMsgPrimiera = new DrawBitmap(main, bmpmgr.bmpMsgPrimiera);
		bmpMsgScopa = new DrawBitmap(main, bmpmgr.bmpMsgScopa);
		bmpMsgRebello = new DrawBitmap(main, bmpmgr.bmpMsgRebello);
		bmpMsgNapola = new DrawBitmap(main, bmpmgr.bmpMsgNapola);
		bmpScore = new DrawBitmap(main, bmpmgr.bmpScore);
		bmpIconDisconnect = new DrawBitmap(main, bmpmgr.bmpIconDisconnect);
		bmpIconWarning = new DrawBitmap(main, bmpmgr.bmpIconWarning);
		bmpIconRematch = new DrawBitmap(main, bmpmgr.bmpIconRematch);
		bmpIconRematchCancel = new DrawBitmap(main, bmpmgr.bmpIconRematchCancel);
		// These slots start out null.
		bmpAreaHand = new DrawBitmap[10];
		bmpAreaTable = new DrawBitmap[40];
		// Touch areas sized after the button bitmaps
		bmpAreaBtn = new DrawBitmap(main, bmpmgr.bmpBtn1);
		bmpAreaBtnPlay = new DrawBitmap(main, bmpmgr.bmpBtnSquare);
		bmpAreaBtnSweep = new DrawBitmap(main, bmpmgr.bmpBtn1);
		bmpAreaBtnCancel = new DrawBitmap(main, bmpmgr.bmpBtn1);
		bmpAreaScore = new DrawBitmap(main, bmpmgr.bmpScore);
	}
	/**
	 * Portrait rows hold 7 slots and landscape rows hold 11, so callers must use the row length of
	 * the returned table rather than a fixed width.
	 */
	int[][] getTableOrder() {
		return (main.getOrientation() == 1) ? TABLE_ORDER_P : TABLE_ORDER_L;
	}
	public void changeBitmapScore() {
		BitmapManager bmpmgr = main.bmpManager;
		// The old score bitmap is recycled before it is reloaded. bmpScore is then pointed at the
		// new one so it does not keep drawing the recycled bitmap.
		bmpmgr.recycleScore();
		bmpmgr.loadScore();
		bmpScore.setBitmap(bmpmgr.bmpScore);
	}
	int getAnimationSpeedPlay() {
		return main.settings.getAnimationPlay();
	}
	int getSoundDealLoopCount() {
		// Net deal setting 1, 2 and 3 map to 7, 20 and 23 base loops. Any other value gives 0.
		return getSoundDealLoopCount(main.settings.getNetDeal() == 1 ? 7 : (main.settings.getNetDeal() == 2 ? 20 : (main.settings.getNetDeal() == 3 ? 23 : 0)));
	}
	/**
	 * Scales the loop count by the animation rate as a percentage and truncates. For example, 23
	 * at rate 50 gives 11.5, so 11.
	 */
	int getSoundDealLoopCount(int type) {
		return (int)(type * (getAnimationRate() / 100f));
	}
	@Override
	void initNewgame(boolean isDoRematch) {
		// The log is reset only outside replay, because replay reads the recorded log.
		if (!main.context.isReplayMode()) {
			main.log.initData(main.settings);
		}
		// A rematch keeps the network session and only resets animation. A fresh game tears the
		// session down below.
		if (isDoRematch) {
			initAnimation();
		}
		initFlg();
		main.engine.newgame();
		main.engine.setPlaying(false);
		setTitleBar();
		if (!isDoRematch) {
			// Drop any network session left from a previous game
			if (netFlg) {
				// The net flag is cleared even when there is no net object, so later checks see no
				// session.
				if (main.net != null) {
					main.net.closeDialog();
					main.net.releaseConnection();
				}
				setNetFlg(false);
			}
			initNet();
			initNetOnlineState();
		}
		if (!main.context.isReplayMode()) {
			if (!isDoRematch) {
				main.log.data.setDealer(main.engine.getDealer());
			} else {
				main.log.data.setDealer(netFirstDealer);
			}
			main.context.setShowBanner(true);
		} else {
			// Replay: restore the dealer from the log and rewind it
			replayData = new ReplayData(main);
			replayNextCancelFlg = false;
			replayStopFlg = false;
			replayWaitFlg = false;
			// The dealer comes from the log, and the read index is rewound so playback starts at
			// the first recorded action.
			main.engine.setDealer(main.log.data.getDealer());
			main.log.resetDataIndex();
			main.context.setShowBanner(false);
		}
	}
	void initFlg() {
		// Dialogs are dismissed before the flag is cleared, so no dialog stays open while
		// isShowingDialog reads false.
		dismissDialog();
		initSelectedCard();
		isShowingDialog = false;
	}
	@Override
	void initNewgameEnd() {
		// The interstitial is loaded only once play has started. doNewgame shows it under the same
		// condition and never in replay.
		if (main.engine.getPlaying()) {
			main.context.loadInterstitial();
		}
	}
	@Override
	void doNewgame() {
		if (!main.context.isReplayMode() && main.engine.getPlaying()) {
			main.context.showInterstitial();
		}
	}
	@Override
	void initBrain() {
		if (main.context.isReplayMode()) {
			return;
		}
		int[] playerList = main.engine.getPlayerList();
		// Entries equal to 0 get no brain. Local AI levels apply only when there is no network
		// session and the opponent setting is 1; otherwise the net levels apply.
		for (int i = 0; i < playerList.length; i++) {
			if (playerList[i] != 0) {
				main.getBrainManager(playerList[i]).initLevel(!netFlg && main.settings.getOpponent() == 1 ? main.settings.getAILevel(playerList[i]) : main.settings.getNetAILevel(playerList[i]));
			}
		}
	}
	@Override
	boolean isSaved() {
		if (!main.settings.getSave()) {
			return false;
		}
		if (main.settings.getOpponent() == 1) {
			return true;
		} else if (netSaveFlg) {
			return true;
		}
		return false;
	}
}
