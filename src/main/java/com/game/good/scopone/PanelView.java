/*
 * Runs the play screen of a four-seat card game on Android, on top of GeneralPanelView. Taps
 * become plays through clickPlay. The same path takes moves from the computer players, from the
 * replay log and from other devices. Each deal, discard, capture and last capture runs as a chain
 * of animation steps. In each chain, motionSeq picks the step that a set method builds and the
 * matching exit method applies to main.engine, before it starts the next step. Drawing uses
 * coordinates fixed per orientation and scaled to the screen. Net play runs a line-based
 * handshake, sends deals in encrypted form, and rebuilds engine states from stored checkpoints
 * during replay.
 */
package com.game.good.scopone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.game.good.common.Common;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <h1>画面表示管理</h1>
 * <p>使い方<br>
 * 画面表示に関するゲームの操作とゲームの進行を管理する。<br>
 * <ul>
 * <li>ゲーム画面に関するユーザ操作を受け付ける。</li>
 * <li>画面を描画する。</li>
 * </ul>
 * </p>
 */
public class PanelView extends GeneralPanelView {
	/**
	 * Animation categories passed to anmManager.init. process() switches on the same values to
	 * pick the exit method that applies the finished step, so each set method must use the
	 * category of its own exit method.
	 */
	static final int AC_DEAL = 1;
	static final int AC_DISCARD = 3;
	static final int AC_LAST_CAPTURE = 5;
	static final int AC_NEXT_DEAL = 2;
	static final int AC_PLAY = 4;
	/**
	 * Card rotation per seat, read by getBitmapAngleByPlayer. South and north are both 0, so
	 * checkBitmapRotationByPlayer reports rotation only for west (+90) and east (-90).
	 */
	static final int ANGLE_EAST = -90;
	static final int ANGLE_NORTH = 0;
	static final int ANGLE_SOUTH = 0;
	static final int ANGLE_WEST = 90;
	/**
	 * Written into dialogState before the detail dialog opens, so that closing it reopens the
	 * per-deal score dialog (1) or the final score dialog (2).
	 */
	static final int DIALOG_STATE_SCORE = 1;
	static final int DIALOG_STATE_SCORE_FINAL = 2;
	/**
	 * Box types for drawMessage. 0 is the centre box and 1 to 4 are the four seats. These run one
	 * higher than the seat indices 0 to 3 used by the hand methods, and getMessageType converts
	 * between the two.
	 */
	static final int DRAW_MSG = 0;
	static final int DRAW_MSG_PLAYER_E = 4;
	static final int DRAW_MSG_PLAYER_N = 3;
	static final int DRAW_MSG_PLAYER_S = 1;
	static final int DRAW_MSG_PLAYER_W = 2;
	/**
	 * Key shared by Common.encrypt and Common.decrypt for deal layouts and resume data. The
	 * sending and receiving devices must hold the same value, or decrypted strings will not parse.
	 */
	static final String ENCRYPT_KEY = "#$'-$*-$,-.!$#&(+*.%!)*";
	/**
	 * drawPile draws at most this many of the last pile cards. All of them go at the same spot, so
	 * fewer draws give the same picture.
	 */
	static final int MAX_DRAW_PILE = 6;
	/**
	 * Positions in the single-choice list built by clickOpponents. 0 to 6 are the AI levels, 7 is
	 * random, 8 is custom and 9 to 12 are the network modes. They must match the order of
	 * arrayAdapter entries.
	 */
	static final int OPPONENT_INDEX_BLUETOOTH = 9;
	static final int OPPONENT_INDEX_CUSTOM = 8;
	static final int OPPONENT_INDEX_LEVEL1 = 0;
	static final int OPPONENT_INDEX_LEVEL2 = 1;
	static final int OPPONENT_INDEX_LEVEL3 = 2;
	static final int OPPONENT_INDEX_LEVEL4 = 3;
	static final int OPPONENT_INDEX_LEVEL5 = 4;
	static final int OPPONENT_INDEX_LEVEL6 = 5;
	static final int OPPONENT_INDEX_LEVEL7 = 6;
	/**
	 * Means no list entry has been tapped yet. The OK handler then falls back to
	 * opponentsIndexCurrent.
	 */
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
	/**
	 * Digit images 0 to 9. getDrawMessageNum indexes this array directly with each decimal digit
	 * of a score.
	 */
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
	/**
	 * Touch areas of player 0's hand cards. drawHand writes them at each frame and clickEventPlay
	 * tests them, so hit testing follows the positions last drawn. Entries are left in place once
	 * a card is gone, which is why callers also check that hand[i] is not null.
	 */
	DrawBitmap[] bmpAreaHand;
	/**
	 * Touch areas of table slots, written by drawTable for occupied slots only and read by
	 * clickEventPlay together with a check that the slot still holds a card.
	 */
	DrawBitmap[] bmpAreaTable;
	/**
	 * The areas from here on are separate DrawBitmap objects over the button and score images.
	 * Their positions can be set where a button is drawn without moving the drawn image objects.
	 */
	DrawBitmap bmpAreaBtn;
	DrawBitmap bmpAreaBtnPlay;
	DrawBitmap bmpAreaBtnSweep;
	DrawBitmap bmpAreaBtnCancel;
	DrawBitmap bmpAreaScore;
	// Component positions
	// 牌间隔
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
	// Play按钮X坐标
	int posBtnPlayX;
	int posBtnPlayY;
	// 提示框的X坐标
	int posMsgX;
	// 提示框的Y坐标
	int posMsgY;
	// 提示框-南-X坐标
	int posMsgXS;
	// 提示框-南-Y坐标
	int posMsgYS;
	// 提示框-西-X坐标
	int posMsgXW;
	// 提示框-西-Y坐标
	int posMsgYW;
	// 提示框-北-X坐标
	int posMsgXN;
	// 提示框-北-Y坐标
	int posMsgYN;
	// 提示框-东-X坐标
	int posMsgXE;
	// 提示框-东-Y坐标
	int posMsgYE;
	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posNameY;
	// 公牌区域X坐标
	int posPileX;
	// 公牌区域Y坐标
	int posPileY;
	int posTableMarginX;
	int posTableMarginY;
	// 手牌-南-X坐标
	int posHandSX;
	// 手牌-南-Y坐标
	int posHandSY;
	// 手牌-西-X坐标
	int posHandWX;
	// 手牌-西-Y坐标
	int posHandWY;
	// 手牌-北-X坐标
	int posHandNX;
	// 手牌-北-Y坐标
	int posHandNY;
	// 手牌-东-X坐标
	int posHandEX;
	// 手牌-东-Y坐标
	int posHandEY;
	// 弃牌-南-X坐标
	int posDiscardSX;
	// 弃牌-南-Y坐标
	int posDiscardSY;
	// 弃牌-西-X坐标
	int posDiscardWX;
	// 弃牌-西-Y坐标
	int posDiscardWY;
	// 弃牌-北-X坐标
	int posDiscardNX;
	// 弃牌-北-Y坐标
	int posDiscardNY;
	// 弃牌-东-X坐标
	int posDiscardEX;
	// 弃牌-东-Y坐标
	int posDiscardEY;
	// 收牌-南-X坐标
	int posWasteSX;
	// 收牌-南-Y坐标
	int posWasteSY;
	// 收牌-西-X坐标
	int posWasteWX;
	// 收牌-西-Y坐标
	int posWasteWY;
	// 收牌-北-X坐标
	int posWasteNX;
	// 收牌-北-Y坐标
	int posWasteNY;
	// 收牌-东-X坐标
	int posWasteEX;
	// 收牌-东-Y坐标
	int posWasteEY;

	/**
	 * Captures the engine allows for selectedCard. null means no list is computed, and drawTable
	 * then draws no valid or invalid marks. clickPlay may also fill it, to show the options
	 * instead of discarding.
	 */
	ArrayList<Card[]> validCardList;
	/**
	 * Toggle state per table slot index, set by clickTable and cleared only by initSelectedCard.
	 * getSelectedTableCard turns it into the list of cards tried for a capture.
	 */
	boolean[] selectedTable = new boolean[40];
	/**
	 * Entry tapped in the opponents dialog, or OPPONENT_INDEX_NONE if none was tapped.
	 * opponentsIndexCurrent holds the entry that matched the settings when the dialog opened.
	 */
	int opponentsIndex;
	int opponentsIndexCurrent;
	/**
	 * Seat index, types and names recorded on the serving device by netWriteSettings. A resumed
	 * session hands them back to main.net.setResumingData. netReadSettings clears them on a
	 * client.
	 */
	int netSavedPlayerIndex;
	int[] netSavedPlayerType;
	String[] netSavedPlayerName;
	/**
	 * Resume data received at client stage 43 and already decrypted. null means the server sent
	 * "none", and netReadSettings then starts a new game instead of loading it.
	 */
	String netResumingData;
	/**
	 * Per-seat player types in online mode, rotated so that index 0 is this device.
	 * doNetOnlineChangeState matches incoming state changes against these values.
	 */
	int[] netPlayerType;
	String[] netPlayerName;
	int netPlayerDirection;
	/**
	 * Handshake stage for each client on the serving device. netServer advances a stage only after
	 * a successful read or write, so a read that returns null retries the same stage on the next
	 * call.
	 */
	int[] netInitStage;
	/**
	 * Set for a client once it sends its final "ok". checkNetInitDone needs all of them before the
	 * seating dialog or the first deal.
	 */
	boolean[] netInitStageCheck;
	/**
	 * This device's own handshake stage as a client. It goes through 44 steps, and in each one
	 * netClient writes a query and then reads the reply.
	 */
	int netInitStageClient;
	/**
	 * Connection icon state per seat: 2 draws a warning and 3 a disconnect icon, while 0 and 1
	 * draw nothing. netOnlineStateRematch holds the rematch values 4 to 6, and 5 also means that
	 * seat has asked for a rematch.
	 */
	int[] netOnlineState;
	int[] netOnlineStateRematch;
	boolean netOnlineRematch;
	/**
	 * Seat that deals the first hand of a net game. initNet sets it to -1, the serving device sets
	 * it to 0 in netWriteSettings, and a client works it out from its own direction.
	 */
	int netFirstDealer;
	/**
	 * True only on the device that sent the settings in netWriteSettings. isSaved uses it to allow
	 * saving a net game, and netReadSettings clears it on a client.
	 */
	boolean netSaveFlg = false;
	// Dialogs
	int dialogState;
	AlertDialog dialogInfo;
	AlertDialog dialogDetail;
	AlertDialog dialogScore;
	/**
	 * True while a score dialog is waiting for a tap. The flag is set in setDealEndDialog and
	 * cleared by the Close handlers.
	 */
	boolean isShowingDialog;
	/**
	 * Stats record built fresh by each showScoreFinalDialog call. Outside replay, rank and winner
	 * are filled for player 0 only, and savePlayLogAndStats stores the record.
	 */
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
	int[][] TABLE_ORDER_L = {
		{31, 29, 27, 25, 23, 22, 24, 26, 28, 30, 32},
		{20, 18, 16, 14, 12, 11, 13, 15, 17, 19, 21},
		{9, 7, 5, 3, 1, 0, 2, 4, 6, 8, 10},
		{42, 40, 38, 36, 34, 33, 35, 37, 39, 41, 43}
	};
	// Animation
	int motionSeq;
	/**
	 * Index in the mover's hand of the card being played. clickPlay records it before the
	 * animation takes the card out, because later steps need the gap position.
	 */
	int motionSelectedIndex;
	/**
	 * Table slots of the captured cards, taken in clickPlay while they are still on the table.
	 * Step 3 of setAnimationPlay then moves and clears exactly those slots.
	 */
	int[] motionSelectedTableIndex;
	/**
	 * True when a capture that checkPlayableCard rejects is still allowed because
	 * checkScopaDassiAce accepts the card. It is passed to checkValidSweep when the played card is
	 * put into the waste pile.
	 */
	boolean motionScopaDassiSweepAce;
	Card motionCard;
	Card[] motionCardList;
	// 选中的手牌
	Card selectedCard;
	// Replay
	ReplayData replayData;
	/**
	 * Makes the next nextCheckpoint call skip replayData.next(), because setReplayData has already
	 * moved the index to the checkpoint it restored.
	 */
	boolean replayNextCancelFlg;

	/**
	 * Sets up the online state arrays in the constructor, so that the drawing and click code find
	 * them non-null before any network game starts.
	 */
	public PanelView(Main m) {
		super(m);
		initNetOnlineState();
		initLanguage();
	}
	/**
	 * Fills every position with values in base layout units: portrait when getOrientation() is 1,
	 * landscape otherwise. Several values derive from others. For example, portrait posWasteSY is
	 * posHandSY + 80 = 1460, and posWasteWX is -117 - 80 = -197, so the waste piles sit further
	 * off-screen than the hands.
	 */
	void initComponentPos() {
		// Portrait
		if (main.getOrientation() == 1) {
			posPileX = 521;
			posPileY = 694;
			posTableMarginX = 189;
			posTableMarginY = 264;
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
	 * Adds 0.5 and then truncates. This rounds half up for positive results, but truncation moves
	 * toward zero, so -117 × 0.3 = -35.1 gives (int)(-34.6) = -34.
	 */
	int mulRateToPos(int pos) {
		return (int)(pos * main.getRate() + 0.5f);
	}
	/**
	 * Positions are computed before the bitmaps are wrapped. Each image from the bitmap manager
	 * gets its own DrawBitmap wrapper, so its drawn position can be set apart from the shared
	 * image.
	 */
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
	 * Picks the slot grid that matches the orientation test in initComponentPos. Table coordinates
	 * therefore change when the orientation changes.
	 */
	int[][] getTableOrder() {
		return (main.getOrientation() == 1) ? TABLE_ORDER_P : TABLE_ORDER_L;
	}
	/**
	 * The old score image is recycled and loaded again, and bmpScore then gets the new bitmap. The
	 * wrapper would otherwise keep pointing at the recycled one.
	 */
	public void changeBitmapScore() {
		BitmapManager bmpmgr = main.bmpManager;
		bmpmgr.recycleScore();
		bmpmgr.loadScore();
		bmpScore.setBitmap(bmpmgr.bmpScore);
	}
	int getAnimationSpeedPlay() {
		return main.settings.getAnimationPlay();
	}
	/**
	 * Maps the deal mode to a base loop count for the deal sound: 1 gives 7, 2 gives 20, 3 gives
	 * 23 and any other mode gives 0. The overload then scales it by the animation rate in percent.
	 */
	int getSoundDealLoopCount() {
		return getSoundDealLoopCount(main.settings.getNetDeal() == 1 ? 7 : (main.settings.getNetDeal() == 2 ? 20 : (main.settings.getNetDeal() == 3 ? 23 : 0)));
	}
	/**
	 * Truncates loopCount × rate / 100. For example, 20 loops at a rate of 50 give 10, and 7 loops
	 * at 30 give (int)2.1 = 2.
	 */
	int getSoundDealLoopCount(int loopCount) {
		return (int)(loopCount * (getAnimationRate() / 100f));
	}
	/**
	 * A rematch keeps the network session and logs netFirstDealer as dealer. A fresh game closes
	 * any connection left from the last session and resets all net state before the dealer is
	 * logged. In replay mode the log is not reset: the dealer is read back from it and its read
	 * index goes back to the start, so playback begins at the first logged value.
	 */
	@Override
	void initNewgame(boolean isDoRematch) {
		if (!main.context.isReplayMode()) {
			main.log.initData(main.settings);
		}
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
			main.engine.setDealer(main.log.data.getDealer());
			main.log.resetDataIndex();
			main.context.setShowBanner(false);
		}
	}
	/**
	 * Closes any score dialog and clears the current hand and table selection, so a new game or a
	 * restored checkpoint starts with no leftover choice.
	 */
	void initFlg() {
		dismissDialog();
		initSelectedCard();
		isShowingDialog = false;
	}
	/**
	 * Loads an interstitial only when the engine has already been marked as playing. doNewgame
	 * then shows it on the same condition, outside replay.
	 */
	@Override
	void initNewgameEnd() {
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
		// Replay moves come from the log, so no brain is set up or asked in replay mode.
		if (main.context.isReplayMode()) {
			return;
		}
		int[] playerList = main.engine.getPlayerList();
		// Entries equal to 0 get no brain. Local AI levels apply only when there is no network
		// session and the opponent is OPPONENT_AI; otherwise the net levels apply.
		for (int i = 0; i < playerList.length; i++) {
			if (playerList[i] != 0) {
				main.getBrainManager(playerList[i]).initLevel(!netFlg && main.settings.getOpponent() == GameSettings.OPPONENT_AI ? main.settings.getAILevel(playerList[i]) : main.settings.getNetAILevel(playerList[i]));
			}
		}
	}
	/**
	 * Saving needs the save setting plus either an AI opponent or netSaveFlg. A client in a net
	 * game therefore never reports a save.
	 */
	@Override
	boolean isSaved() {
		if (!main.settings.getSave()) {
			return false;
		}
		if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			return true;
		} else if (netSaveFlg) {
			return true;
		}
		return false;
	}

	/**
	 * Dispatches on the category that the last anmManager.init call stored. Each exit method
	 * either advances motionSeq and builds the next step, or ends the chain and returns to the
	 * think state.
	 */
	@Override
	void process() {
		switch (anmManager.getCategory()) {
		case AC_DEAL:
			exitAnimationDeal();
			break;
		case AC_NEXT_DEAL:
			exitAnimationNextDeal();
			break;
		case AC_DISCARD:
			exitAnimationDiscard();
			break;
		case AC_PLAY:
			exitAnimationPlay();
			break;
		case AC_LAST_CAPTURE:
			exitAnimationLastCapture();
			break;
		}
	}


	/**
	 * Replay takes the next logged move. A seat that is not computer-run here means a remote
	 * player, so the move is read from the network. Otherwise the seat's brain searches and its
	 * choice goes through clickPlay, the same path a tap takes. Only STATE_PLAY leads to a search.
	 */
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
		if (main.engine.getState() == GameEngine.STATE_PLAY) {
			brain.search();
			clickPlay(brain.getSearchedCard(), brain.getSearchedCombination());
		}
	}

	/**
	 * Pops the card first and the table list second. This is the order in which clickPlay logs
	 * them ("d:card", then "d:null" or "d:card_list"), so the reads stay in step with the log. At
	 * deal end a replay advances only while skipping.
	 */
	void aiturnLog() {
		if (main.engine.getState() == GameEngine.STATE_PLAY) {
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

	/**
	 * Runs once per game. The first turn callback after a deal has started hides the banner and
	 * marks the engine as playing.
	 */
	void closeBanner() {
		if (main.engine.getPlaying() == true) { return; }
		if (main.engine.getState() != GameEngine.STATE_NONE) {
			main.engine.setPlaying(true);
			main.context.setShowBanner(false);
		}
	}

	/**
	 * Seat 0 is the local player and is never treated as AI. Offline, every other seat is AI. In a
	 * net game only seats that checkNetAI reports as computer-run count, and any other seat is a
	 * remote human.
	 */
	boolean checkAIPlayer(int index) {
		if (index == 0) { return false; }
		return (!checkNet() || checkNetAI(index));
	}

	/**
	 * Tells every computer-run seat's brain that a deal began. The brain, memoryTable and
	 * memoryPlay calls form the path by which the brains see the game, and none run in replay.
	 */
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



	/**
	 * States 9 and 10 block all taps (doNet sets 10 while connecting). Otherwise play handling
	 * comes first, and a tap it does not take that lands on the score area opens the totals
	 * dialog.
	 */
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

	/**
	 * The order of checks matters. The settings state takes every tap, replay has its own handler,
	 * and a hand reorder is tested before the turn checks because it is allowed while another
	 * seat's move animates. state 4 (animating) blocks the rest. The empty NONE and DEAL branches
	 * let those states fall through to return false.
	 */
	boolean clickEventPlay(int x, int y) {
		if (main.engine.getState() == GameEngine.STATE_SETTINGS) {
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
		} else if (main.engine.getState() == GameEngine.STATE_NONE) {
		} else if (main.engine.getState() == GameEngine.STATE_DEAL) {
		} else if (main.engine.getState() == GameEngine.STATE_PLAY
				|| main.engine.getState() == GameEngine.STATE_CHECK_SWEEP) {
			// Scans from the last card down. drawHand paints in index order, so the later card is
			// on top where cards overlap, and the top one must take the tap.
			Card[] hand = main.engine.getHandByPlayer(0);
			for (int i=hand.length-1; i>=0; i--) {
				if (hand[i] != null && bmpAreaHand[i] != null && bmpAreaHand[i].containsPos(x, y)) {
					clickHand(hand[i]); return true;
				}
			}
			if (main.engine.getState() == GameEngine.STATE_PLAY) {
				// A discard by the play button passes a null table. clickPlay then refuses it when
				// auto-combination is off and a capture exists.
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

	/**
	 * Decides whether the deal button is drawn and takes taps. Offline, STATE_NONE is enough. In a
	 * net game the device that deals first must be connected with every client done. An online
	 * rematch on the serving device also waits until every remote human has asked for a rematch.
	 */
	boolean checkGameStateNone() {
		if (main.engine.getState() != GameEngine.STATE_NONE) { return false; }
		if (checkNet()) {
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

	/**
	 * Skips seat 0 and computer seats. Every remaining seat, mapped to its net index, must show
	 * state 5, the value that drawNetOnlineStateIcon draws with the rematch icon.
	 */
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

	/**
	 * Replay taps only start playback or advance a deal-end screen. Cards themselves come from the
	 * log.
	 */
	boolean clickEventLog(int x, int y) {
		if (state == 4) {
			return false;
		} else if (main.engine.getState() == GameEngine.STATE_NONE && bmpAreaBtn.containsPos(x, y)) {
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



	/**
	 * Called from the first deal animation step. Outside replay it logs the shuffled layout under
	 * "d:layout" before any play is logged. Replay pops that value back first, which keeps the log
	 * reads in the same order as the writes.
	 */
	void initDeal() {
		setPlaying();
		setTitleBar();
		if (checkNet()) {
			initNetGame();
		}
		main.engine.setPlaying(true);
		if (!main.context.isReplayMode()) {
			brainInitDeal();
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

	/**
	 * In replay, a clone is stored when the number of stored checkpoints has not passed the
	 * engine's checkpoint count, so back and next can return to this deal later. An IOException
	 * from sending the deal ends in errorNet, and the animation does not start.
	 */
	void clickDeal(boolean keepLayout) {
		try {
			main.engine.setState(GameEngine.STATE_DEAL);
			if (main.context.isReplayMode()) {
				if (replayData.getSize() <= main.engine.getCheckpoint()) {
					setCheckpoint();
				}
				nextCheckpoint();
			} else {
				// A true keepLayout keeps the current layout. It neither reshuffles nor sends a new
				// deal over the network.
				if (!keepLayout) {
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

	/**
	 * Starts the animation that deals a new round of hands in the same deal, with no table cards
	 * and no shuffle. It stores a replay checkpoint the same way clickDeal does.
	 */
	void clickNextDeal() {
		main.engine.setState(GameEngine.STATE_DEAL_MOVE);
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

	/**
	 * NO_PLAYER means nobody captured in this deal, so there is no capturer to take the table. The
	 * game then goes straight to the next deal.
	 */
	void clickLastCapture() {
		if (main.engine.getLastCapturePlayer() == GameEngine.NO_PLAYER) {
			setNextGame();
		} else {
			main.engine.setState(GameEngine.STATE_PLAY_MOVE);
			motionSeq = 0;
			setAnimationLastCapture();
		}
	}

	/**
	 * In one-tap control, a card with no capture is discarded and a card with exactly one capture
	 * plays it at once. Otherwise a tap toggles the selection. The lock on this matches the exit
	 * methods that call setStateForSelectedCard.
	 */
	void clickHand(Card card) {
		if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
			ArrayList<Card[]> comb = main.engine.searchCombination(card);
			if (comb.size() == 0) {
				clickPlay(card, null); return;
			} else if (comb.size() == 1) {
				clickPlay(card, comb.get(0)); return;
			}
		}
		synchronized(this) {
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

	/**
	 * With auto-combination on, the captures are worked out as soon as a card is picked. The scopa
	 * d'assi ace check puts the engine in STATE_CHECK_SWEEP, where drawMessageButton shows the
	 * sweep and cancel buttons.
	 */
	void setStateForSelectedCard() {
		if (selectedCard == null) { return; }
		if (main.settings.getAutoComb()) {
			validCardList = main.engine.searchCombination(selectedCard);
		}
		if (main.engine.checkScopaDassiAce(selectedCard)) {
			main.engine.setState(GameEngine.STATE_CHECK_SWEEP);
		} else {
			main.engine.setState(GameEngine.STATE_PLAY);
		}
	}

	/**
	 * Each tap toggles one slot and tests the whole selection again, so the play happens on the
	 * tap that makes it acceptable. If the engine accepts only a pair of table cards, the first
	 * tap just redraws with the new marks and the second one plays.
	 */
	void clickTable(int index) {
		if (selectedCard == null) { return; }
		if (main.engine.getTableCard(index) == null) { return; }
		selectedTable[index] = !selectedTable[index];
		Card[] table = getSelectedTableCard();
		if (main.engine.checkPlayableCard(selectedCard, table)) {
			clickPlay(selectedCard, table);
		} else {
			drawView();
		}
	}

	/**
	 * Cards come out in table-slot order, not in the order they were tapped. The result is an
	 * empty array when nothing is selected.
	 */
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

	/**
	 * The single entry for every play: local taps, AI choices, replay and network. The play is
	 * checked, then logged, then sent out and reported to the brains, so the other devices and the
	 * log see it only once it is accepted. The card's hand index and the captured slot indices are
	 * taken before the animation changes the hand and the table.
	 */
	boolean clickPlay(Card card, Card[] table) {
		if (card == null) { return false; }
		try {
			// Without auto-combination, a discard is refused while any capture exists. The options
			// are stored for drawTable to mark, and false is returned.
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
				if (!main.engine.checkPlayableCard(card, table)) {
					if (!main.engine.checkScopaDassiAce(card)) {
						return false;
					} else {
						motionScopaDassiSweepAce = true;
					}
				}
			}
			// Only the local player's turn clears the selection, so a remote or AI move never
			// wipes a card the user is holding.
			int index = main.engine.getTurn();
			if (index == 0) { initSelectedCard(); }
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:card", card);
				if (table == null) {
					main.log.data.addData("d:null", table);
				} else {
					main.log.data.addData("d:card_list", table);
				}
			}
			// Only moves made here are sent: this player's own or a computer seat run here. Moves
			// that came in over the network are not written back.
			if (checkNetWrite()) {
				netWritePlay(card, table);
			}
			brainMemoryPlay(index, card, table);
			Card[] hand = main.engine.getHandByPlayer(index);
			motionSelectedIndex = main.engine.getCardListIndex(hand, card);
			if (table == null) {
				main.engine.setState(GameEngine.STATE_PLAY_MOVE);
				motionSeq = 0;
				setAnimationDiscard();
			} else {
				// Any capture records the last capturer. clickLastCapture later gives that seat
				// the cards left on the table.
				main.engine.setLastCapturePlayer(index);
				motionSelectedTableIndex = new int[table.length];
				for (int i=0; i<table.length; i++) {
					motionSelectedTableIndex[i] = main.engine.getTableIndex(table[i]);
				}
				main.engine.setState(GameEngine.STATE_PLAY_MOVE);
				motionSeq = 0;
				setAnimationPlay();
			}
			return true;
		} catch (IOException e) {
			errorNet();
			return false;
		}
	}

	/**
	 * The sweep takes every table card. clickPlay then accepts this set through the scopa d'assi
	 * ace path even when checkPlayableCard rejects it.
	 */
	void clickScopaDassiSweep(Card card) {
		clickPlay(card, main.engine.getTableCard());
	}

	void clickScopaDassiCancel() {
		main.engine.setState(GameEngine.STATE_PLAY);
		drawView();
	}

	/**
	 * Each tap on a deal-end screen adds the points of the category shown, then moves to the
	 * engine's next category. When none is left, the waste piles are emptied, totals are added and
	 * the score dialog opens with the view state reset to 0.
	 */
	void clickDealEnd() {
		if (main.engine.getState() == GameEngine.STATE_CARTE) {
			main.engine.setCartePoint();
		} else if (main.engine.getState() == GameEngine.STATE_DENARI) {
			main.engine.setDenariPoint();
		} else if (main.engine.getState() == GameEngine.STATE_SETTEBELLO) {
			main.engine.setSettebelloPoint();
		} else if (main.engine.getState() == GameEngine.STATE_PRIMIERA) {
			main.engine.setPrimieraPoint();
		} else if (main.engine.getState() == GameEngine.STATE_SCOPA) {
			main.engine.setScopaPoint();
		} else if (main.engine.getState() == GameEngine.STATE_REBELLO) {
			main.engine.setRebelloPoint();
		} else if (main.engine.getState() == GameEngine.STATE_NAPOLA) {
			main.engine.setNapolaPoint();
		}
		int nextState = main.engine.getNextState();
		if (nextState == GameEngine.STATE_NONE) {
			int[] player = main.engine.getPlayerList();
			for (int i=0; i<player.length; i++) {
				main.engine.getWasteByPlayer(player[i]).clear();
			}
			state = 0;
			main.engine.setState(GameEngine.STATE_SCORE);
			main.engine.setTotalScore();
			setDealEndDialog();
		} else {
			main.engine.setState(nextState);
			drawView();
		}
	}

	void clickInfo() {
		showInfoDialog();
	}

	/**
	 * The play button appears only for a selected card with no table cards selected. With
	 * auto-combination on it also needs the card to have no capture, because then the only legal
	 * move is a discard.
	 */
	boolean checkPlayButton() {
		if (selectedCard == null) { return false; }
		Card[] table = getSelectedTableCard();
		if (table.length > 0) { return false; }
		if (!main.settings.getAutoComb()) { return true; }
		return (validCardList == null || validCardList.size() <= 0);
	}

	/**
	 * Reordering is allowed only with sorting disabled, during player 0's play states or while
	 * another seat's move animates.
	 */
	boolean checkExchangeHandCard() {
		if (main.settings.getAutoSort() != GameSettings.SORT_DISABLE) { return false; }
		int state = main.engine.getState();
		if (state == GameEngine.STATE_PLAY || state == GameEngine.STATE_CHECK_SWEEP) {
			return true;
		} else if (main.engine.getTurn() != 0
				&& state == GameEngine.STATE_PLAY_MOVE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Works only in two-tap control. The first tap on a hand card selects it and the second moves
	 * it to the tapped position. The hand array is rearranged under the lock on main.getHolder(),
	 * and the view is then redrawn.
	 */
	boolean clickExchangeHandCard(int x, int y) {
		if (main.settings.getControl() != GameSettings.CONTROL_TAP2) { return false; }
		if (main.settings.getAutoSort() != GameSettings.SORT_DISABLE) { return false; }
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
	 * Moves one card and shifts the cards in between, starting from the nearest empty slot if
	 * there is one. For example, [A,B,C,D] moving index 0 to 2 gives [B,C,A,D], and [A,B,C,D]
	 * moving 3 to 1 gives [A,D,B,C]. With [A,B,null,D] moving 0 to 3, only D shifts, giving
	 * [null,B,D,A].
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

	/**
	 * Clears the card, the table toggles and the capture list together. When scopa d'assi is on,
	 * it also drops the local player out of STATE_CHECK_SWEEP, so the sweep and cancel buttons go
	 * away with the selection.
	 */
	void initSelectedCard() {
		selectedCard = null;
		for (int i=0; i<selectedTable.length; i++) {
			selectedTable[i] = false;
		}
		validCardList = null;
		if (main.settings.getNetScopaDassi()) {
			if (main.engine.getState() == GameEngine.STATE_CHECK_SWEEP
					&& main.engine.getTurn() == 0) {
				main.engine.setState(GameEngine.STATE_PLAY);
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

	/**
	 * The title bar text is set from a posted runnable, so the update runs through the context's
	 * handler and not on the calling thread. It is skipped while a replay is skipping ahead.
	 */
	@Override
	void setTitleBar() {
		if (main.context.isReplayMode() && skipReplayFlg == true) { return; }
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

	/**
	 * The right-hand text names the player whose turn it is. With animation disabled and no live
	 * connection it stays on player 0. A turn of -1 leaves the previous text as it was.
	 */
	void showTitleBarText() {
		int index = main.engine.getTurn();
		main.context.showTitleBarCenterText(getTitleBarCenterText());
		if (index == 0) {
			main.context.showTitleBarRightText(getTitleBarRightText(0));
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE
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

	/**
	 * Fills the #name# and #arrow# placeholders of the template. The text is empty in settings or
	 * before a game, and when no name is available.
	 */
	String getTitleBarRightText(int index) {
		if (main.engine.getState() == GameEngine.STATE_SETTINGS || main.engine.getState() == GameEngine.STATE_NONE) {
			return "";
		}
		String name = getPlayerName(index);
		String arrow = getPlayerArrow(index);
		if (name == null) { return ""; }
		return main.context.getString(R.string.title_bar_name).replace("#name#", name).replace("#arrow#", arrow);
	}

	/**
	 * A score row stands for a team. Game player 0 joins seats 0 and 2, and game player 1 joins
	 * seats 1 and 3, on two lines. Any other id gives just a line break.
	 */
	String getGamePlayerName(int index) {
		String nameA = "", nameB = "";
		if (index == 0) {
			nameA = getPlayerName(0);
			nameB = getPlayerName(2);
		} else if (index == 1) {
			nameA = getPlayerName(1);
			nameB = getPlayerName(3);
		}
		return nameA + "\n" + nameB;
	}

	/**
	 * Names show only during a game, or during an online rematch wait. After that the source is
	 * chosen: the replay log, the net name table through the seat mapping of main.net, or the
	 * local settings.
	 */
	String getPlayerName(int index) {
		if ((checkNet() && checkNetOnline() && netOnlineRematch)
				|| (main.engine.getState() != GameEngine.STATE_SETTINGS && main.engine.getState() != GameEngine.STATE_NONE)) {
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

	/**
	 * Pauses the view while the dialog is open and preselects the entry that matches the current
	 * settings. Every path out of the dialog resumes the view.
	 */
	@Override
	void clickOpponents() {
		pausePanelView();
		Context context = main.context;
		int opponentAdapter = OPPONENT_INDEX_NONE;
		int difficulty = main.settings.getDifficulty();
		if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			if (difficulty == GameSettings.DIFFICULTY_LEVEL1) {
				opponentAdapter = OPPONENT_INDEX_LEVEL1;
			} else if (difficulty == GameSettings.DIFFICULTY_LEVEL2) {
				opponentAdapter = OPPONENT_INDEX_LEVEL2;
			} else if (difficulty == GameSettings.DIFFICULTY_LEVEL3) {
				opponentAdapter = OPPONENT_INDEX_LEVEL3;
			} else if (difficulty == GameSettings.DIFFICULTY_LEVEL4) {
				opponentAdapter = OPPONENT_INDEX_LEVEL4;
			} else if (difficulty == GameSettings.DIFFICULTY_LEVEL5) {
				opponentAdapter = OPPONENT_INDEX_LEVEL5;
			} else if (difficulty == GameSettings.DIFFICULTY_LEVEL6) {
				opponentAdapter = OPPONENT_INDEX_LEVEL6;
			} else if (difficulty == GameSettings.DIFFICULTY_LEVEL7) {
				opponentAdapter = OPPONENT_INDEX_LEVEL7;
			} else if (difficulty == GameSettings.DIFFICULTY_RANDOM) {
				opponentAdapter = OPPONENT_INDEX_RANDOM;
			} else if (difficulty == GameSettings.DIFFICULTY_CUSTOM) {
				opponentAdapter = OPPONENT_INDEX_CUSTOM;
			}
		} else if (main.settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH) {
			opponentAdapter = OPPONENT_INDEX_BLUETOOTH;
		} else if (main.settings.getOpponent() == GameSettings.OPPONENT_TCPIP) {
			opponentAdapter = OPPONENT_INDEX_TCPIP;
		} else if (main.settings.getOpponent() == GameSettings.OPPONENT_ONLINE_PRIVATE) {
			opponentAdapter = OPPONENT_INDEX_ONLINE_PRIVATE;
		} else if (main.settings.getOpponent() == GameSettings.OPPONENT_ONLINE_PUBLIC) {
			opponentAdapter = OPPONENT_INDEX_ONLINE_PUBLIC;
		}
		opponentsIndex = OPPONENT_INDEX_NONE;
		opponentsIndexCurrent = opponentAdapter;
		CharSequence[] arrayAdapter = {
			context.getString(R.string.str_difficulty_1) + " " + context.getString(R.string.str_difficulty_easiest),
			context.getString(R.string.str_difficulty_2),
			context.getString(R.string.str_difficulty_3),
			context.getString(R.string.str_difficulty_4),
			context.getString(R.string.str_difficulty_5),
			context.getString(R.string.str_difficulty_6),
			context.getString(R.string.str_difficulty_7) + " " + context.getString(R.string.str_difficulty_hardest),
			context.getString(R.string.str_difficulty_random),
			context.getString(R.string.str_difficulty_custom),
			context.getString(R.string.bt_title),
			context.getString(R.string.tcp_title),
			context.getString(R.string.online_title_private),
			context.getString(R.string.online_title_public),
		};
		new AlertDialog.Builder(context)
		.setTitle(R.string.menu_opponents)
        .setCancelable(false)
        .setSingleChoiceItems(arrayAdapter, opponentAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int opponentsIndex) {
				PanelView.this.opponentsIndex = opponentsIndex;
			}
		})
        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
        		// A network entry is applied when it is picked, or when nothing was picked and it
        		// was already the current mode, so OK starts that connection again. An AI entry is
        		// applied only when a different one was picked.
        		if (opponentsIndex == OPPONENT_INDEX_BLUETOOTH || opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_BLUETOOTH) {
        			setOpponents(GameSettings.OPPONENT_BLUETOOTH, 0);
        		} else if (opponentsIndex == OPPONENT_INDEX_TCPIP || opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_TCPIP) {
    				setOpponents(GameSettings.OPPONENT_TCPIP, 0);
        		} else if (opponentsIndex == OPPONENT_INDEX_ONLINE_PRIVATE || opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PRIVATE) {
    				setOpponents(GameSettings.OPPONENT_ONLINE_PRIVATE, 0);
        		} else if (opponentsIndex == OPPONENT_INDEX_ONLINE_PUBLIC || opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PUBLIC) {
    				setOpponents(GameSettings.OPPONENT_ONLINE_PUBLIC, 0);
        		} else if (opponentsIndex != OPPONENT_INDEX_NONE && opponentsIndex != opponentsIndexCurrent) {
        			if (opponentsIndex == OPPONENT_INDEX_LEVEL1) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL1);
        			} else if (opponentsIndex == OPPONENT_INDEX_LEVEL2) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL2);
        			} else if (opponentsIndex == OPPONENT_INDEX_LEVEL3) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL3);
        			} else if (opponentsIndex == OPPONENT_INDEX_LEVEL4) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL4);
        			} else if (opponentsIndex == OPPONENT_INDEX_LEVEL5) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL5);
        			} else if (opponentsIndex == OPPONENT_INDEX_LEVEL6) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL6);
        			} else if (opponentsIndex == OPPONENT_INDEX_LEVEL7) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_LEVEL7);
        			} else if (opponentsIndex == OPPONENT_INDEX_RANDOM) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_RANDOM);
        			} else if (opponentsIndex == OPPONENT_INDEX_CUSTOM) {
        				setOpponents(GameSettings.OPPONENT_AI, GameSettings.DIFFICULTY_CUSTOM);
        			}
        		}
        		resumePanelView();
            }
        })
        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	resumePanelView();
            }
        })
        .show();
	}

	/**
	 * Stops any running connection, writes the choice to the default preferences and reloads the
	 * settings. newLevelFlg marks that the opponents changed. commit() writes synchronously, so
	 * load() reads the new values.
	 */
	void setOpponents(int opponent, int difficulty) {
		if (main.net != null) {
			main.net.stop();
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(main.context).edit();
		editor.putString("opponent", String.valueOf(opponent));
		if (opponent == GameSettings.OPPONENT_AI) {
			editor.putString("difficulty", String.valueOf(difficulty));
			if (difficulty == GameSettings.DIFFICULTY_CUSTOM) {
				String aiLevelW = GameSettings.getSysprefString(main.context, "custom_ai_level_w", main.getResources().getString(R.string.pd_ai_level_w));
				String aiLevelN = GameSettings.getSysprefString(main.context, "custom_ai_level_n", main.getResources().getString(R.string.pd_ai_level_n));
				String aiLevelE = GameSettings.getSysprefString(main.context, "custom_ai_level_e", main.getResources().getString(R.string.pd_ai_level_e));
				editor.putString("ai_level_w", String.valueOf(aiLevelW));
				editor.putString("ai_level_n", String.valueOf(aiLevelN));
				editor.putString("ai_level_e", String.valueOf(aiLevelE));
			} else {
				// Levels for the west, north and east seats start at 3, 2 and 0, and each
				// difficulty changes some of them. For example, LEVEL4 gives 2, 2, 2 and LEVEL6
				// gives 3, 2, 3. Any difficulty not listed gives 0, 0, 0. The custom difficulty
				// copies its three saved levels instead.
				int aiLevelW = 3;
				int aiLevelN = 2;
				int aiLevelE = 0;
				if (difficulty == GameSettings.DIFFICULTY_LEVEL1) {
					aiLevelW = 1;
					aiLevelN = 3;
					aiLevelE = 1;
				} else if (difficulty == GameSettings.DIFFICULTY_LEVEL2) {
					aiLevelW = 1;
					aiLevelE = 1;
				} else if (difficulty == GameSettings.DIFFICULTY_LEVEL3) {
					aiLevelW = 1;
					aiLevelN = 1;
					aiLevelE = 1;
				} else if (difficulty == GameSettings.DIFFICULTY_LEVEL4) {
					aiLevelW = 2;
					aiLevelE = 2;
				} else if (difficulty == GameSettings.DIFFICULTY_LEVEL5) {
					aiLevelN = 3;
					aiLevelE = 3;
				} else if (difficulty == GameSettings.DIFFICULTY_LEVEL6) {
					aiLevelE = 3;
				} else if (difficulty == GameSettings.DIFFICULTY_LEVEL7) {
					aiLevelN = 1;
					aiLevelE = 3;
				} else if (difficulty == GameSettings.DIFFICULTY_RANDOM) {
					aiLevelW = 4;
					aiLevelN = 4;
					aiLevelE = 4;
				} else {
					aiLevelW = 0;
					aiLevelN = 0;
				}
				editor.putString("ai_level_w", String.valueOf(aiLevelW));
				editor.putString("ai_level_n", String.valueOf(aiLevelN));
				editor.putString("ai_level_e", String.valueOf(aiLevelE));
			}
		}
		editor.commit();
		main.settings.load();
		newLevelFlg = true;
	}

	@Override
	void clickRules() {
		GameRules rules = new GameRules(main.context);
		new AlertDialog.Builder(main.context)
		.setTitle(R.string.menu_rules)
        .setMessage(rules.getSettingInfo(main.settings))
        .setCancelable(false)
        .setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
            }
        })
        .show();
	}

	/**
	 * During a game the button switches the stop flag. Before a game it only clears the flag. The
	 * view is redrawn in both cases so the button picture follows.
	 */
	@Override
	void clickReplayPlay() {
		if (checkReplayPlay()) {
			if (replayStopFlg) {
				setReplayStopFlg(false);
			} else {
				setReplayStopFlg(true);
			}
		} else {
			setReplayStopFlg(false);
		}
		forceDrawView();
	}

	/**
	 * Also clears a stop flag left over once the game is back in STATE_NONE, so the next playback
	 * does not start paused.
	 */
	@Override
	boolean checkReplayPlay() {
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			if (replayStopFlg) {
				setReplayStopFlg(false);
			}
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	void clickReplayBack() {
		main.soundManager.stop();
		replayData.back();
		setReplayData();
	}

	/**
	 * Back is offered only when playback is not stopped and a checkpoint before the current one
	 * exists.
	 */
	@Override
	boolean checkReplayBack() {
		if (replayStopFlg) {
			return false;
		} else {
			return (replayData.getIndex() > 0);			
		}
	}
	
	/**
	 * At the last stored checkpoint, next sets skipReplayFlg. aiturnLog and setDealEndDialog then
	 * run through the logged moves and score screens without waiting.
	 */
	@Override
	void clickReplayNext() {
		main.soundManager.stop();
		if (replayData.getIndex() == replayData.getSize()) {
			skipReplayFlg = true;
		} else {
			replayData.next();
			setReplayData();			
		}
	}

	@Override
	boolean checkReplayNext() {
		if (replayStopFlg) {
			return false;
		} else {
			return (replayData.getIndex() != 0 && main.engine.getCheckpoint() < main.log.data.getMaxCheckpoint());
		}
	}

	/**
	 * Under the lock on main, the running state is stopped and the engine is replaced by a clone
	 * of the stored one. The clone keeps the stored checkpoint unchanged for later back and next.
	 * The log index goes back to the matching position. A deal or new-round state is then started
	 * again, with replayNextCancelFlg set so that nextCheckpoint does not advance the index a
	 * second time.
	 */
	void setReplayData() {
		synchronized (main) {
			stopRunState();
			skipReplayFlg = false;
			replayWaitFlg = false;
			initAnimation();
			initFlg();
			main.engine = replayData.getGameEngine().clone();
			main.log.setDataIndex(replayData.getLogIndex());
			setTitleBar();
			state = getThinkState();
			resumeRunState();
		}
		if (main.engine.getState() == GameEngine.STATE_DEAL) {
			replayNextCancelFlg = true;
			clickDeal();
		} else if (main.engine.getState() == GameEngine.STATE_DEAL_MOVE) {
			replayNextCancelFlg = true;
			clickNextDeal();
		} else if (main.engine.getState() == GameEngine.STATE_CARTE) {
			drawView();
		}
	}

	/**
	 * Stores a clone of the engine together with the current log position, so a later back or next
	 * can return to exactly this point.
	 */
	void setCheckpoint() {
		GameEngine engine = main.engine.clone();
		int index = main.log.getDataIndex();
		replayData.addData(engine, index);
	}

	/**
	 * Advances to the next stored checkpoint unless setReplayData has already done so. It also
	 * resets the skip state and updates the checkpoint counter in the title bar.
	 */
	void nextCheckpoint() {
		if (!replayNextCancelFlg) {
			replayData.next();
		}
		replayNextCancelFlg = false;
		skipReplayFlg = false;
		if (main.engine.getState() == GameEngine.STATE_CARTE) {
			drawView();
		}
		setTitleBar();
	}

	//
	// Drawing
	//
	
	Coordinate getTableCoordinateCenter() {
		return getTableCoordinate(0);
	}

	/**
	 * The score button comes first, so the play layout or the deal-end layout draws over it.
	 */
	@Override
	void drawLayout(Canvas canvas) {
		drawScore(canvas);
		if (main.engine.checkDealEndState()) {
			drawLayoutDealEnd(canvas);
		} else {
			drawLayoutPlay(canvas);
		}
	}
	
	/**
	 * Discards go above the hands, followed by notices, names and the online icons, so these stay
	 * visible on top of the cards.
	 */
	@Override
	void drawLayoutForeground(Canvas canvas) {
		if (!main.engine.checkDealEndState()) {
			drawLayoutPlayForeground(canvas);
		}
		drawNetNotification(canvas);
		if (main.settings.getShowingNames()) {
			drawPlayerName(canvas);
		}
		if (checkNet()) {
			drawNetOnlineState(canvas);
		}
	}
	
	void drawLayoutPlay(Canvas canvas) {
		drawTable(canvas);
		drawPile(canvas);
		int[] playerList = main.engine.getPlayerList();
		for (int i = 0; i < playerList.length; i++) {
			drawHand(canvas, playerList[i]);
		}
		drawMessageButton(canvas);
	}
	
	void drawLayoutPlayForeground(Canvas canvas) {
		int[] playerList = main.engine.getPlayerList();
		for (int i = 0; i < playerList.length; i++) {
			drawDiscard(canvas, playerList[i]);
		}
	}
	
	/**
	 * The score touch area is moved to the score image at each frame, so it follows any change of
	 * position.
	 */
	void drawScore(Canvas canvas) {
		main.drawBitmap(canvas, bmpScore, posScoreX, posScoreY, 1.0f, 1.0f);
		main.setPosition(bmpAreaScore, posScoreX, posScoreY, 1.0f, 1.0f);
	}
	
	/**
	 * The deal button is handled first, before the turn check, because it shows outside player 0's
	 * turn. The play and sweep buttons show only on player 0's turn and never during a deal.
	 */
	void drawMessageButton(Canvas canvas) {
		drawDealButton(canvas);
		
		if (main.engine.getTurn() != 0) {
			return;
		}
		
		if (main.engine.getState() != GameEngine.STATE_DEAL) {
			if (main.engine.getState() == GameEngine.STATE_PLAY) {
				if (checkPlayButton()) {
					drawButtonPlay(canvas);
				}
			} else if (main.engine.getState() == GameEngine.STATE_CHECK_SWEEP) {
				drawButton(canvas, bmpBtnSweep, bmpAreaBtnSweep, posBtn21X, posBtn21Y);
				drawButton(canvas, bmpBtnCancel, bmpAreaBtnCancel, posBtn22X, posBtn22Y);
			}
		}
	}
	
	void drawDealButton(Canvas canvas) {
		if (checkGameStateNone()) {
			if (!main.context.isReplayMode()) {			
				drawButton(canvas, bmpBtnDeal, bmpAreaBtn, posBtn1X, posBtn1Y);
			} else {
				drawButton(canvas, bmpBtnReplay, bmpAreaBtn, posBtn1X, posBtn1Y);
			}
		}
	}
	
	/**
	 * Places the button to the left of the leftmost hand card: that card's x, minus the button
	 * width, minus the scaled posBtnPlayX gap. The button therefore follows the hand as the card
	 * count changes.
	 */
	void drawButtonPlay(Canvas canvas) {
		DrawBitmap bmpArea = getBitmapAreaHandByIndex(0, main.engine.getHandCountByPlayer(0), 0);
		int x = bmpArea.getPosX() - bmpBtnSquare.getWidth() - getMulRatioX(posBtnPlayX);
		int y = getMulRatioY(posBtnPlayY);
		main.drawBitmapWithoutRatio(canvas, bmpBtnSquare, x, y, 0.0f, 1.0f);
		main.drawBitmapWithoutRatio(canvas, bmpBtnSquareArrowUp, x, y, 0.0f, 1.0f);
		main.setPositionWithoutRatio(bmpAreaBtnPlay, x, y, 0.0f, 1.0f);
	}
	
	/**
	 * Draws the shared button base first and the label image over it, then moves the touch area to
	 * the same spot.
	 */
	void drawButton(Canvas canvas, DrawBitmap bmpBtn, DrawBitmap bmpArea, int x, int y) {
		main.drawBitmap(canvas, bmpBtn1, x, y);
		main.drawBitmap(canvas, bmpBtn, x, y);
		main.setPosition(bmpArea, x, y);
	}
	
	/**
	 * The centre box names the scoring category. Each team's counted cards and value follow, with
	 * the OK button that advances to the next category.
	 */
	void drawLayoutDealEnd(Canvas canvas) {
		DrawBitmap bmpMsg = getDealEndBitmapMsg(main.engine.getState());
		drawMessage(canvas, bmpMsg, posMsgWidthMedium, DRAW_MSG);
		int[] playerList = main.engine.getGamePlayerList();
		for (int i = 0; i < playerList.length; i++) {
			drawLayoutDealEndByPlayer(canvas, playerList[i]);
		}
		drawButton(canvas, bmpBtnOK, bmpAreaBtn, posBtn3X, posBtn3Y);
	}
	
	void drawLayoutDealEndByPlayer(Canvas canvas, int player) {
		// Team 0 is shown at the south seat and any other team at the north seat. Index 2 maps to
		// the north message box.
		int index = 0;
		if (player != 0) {
			index = 2;
		}
		int posMargin = getDealEndMargin(main.engine.getState(), index);
		int messageType = getMessageType(index);

		Card[] list = getDealEndCardList(player);
		int num = getDealEndCardValue(list);
		drawHandDealEnd(canvas, index, list, posMargin);
		drawMessage(canvas, getDrawMessageNum(num), posMsgWidthSmall, messageType);
	}
	
	DrawBitmap getDealEndBitmapMsg(int state) {
		if (main.engine.getState() == GameEngine.STATE_CARTE) {
			return bmpMsgCarte;
		} else if (main.engine.getState() == GameEngine.STATE_DENARI) {
			return bmpMsgDenari;
		} else if (main.engine.getState() == GameEngine.STATE_SETTEBELLO) {
			return bmpMsgSettebello;
		} else if (main.engine.getState() == GameEngine.STATE_PRIMIERA) {
			return bmpMsgPrimiera;
		} else if (main.engine.getState() == GameEngine.STATE_SCOPA) {
			return bmpMsgScopa;
		} else if (main.engine.getState() == GameEngine.STATE_REBELLO) {
			return bmpMsgRebello;
		} else if (main.engine.getState() == GameEngine.STATE_NAPOLA) {
			return bmpMsgNapola;
		}
		return null;
	}
	
	/**
	 * The card overlap depends on the category. Settebello and rebello stack their cards with no
	 * offset (0). Primiera lays cards a full width apart, using cardWidth, which is already in
	 * canvas units. The other categories scale their base margin.
	 */
	int getDealEndMargin(int state, int index) {
		int margin = 0;
		if (main.engine.getState() == GameEngine.STATE_CARTE) {
			margin = posMarginCarte;
		} else if (main.engine.getState() == GameEngine.STATE_DENARI) {
			margin = posMarginDenari;
		} else if (main.engine.getState() == GameEngine.STATE_SETTEBELLO) {
			return 0;
		} else if (main.engine.getState() == GameEngine.STATE_PRIMIERA) {
			return cardWidth;
		} else if (main.engine.getState() == GameEngine.STATE_SCOPA) {
			margin = posMarginScopa;
		} else if (main.engine.getState() == GameEngine.STATE_REBELLO) {
			return 0;
		} else if (main.engine.getState() == GameEngine.STATE_NAPOLA) {
			margin = posMarginNapola;
		}
		return getMulRatioX(margin);
	}
	
	Card[] getDealEndCardList(int player) {
		CardPile pile = main.engine.getWasteByGamePlayer(player);
		if (main.engine.getState() == GameEngine.STATE_CARTE) {
			return main.engine.getCarte(pile);
		} else if (main.engine.getState() == GameEngine.STATE_DENARI) {
			return main.engine.getDenari(pile);
		} else if (main.engine.getState() == GameEngine.STATE_SETTEBELLO) {
			return main.engine.getSettebello(pile);
		} else if (main.engine.getState() == GameEngine.STATE_PRIMIERA) {
			return main.engine.getPrimiera(pile);
		} else if (main.engine.getState() == GameEngine.STATE_SCOPA) {
			return main.engine.getScopa(pile);
		} else if (main.engine.getState() == GameEngine.STATE_REBELLO) {
			return main.engine.getRebello(pile);
		} else if (main.engine.getState() == GameEngine.STATE_NAPOLA) {
			return main.engine.getNapola(pile);
		}
		return null;
	}
	
	/**
	 * Primiera shows the team's primiera total. Every other category shows a card count.
	 */
	int getDealEndCardValue(Card[] list) {
		if (main.engine.getState() == GameEngine.STATE_PRIMIERA) {
			return main.engine.getPrimieraTotalScore(list);
		} else {
			return main.engine.getCardCount(list);
		}
	}
	
	/**
	 * Each occupied slot is drawn with a frame when toggled. On player 0's turn, while a capture
	 * list exists, it also gets a mark: bmpCard8 when the current selection plus this card is part
	 * of some valid capture, bmpCard6 otherwise. Its touch area is stored for clickEventPlay.
	 */
	void drawTable(Canvas canvas) {
		CardLayout cl = main.engine.layout;
		Coordinate center = getTableCoordinateCenter();
		Card[] table = cl.getTable();
		for (int i = 0; i < table.length; i++) {
			if (table[i] == null) {
				continue;
			}
			Coordinate c = getTableCoordinate(i);
			Card[] list = getSelectedTableCard();
			DrawBitmap bmpArea = getBitmapAreaTable(c, center);
			drawCardByDrawBitmap(canvas, table[i], bmpArea, false, 0, selectedTable[i]);
			// mark whether this table card fits a valid capture with the current selection
			if (validCardList != null && main.engine.getTurn() == 0) {
				Card[] mergedList = main.engine.mergeListAndCard(list, table[i]);
				if (main.engine.includeAllCardsInCombList(validCardList, mergedList)) {
					main.drawBitmapWithoutRatio(canvas, bmpCard8, bmpArea.getPosX(), bmpArea.getPosY());
				} else {
					main.drawBitmapWithoutRatio(canvas, bmpCard6, bmpArea.getPosX(), bmpArea.getPosY());
				}
			}
			bmpAreaTable[i] = bmpArea;
		}
	}
	
	DrawBitmap getBitmapAreaTableByIndex(int index) {
		Coordinate c = getTableCoordinate(index);
		return getBitmapAreaTable(c, getTableCoordinateCenter());
	}
	
	DrawBitmap getBitmapAreaTable(Coordinate c) {
		return getBitmapAreaTable(c, getTableCoordinateCenter());
	}
	
	/**
	 * A slot's position is the pile position plus its grid offset from the centre times the slot
	 * margins. For portrait slot 1 at column 2, row 3 against centre (3,3), that gives x = px -
	 * mx, y = py. Both margins are scaled with getMulRatioX.
	 */
	DrawBitmap getBitmapAreaTable(Coordinate c, Coordinate center) {
		int mx = getMulRatioX(posTableMarginX);
		int my = getMulRatioX(posTableMarginY);
		int px = getMulRatioX(posPileX);
		int py = getMulRatioY(posPileY);
		return getBitmapAreaCardWithoutRatio(px +(c.getX()-center.getX())*mx, py +(c.getY()-center.getY())*my);
	}

	// 获取对应于当前台面的坐标信息
	Coordinate getTableCoordinate(int index) {
		
		// 台面信息
		int[][] tableOrder = getTableOrder();
		
		// 查找台面信息中index的坐标
		for (int i = 0; i < tableOrder.length; i++) {
			for (int j = 0; j < tableOrder[i].length; j++) {
				
				// 获取台面信息中index的坐标
				if (tableOrder[i][j] == index)
					return new Coordinate(j, i);
			}
		}

		return null;
	}

	
	// 获取对应于当前台面的空亮牌的坐标
	Coordinate[] getTableCoordinateFirstUpcard() {
		// 取得空亮牌索引
		int[] index = main.engine.getEmptyFirstUpcardIndex();
		
		// 获取每张空亮牌位置
		Coordinate[] c = new Coordinate[index.length];
		
		// 逐个根据index来获取对应的坐标
		for (int i = 0; i < c.length; i++)
			c[i] = getTableCoordinate(index[i]);

		return c;
	}

	// 绘制公牌
	void drawPile(Canvas canvas) {
		// 取得公牌
		Card[] cardList = main.engine.layout.pile.getCardList();

		// 开始位置(最多绘制最后6张)
		int start = 0;
		
		if (cardList.length > MAX_DRAW_PILE)
			start = cardList.length - MAX_DRAW_PILE;
		
		// 绘制公牌
		DrawBitmap area = getBitmapAreaPile();
		for (int i = start; i < cardList.length; i++)
			drawCardByDrawBitmap(canvas, cardList[i], area);
	}
	
	// 获取公牌的范围
	DrawBitmap getBitmapAreaPile() {
		return getBitmapAreaCardWithoutRatio(getMulRatioX(posPileX), getMulRatioY(posPileY));
	}

	// 绘制手牌
	void drawHand(Canvas canvas, int player) {
		// 获得player的手牌
		Card[] hand = main.engine.getHandByPlayer(player);

		// 是否旋转及旋转角度
		boolean rotate = checkBitmapRotationByPlayer(player);
		int angle = getBitmapAngleByPlayer(player);

		// 获得手牌的范围
		DrawBitmap[] area = getBitmapAreaHand(player,
				main.engine.getHandCountByPlayer(player));

		// 更新手牌位置信息
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null)
				continue;

			// 绘制手牌
			boolean flag = (selectedCard != null && hand[i]
					.equalKey(selectedCard));
			drawCardByDrawBitmap(canvas, hand[i], area[i], rotate, angle, flag);
			
			// 记录player 0的手牌范围
			if (player == 0)
				bmpAreaHand[i] = area[i];
		}
	}

	// 绘制player的手牌
	void drawHandDealEnd(Canvas canvas, int player, Card[] hand, int margin) {
		// 是否旋转及旋转角度
		boolean rotate = checkBitmapRotationByPlayer(player);
		int angle = getBitmapAngleByPlayer(player);

		// 获取手牌的范围
		DrawBitmap[] area = getBitmapAreaHand(player, main.engine
				.getCardCount(hand), margin);

		// 绘制手牌
		for (int i = 0; i < hand.length; i++) {
			drawCardByDrawBitmap(canvas, hand[i], area[i], rotate, angle, false);
		}
	}

	// 取得每张手牌范围
	DrawBitmap[] getBitmapAreaHand(int player, int count) {
		DrawBitmap[] area = new DrawBitmap[count];

		for (int i = 0; i < area.length; i++)
			area[i] = getBitmapAreaHandByIndex(player, count, i);

		return area;
	}

	// 取得每张手牌范围
	DrawBitmap[] getBitmapAreaHand(int player, int count, int margin) {
		DrawBitmap[] area = new DrawBitmap[count];

		for (int i = 0; i < area.length; i++)
			area[i] = getBitmapAreaHandByIndex(player, count, i, margin);

		return area;
	}

	// 取得第index张手牌范围
	DrawBitmap getBitmapAreaHandByIndex(int player, int count, int index) {
		return getBitmapAreaHandByIndex(player, count, index,
				getHandMargin(player));
	}

	// 取得第index张手牌范围
	DrawBitmap getBitmapAreaHandByIndex(int player, int count, int index,
			int margin) {
		int startX = 0;
		int startY = 0;

		// 总长度
		int totalX = (count - 1) * margin;

		// 计算每张牌的开始位置
		if (player == 0) {
			startX = getMulRatioX(posHandSX);
			startX = startX - totalX / 2 + index * margin;
			startY = getMulRatioY(posHandSY);
		}
		
		if (player == 1) {
			startX = getMulRatioX(posHandWX);
			startY = getMulRatioY(posHandWY);
			startY = startY - totalX / 2 + index * margin;
		}
		
		if (player == 2) {
			if (main.settings.getNetDeal() == 1) {
				startX = getMulRatioX(posHandNX);
				startX = startX - totalX / 2 + index * margin;
			}
			else {
				startX = getMulRatioX(posHandNX) + totalX/2 - index * margin;
			}
			startY = getMulRatioY(posHandNY);			
		}
		
		if (player == 3) {
			startX = getMulRatioX(posHandEX);
			if (main.settings.getNetDeal() != 1) {
				startY = getMulRatioY(posHandEY) + totalX / 2 - index * margin;
			}
			else {
				startY = getMulRatioY(posHandEY);
				startY = startY - totalX / 2 + index * margin;
			}
		}
		
		return getBitmapAreaCardWithoutRatio(startX, startY, getHandRateX(player), getHandRateY(player));
	}
	
	// 取得player的手牌间隔
	int getHandMargin(int player) {
		if (main.settings.getNetDeal() == 1) {
			return cardWidth;
		}
		if (player == 2) {
			return getMulRatioX(posMargin);
		}
		else {
			if (player == 1 || player == 3) {
				return getMulRatioY(posMargin);
			}
		}
		
		int count = main.engine.getDealCount();
		
		// Play按钮X坐标
		int buttonWidth = getMulRatioX(posBtnPlayX);
		
		int buttonEnd = buttonWidth;
		
		// 剩余空间X
		int rested = bmpAreaScore.getPosX() - buttonEnd - (getMulRatioX(posHandSX) + cardWidth / 2);
		
		// 每张牌的间隔
		int margin = (rested * 2 - cardWidth) / (count - 1);
		
		// 间隔不超过牌宽
		if (margin > cardWidth)
			margin = cardWidth;
		
		return margin;
	}	
	
	// 取得player的收牌范围
	DrawBitmap getBitmapAreaWaste(int player) {
		int x = 0;
		int y = 0;
		
		if (player == 0) {
			x=posWasteSX;
			y=posWasteSY;
		}
		if (player == 1) {
			x=posWasteWX;
			y=posWasteWY;			
		}
		if (player == 2) {
			x=posWasteNX;
			y=posWasteNY;			
		}
		if (player == 3) {
			x=posWasteEX;
			y=posWasteEY;			
		}

		return getBitmapAreaCard(x, y, getHandRateX(player), getHandRateY(player));
	}
	
	// 绘制player的弃牌
	void drawDiscard(Canvas canvas, int player) {
		Card card = main.engine.getDiscardByPlayer(player);
		boolean rotate = checkBitmapRotationByPlayer(player);
		int angle = getBitmapAngleByPlayer(player);
		drawCardByDrawBitmap(canvas, card, getBitmapAreaDiscard(player), rotate, angle, false);
	}
	
	// 取得player的弃牌范围
	DrawBitmap getBitmapAreaDiscard(int player) {
		int startX = 0;
		int startY = 0;
		float rateX = getHandRateX(player);
		float rateY = getHandRateY(player);
		
		switch (player) {
		case 0:
			startX = posDiscardSX;
			startY = posDiscardSY;
			return getBitmapAreaCard(startX, startY, rateX, rateY);
		
		case 1:
			startX = posDiscardWX;
			startY = posDiscardWY;
			return getBitmapAreaCard(startX, startY, rateX, rateY);
			
		case 2:
			startX = posDiscardNX;
			startY = posDiscardNY;
			return getBitmapAreaCard(startX, startY, rateX, rateY);
			
		case 3:
			startX = posDiscardEX;
			startY = posDiscardEY;
			return getBitmapAreaCard(startX, startY, rateX, rateY);
		}
		return null;
	}


	// 画牌
	void drawCard(Canvas canvas, Card card, int x, int y) {
		drawCard(canvas, card, x, y, false, 0, false);
	}

	// 画牌
	void drawCard(Canvas canvas, Card card, int x, int y, boolean rotate,
			int angle, boolean frame) {
		x = getMulRatioX(x);
		y = getMulRatioY(y);
		drawCardWithoutRatio(canvas, card, x, y, rotate, angle, frame);
	}

	// 画牌
	void drawCardByDrawBitmap(Canvas canvas, Card card, DrawBitmap area) {
		drawCardWithoutRatio(canvas, card, area.getPosX(), area.getPosY(),
				false, 0, false);
	}

	// 画牌
	void drawCardByDrawBitmap(Canvas canvas, Card card, DrawBitmap area,
			boolean rotate, float angle, boolean frame) {
		drawCardWithoutRatio(canvas, card, area.getPosX(), area.getPosY(),
				rotate, angle, frame);
	}

	// 画牌(无ratio)
	void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y) {
		drawCardWithoutRatio(canvas, card, x, y, false, 0, false);
	}

	// 画牌(无ratio)
	void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y,
			boolean rotate, float angle, boolean frame) {
		if (card == null)
			return;

		// 翻转动画标识
		boolean flag = false;

		// 是否显示背面
		boolean flag2 = false;

		// 动画比率
		float rate2 = 0;

		// 动画中
		if (state == 4
				&& main.settings.getAnimation() != GameSettings.ANIMATION_DISABLE) {

			// 移动动画
			if ((mMoveLayout != null && mMoveLayout.card != null)
					&& (((anmManager.getType() == 5
							&& mMove.type == 2) || (anmManager
							.getType() == 13 && mMove.type == 2))
							&& card.getKey() == mMoveLayout.card.getKey())) {
				x = mMoveLayout.posX;
				y = mMoveLayout.posY;
				rotate = mMoveLayout.rotation;
				angle = mMoveLayout.angle;
			}

			// 移动动画
			if ((mMoveAllLayout != null && mMoveAllLayout.card != null)
					&& (((anmManager.getType() == 6 && mMoveAll.type == 2)
							|| (anmManager.getType() == 7 && mMoveAllTypeB.type == 2)
							|| (anmManager.getType() == 8 && mMoveAllTypeC.type == 2)
							|| (anmManager.getType() == 13 && mMoveAll.type == 2) || (anmManager
							.getType() == 14 && mMoveAll.type == 2))
							)
					) {
				for (int i = 0; i < mMoveAllLayout.card.length
						&& mMoveAllLayout.card[i] != null; i++) {
					if (card.getKey() == mMoveAllLayout.card[i].getKey()) {
						x = mMoveAllLayout.posX[i];
						y = mMoveAllLayout.posY[i];
						rotate = mMoveAllLayout.rotation[i];
						angle = mMoveAllLayout.angle[i];
						break;
					}
				}
			}

			// 翻转动画
			if ((mFlipLayout != null && mFlipLayout.card != null)
					&& ((anmManager.getType() == 2 && mFlip.type == 2) 
							|| (anmManager.getType() == 10 && mFlipAndMove.type == 2)
							|| (anmManager.getType() == 14 && mFlipAndMove.type == 2 ))
							&& card.getKey() == mFlipLayout.card.getKey()) {
				flag = true;
				x = mFlipLayout.posX;
				y = mFlipLayout.posY;
				rate2 = mFlipLayout.rate;
				flag2 = mFlipLayout.reverse;

				rotate = mFlipLayout.rotation;
				angle = mFlipLayout.angle;
			}

			// 翻转动画
			if ((mFlipAllLayout != null && mFlipAllLayout.card != null)
					&& ((anmManager.getType() == 3 && mFlipAll.type == 2))) {
				for (int i = 0; i < mFlipAllLayout.card.length
						&& mFlipAllLayout.card[i] != null; i++) {
					if (card.getKey() == mFlipAllLayout.card[i].getKey()) {
						flag = true;
						x = mFlipAllLayout.posX[i];
						y = mFlipAllLayout.posY[i];
						rate2 = mFlipAllLayout.rate;
						flag2 = mFlipAllLayout.reverse;

						rotate = mFlipAllLayout.rotation[i];
						angle = mFlipAllLayout.angle[i];
						break;
					}
				}
			}

		}

		// 翻转动画
		if (flag == true) {
			if (flag2)
				main.drawBitmapResizeWithoutRatio(canvas, bmpCardBack, x, y,
						rate2, 1, rotate, angle);
			else
				main.drawBitmapResizeWithoutRatio(canvas,
						getDrawBitmapCard(card), x, y, rate2, 1, rotate, angle);
		} else {
			if (rotate) {
				if (card.getReverse())
					main.drawBitmapRotateWithoutRatio(canvas, bmpCardBack, x,
							y, angle);
				else
					main.drawBitmapRotateWithoutRatio(canvas,
							getDrawBitmapCard(card), x, y, angle);

				if (frame)
					main.drawBitmapRotateWithoutRatio(canvas, bmpCard3, x, y,
							angle);

			} else {
				if (card.getReverse())
					main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
				else
					main.drawBitmapWithoutRatio(canvas,
							getDrawBitmapCard(card), x, y);

				if (frame)
					main.drawBitmapWithoutRatio(canvas, bmpCard3, x, y);
			}
		}
	}

	// 取得卡牌范围
	DrawBitmap getBitmapAreaCard(int posX, int posY) {
		return getBitmapAreaCard(posX, posY, 0, 0);
	}

	// 取得卡牌范围
	DrawBitmap getBitmapAreaCard(int posX, int posY, float rateX, float rateY) {
		return getBitmapArea(main.bmpManager.bmpCard1, posX, posY, rateX, rateY);
	}

	// 取得卡牌范围(无ratio)
	DrawBitmap getBitmapAreaCardWithoutRatio(int posX, int posY) {
		return getBitmapAreaCardWithoutRatio(posX, posY, 0, 0);
	}

	// 取得卡牌范围(无ratio)
	DrawBitmap getBitmapAreaCardWithoutRatio(int posX, int posY, float rateX,
			float rateY) {
		return getBitmapAreaWithoutRatio(main.bmpManager.bmpCard1, posX, posY,
				rateX, rateY);
	}

	// 取得范围
	DrawBitmap getBitmapArea(BasicBitmap basicBitmap, int posX, int posY) {
		return getBitmapArea(basicBitmap, posX, posY, 0, 0);
	}

	// 取得范围
	DrawBitmap getBitmapArea(BasicBitmap basicBitmap, int posX, int posY,
			float rateX, float rateY) {
		DrawBitmap area = new DrawBitmap(main, basicBitmap);
		main.setPosition(area, posX, posY, rateX, rateY);
		return area;
	}

	// 取得范围(无ratio)
	DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap basicBitmap, int posX,
			int posY) {
		return getBitmapAreaWithoutRatio(basicBitmap, posX, posY, 0, 0);
	}

	// 取得范围(无ratio)
	DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap basicBitmap, int posX,
			int posY, float rateX, float rateY) {
		DrawBitmap area = new DrawBitmap(main, basicBitmap);
		main.setPositionWithoutRatio(area, posX, posY, rateX, rateY);
		return area;
	}

	// 获取指定player是否需要旋转角度
	boolean checkBitmapRotationByPlayer(int player) {
		return getBitmapAngleByPlayer(player) != 0;
	}

	// 绘制消息
	void drawMessage(Canvas canvas, DrawBitmap drawBitmap, int length, int messageType) {
		drawMessage(canvas, new DrawBitmap[] { drawBitmap }, length, messageType);
	}

	// 绘制消息
	void drawMessage(Canvas canvas, DrawBitmap[] drawBitmap, int length,
			int messageType) {
		int startY = 0;
		int startX = 0;
		float i = 0;
		float j = 0;
		DrawBitmap bitmap = null;
		// Here messageType runs 1..4 for south, west, north and east, with 0 for the centre box.
		// This differs from the 0..3 used by the hand methods. Any other value draws nothing.
		if (messageType == DRAW_MSG_PLAYER_S) {
			startY = posMsgYS;
			startX = posMsgXS;
			i = 0;
			j = 1;
			bitmap = bmpMsg11;
		}
		else if (messageType == DRAW_MSG_PLAYER_W) {
			startY = posMsgYW;
			startX = posMsgXW;
			i = -1;
			j = 0;
			bitmap = bmpMsg51;
		}
		else if (messageType == DRAW_MSG_PLAYER_N) {
			startY = posMsgYN;
			startX = posMsgXN;
			i = 0;
			j = -1;
			bitmap = bmpMsg21;
		}
		else if (messageType == DRAW_MSG_PLAYER_E) {
			startY = posMsgYE;
			startX = posMsgXE;
			i = 1;
			j = 0;
			bitmap = bmpMsg41;
		}
		else if (messageType == DRAW_MSG) {
			startY = posMsgY;
			startX = posMsgX;
			i = 0;
			j = 0;
			bitmap = bmpMsg32;
		}

		if (bitmap == null)
			return;
		
		// 画布坐标
		startX = getMulRatioX(startX) + main.getDiffPosXWithoutRatio(i);
		startY = getMulRatioY(startY) + main.getDiffPosYWithoutRatio(j);
		
		length = (int) (main.getRatioX() * length);
		
		// 提示总长度
		int w = 0;
		
		for (int k = 0; k < drawBitmap.length; k++) {
			if (drawBitmap[k] != null)
				w += drawBitmap[k].getWidth();
		}

		// 居中偏移
		w = (int) ((length - w) / 2.0f);
		
		// 偏移量
		int offset = 0;

		main.drawBitmapWithoutRatio(canvas, bitmap, startX, startY);

		for (int k = 0; k < drawBitmap.length; k++) {
			if (drawBitmap[k] == null)
				continue;
			main.drawBitmapWithoutRatio(canvas, drawBitmap[k], startX + w + offset, startY);
			
			offset += drawBitmap[k].getWidth();
		}
	}

	
	// 取得消息位图组
	DrawBitmap[] getDrawMessageNum(int num) {
		int[] numArr = getNumberArray(num);
		DrawBitmap[] numberArr = new DrawBitmap[numArr.length];

		for (int i = 0; i < numArr.length; i++) {
			numberArr[i] = bmpMsgNum[numArr[i]];
		}

		return numberArr;
	}

	// 获取数字阵列
	int[] getNumberArray(int num) {
		ArrayList<Integer> arrayList = new ArrayList<Integer>();

		while (num >= 10) {
			arrayList.add(Integer.valueOf(num % 10));
			num = num / 10;
		}
		arrayList.add(Integer.valueOf(num));

		Integer[] digits = arrayList.toArray(new Integer[0]);

		int[] numArr = new int[digits.length];

		for (int i = 0; i < numArr.length; i++) {
			numArr[i] = digits[numArr.length - i - 1].intValue();
		}

		return numArr;
	}

	// ratio乘以X
	int getMulRatioX(int x) {
		return (int) (x * main.getRatioX());
	}

	// ratio乘以Y
	int getMulRatioY(int y) {
		return (int) (y * main.getRatioY());
	}

	// 消除当前弹出对话框
	void dismissDialog() {
		synchronized (main.engine) {
			if (dialogInfo != null) {
				dialogInfo.dismiss();
				dialogInfo = null;
			}
			if (dialogScore != null) {
				dialogScore.dismiss();
				dialogScore = null;
			}
			if (dialogDetail != null) {
				dialogDetail.dismiss();
				dialogDetail = null;
			}
		}
	}

	/**
	 * Fills each team's names and running total into views found by team suffix. Closing only
	 * dismisses the dialog and does not change any game state.
	 */
	void showInfoDialog(){
		dismissDialog();
		LayoutInflater inflater = LayoutInflater.from(main.context);
		final View layout = inflater.inflate(R.layout.score_info,
			(ViewGroup)main.context.findViewById(R.id.layout_root));

		TableLayout tableLayout = (TableLayout)layout.findViewById(R.id.table_score);
		int id, total;
		int[] playerList = main.engine.getGamePlayerList();
		for(int i=0 ; i<playerList.length ; i++){
			id = playerList[i];
			total = main.engine.getTotalScore(id);
			((TextView)getViewByGamePlayer(layout, "name", id)).setText(getGamePlayerName(id));
			((TextView)getViewByGamePlayer(layout, "total", id)).setText(""+total);
		}
		dialogInfo = new AlertDialog.Builder(main.context)
		.setView(layout)
		.setTitle(R.string.title_score)
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					if(dialogInfo == null)	return;
					dialog.dismiss();
					dialogInfo = null;
				}
			})
			.show();
	}

	/**
	 * The selection is cleared and the board redrawn before the dialog opens. A replay that is
	 * skipping goes straight on to the next deal. The dialog is built in a posted runnable, and
	 * checkGameEnd picks the final dialog or the per-deal one.
	 */
	void setDealEndDialog(){
		initSelectedCard();
		drawView();
		if(main.context.isReplayMode() && skipReplayFlg){
			setNextGame();
			return;
		}
		isShowingDialog = true;
		new Thread(new Runnable() {
			public void run() {
				main.context.handler.post(new Runnable() {
					public void run() {
						if(main.engine.checkGameEnd())	showScoreFinalDialog();
						else						showScoreDialog();
					}
				});
			}
		}).start();
	}

	/**
	 * Close starts the next deal through setNextGame. Detail remembers state 1, so closing the
	 * detail view returns to this dialog.
	 */
	void showScoreDialog(){
		dismissDialog();
		LayoutInflater inflater = LayoutInflater.from(main.context);
		final View layout = inflater.inflate(R.layout.score,
			(ViewGroup)main.context.findViewById(R.id.layout_root));

		TableLayout tableLayout = (TableLayout)layout.findViewById(R.id.table_score);
		int id, point, total;
		int[] playerList = main.engine.getGamePlayerList();
		for(int i=0 ; i<playerList.length ; i++){
			id = playerList[i];
			point = main.engine.getPoint(id);
			total = main.engine.getTotalScore(id);
			((TextView)getViewByGamePlayer(layout, "name", id)).setText(getGamePlayerName(id));
			((TextView)getViewByGamePlayer(layout, "point", id)).setText(getPointString(point));
			((TextView)getViewByGamePlayer(layout, "total", id)).setText(""+total);
		}
		dialogScore = new AlertDialog.Builder(main.context)
			.setView(layout)
			.setTitle(R.string.title_score)
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					if(dialogScore == null)	return;
					isShowingDialog = false;
					setNextGame();
					dialog.dismiss();
					dialogScore = null;
				}
			})
			.setNegativeButton(R.string.str_detail,
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					if(dialogScore == null)	return;
					dialogState = 1;
					showDetailDialog();
					dialog.dismiss();
					dialogScore = null;
				}
			})
			.show();
	}

	/**
	 * Writes the date, player count and last checkpoint into the log. It then fills rank and
	 * winner per team, and outside replay it logs them and sets the stats record for player 0's
	 * team. Every seat's name is logged before Close saves everything. Going back from the detail
	 * view calls this again, which rebuilds statsData and rewrites these log fields.
	 */
	void showScoreFinalDialog(){
		dismissDialog();

		statsData = new GameStatsData();

		int playerNumber = main.engine.getPlayerNumber();
		main.log.data.setDate(Common.getDateTimeString());
		main.log.data.setPlayerNumber(playerNumber);
		main.log.data.setMaxCheckpoint(main.engine.getCheckpoint());

		LayoutInflater inflater = LayoutInflater.from(main.context);
		final View layout = inflater.inflate(R.layout.score_final,
			(ViewGroup)main.context.findViewById(R.id.layout_root));

		TableLayout tableLayout = (TableLayout)layout.findViewById(R.id.table_score);
		int[] ranking = main.engine.getGameRanking();
		int winner = main.engine.checkGameWinner(ranking);
		int id, total, rank;
		boolean result;
		int[] playerList = main.engine.getGamePlayerList();
		for(int i=0 ; i<playerList.length ; i++){
			id = playerList[i];
			total = main.engine.getTotalScore(id);
			rank = main.engine.getGameRankingByPlayer(ranking, id);
			result = winner == id;
			((TextView)getViewByGamePlayer(layout, "name", id)).setText(getGamePlayerName(id));
			((TextView)getViewByGamePlayer(layout, "point", id)).setText(getPointString(main.engine.getPoint(id)));
			((TextView)getViewByGamePlayer(layout, "total", id)).setText(""+total);
			((TextView)getViewByGamePlayer(layout, "rank", id)).setText(getRankString(rank));
			((TextView)getViewByGamePlayer(layout, "winner", id)).setText(getWinnerString(result));

			if(!main.context.isReplayMode()){
				main.log.data.setScore(id, ""+total);
				main.log.data.setRank(id, rank);
				main.log.data.setWinner(id, result);

				if(id == 0){
					statsData.setRank(rank);
					statsData.setWinner(result);
				}
			}
		}

		if(!main.context.isReplayMode()){
			playerList = main.engine.getPlayerList();
			for(int i=0 ; i<playerList.length ; i++){
				id = playerList[i];
				main.log.data.setName(id, getPlayerName(id));
			}
		}

		dialogScore = new AlertDialog.Builder(main.context)
			.setView(layout)
			.setTitle(R.string.title_score)
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener(){
				// The log and stats are saved before the engine returns to STATE_NONE and the
				// game-end flow runs, so the finished game is recorded before anything resets.
				public void onClick(DialogInterface dialog, int which){
					if(dialogScore == null)	return;
					isShowingDialog = false;
					savePlayLogAndStats();
					main.engine.setState(GameEngine.STATE_NONE);
					state = 0;
					setGameEnd();
					dialog.dismiss();
					dialogScore = null;
				}
			})
			.setNegativeButton(R.string.str_detail,
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					if(dialogScore == null)	return;
					dialogState = 2;
					showDetailDialog();
					dialog.dismiss();
					dialogScore = null;
				}
			})
			.show();
	}

	/**
	 * Rows for rebello and napola are removed when those rules are off. Their text views are then
	 * filled only under the same conditions. Close reopens whichever score dialog dialogState
	 * recorded.
	 */
	void showDetailDialog(){
		dismissDialog();
		LayoutInflater inflater = LayoutInflater.from(main.context);
		final View layout = inflater.inflate(R.layout.score_detail,
			(ViewGroup)main.context.findViewById(R.id.layout_root));

		TableLayout tableLayout = (TableLayout)layout.findViewById(R.id.table_detail);
		TableRow trowRebello = (TableRow)layout.findViewById(R.id.tr_rebello);
		TableRow trowNapola = (TableRow)layout.findViewById(R.id.tr_napola);
		if(!main.settings.getNetRebello())
			tableLayout.removeView(trowRebello);
		if(!main.settings.getNetNapola())
			tableLayout.removeView(trowNapola);

		int id;
		int[] playerList = main.engine.getGamePlayerList();
		for(int i=0 ; i<playerList.length ; i++){
			id = playerList[i];
			TextView carte = (TextView)getViewByGamePlayer(layout, "carte", id);
			TextView denari = (TextView)getViewByGamePlayer(layout, "denari", id);
			TextView settebello = (TextView)getViewByGamePlayer(layout, "settebello", id);
			TextView primiera = (TextView)getViewByGamePlayer(layout, "primiera", id);
			TextView scopa = (TextView)getViewByGamePlayer(layout, "scopa", id);
			TextView rebello = (TextView)getViewByGamePlayer(layout, "rebello", id);
			TextView napola = (TextView)getViewByGamePlayer(layout, "napola", id);
			TextView totalView = (TextView)getViewByGamePlayer(layout, "total", id);
			carte.setText(getPointString(main.engine.getCartePoint(id)));
			denari.setText(getPointString(main.engine.getDenariPoint(id)));
			settebello.setText(getPointString(main.engine.getSettebelloPoint(id)));
			primiera.setText(getPointString(main.engine.getPrimieraPoint(id)));
			scopa.setText(getPointString(main.engine.getScopaPoint(id)));
			if(main.settings.getNetRebello())
				rebello.setText(getPointString(main.engine.getRebelloPoint(id)));
			if(main.settings.getNetNapola())
				napola.setText(getPointString(main.engine.getNapolaPoint(id)));
			totalView.setText(getScoreString(main.engine.getPoint(id)));
		}
		dialogDetail = new AlertDialog.Builder(main.context)
			.setView(layout)
			.setTitle(R.string.title_score)
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					if(dialogDetail == null)	return;
					if(dialogState == 1)
						showScoreDialog();
					else if(dialogState == 2)
						showScoreFinalDialog();
					dialog.dismiss();
					dialogDetail = null;
				}
			})
			.show();
	}

	// Looks up the view whose id is named "<idHead>_<player suffix>"
	View getViewByGamePlayer(View layout, String idHead, int id){
		String idTail = CommonGame.getLayoutSuffixByGamePlayer(id);
		String name = idHead+"_"+idTail;
		return layout.findViewById(main.context.getResources().getIdentifier(name, "id",
			main.context.getPackageName()));
	}

	/**
	 * Positive points get a plus sign, such as "+3". Zero or less gives an empty cell.
	 * getScoreString does the same without the sign.
	 */
	String getPointString(int point){
		if(point > 0)	return "+"+point;
		return "";
	}

	String getScoreString(int point){
		if(point > 0)	return ""+point;
		return "";
	}

	/**
	 * Resets the deal and passes the deal to the next dealer. In a net game the deal starts here
	 * only if this side or a computer seat run here deals. Otherwise the game waits in STATE_DEAL
	 * for doNetRead to receive the layout.
	 */
	void setNextGame(){
		main.engine.initDeal();
		main.engine.changeDealer();
		if(checkNet()){
			int dealer = main.engine.getDealer();
			if(dealer == 0 || checkNetAI(dealer)){
				clickDeal();
			}else{
				state = getThinkState();
				main.engine.setState(GameEngine.STATE_DEAL);
			}
		}else{
			clickDeal();
		}
	}

	/**
	 * Replay and offline games simply start over. An online game marks a rematch and asks the
	 * service for the next step. Other net games start a rematch at once with netFirstDealer:
	 * state 6 lets this player deal, and state 5 with STATE_DEAL waits for the remote deal.
	 */
	void setGameEnd(){
		if(main.context.isReplayMode()){
			newgame();
			return;
		}
		main.context.showInterstitial();
		if(checkNet()){
			if(checkNetOnline()){
				netOnlineRematch = true;
				main.net.next();
			}else{
				initNewgame(true);
				main.engine.setDealer(netFirstDealer);
				if(netFirstDealer == 0){
					state = 6;
				}else{
					state = 5;
					main.engine.setState(GameEngine.STATE_DEAL);
				}
				drawView();
			}
		}else{
			newgame();
		}
	}

	void setOnlineRematch(){
		initNewgame(true);
		main.engine.setDealer(netFirstDealer);
		if(netFirstDealer == 0){
			state = 6;
		}else{
			state = 5;
			main.engine.setState(GameEngine.STATE_DEAL);
		}
		drawView();
	}

	/**
	 * Ends the online session, resets to a fresh game with no network, and returns to state 0.
	 */
	void setOnlineRematchCancel(){
		main.net.end();
		initNewgame(false);
		state = 0;
		drawView();
	}

	void savePlayLogAndStats(){
		if(main.context.isReplayMode())	return;

		// An AI opponent during a net session is recorded as opponent type 5 for the stats lookup.
		// The save file is deleted once the finished game is stored.
		int opponent = main.settings.getOpponent();
		if(opponent == GameSettings.OPPONENT_AI && netFlg)
			opponent = 5;
		int difficulty = main.settings.getDifficulty();
		int gameTypeID = main.stats.getGameTypeID(opponent, difficulty);
		statsData.setGameTypeID(gameTypeID);
		main.stats.setGameStatsData(statsData);
		main.stats.save();
		main.save.deleteData();

		int logSize = main.settings.getLogSize();
		main.log.addGameLogData(logSize);
		main.log.deleteSaveFile();
	}

	String getRankString(int rank){
		switch(rank){
			case 1:		return main.context.getResources().getString(R.string.str_first);
			case 2:		return main.context.getResources().getString(R.string.str_second);
			default:	return "";
		}
	}

	String getWinnerString(boolean result){
		if(result)	return main.context.getResources().getString(R.string.str_winner);
		return "";
	}


	/**
	 * West and east names run along the side edges at the scaled name height, and the north name
	 * sits centred along the top edge. Only valid seats are drawn.
	 */
	void drawPlayerName(Canvas g){
		int centerX = main.getCanvasWidth()/2;
		int homeY = getMulRatioY(posNameY);
		if(main.engine.checkValidPlayer(1)){
			drawText(g, getPlayerName(1), 0, homeY, 1);
		}
		if(main.engine.checkValidPlayer(2)){
			drawText(g, getPlayerName(2), centerX, 0, 2);
		}
		if(main.engine.checkValidPlayer(3)){
			drawText(g, getPlayerName(3), 0, homeY, 3);
		}
	}

	/**
	 * Type 1 runs down the left edge and type 3 runs up the right edge, so the text reads toward
	 * the table from both sides. For a 120-wide name at centre y 400, type 1 goes from 340 to 460
	 * plus the start offset, and type 3 from 460 back to 340. Type 2 is horizontal.
	 */
	void drawText(Canvas g, String text, int centerX, int centerY, int type){
		if(text == null || text.equals(""))	return;
		TextPaint paint = getInfoLineTextPaint(getFontSizeName());
		int size = getInfoLineTextWidth(paint, text);
		int height = getInfoLineTextHeight(paint);
		int xLeft, yLeft, xRight, yRight;
		if(type == 3){
			xLeft = main.getCanvasWidth();
			yLeft = centerY + size/2 + main.getStartPosYPlusDiffY();
			yRight = yLeft - size;
			xRight = xLeft;
		}else if(type == 2){
			xLeft = centerX - size/2 + main.getDiffX();
			yLeft = main.getDiffY();
			xRight = xLeft + size;
			yRight = yLeft;
		}else if(type == 1){
			xLeft = main.getDiffX();
			yLeft 	= centerY - size/2 + main.getStartPosYPlusDiffY();
			yRight = yLeft + size;
			xRight = xLeft;
		}else{
			xLeft = 0;
			yLeft = 0;
			xRight = 0;
			yRight = 0;
		}
		drawInfoLineText(g, paint, text, size, height, xLeft, yLeft, xRight, yRight);
	}

	/**
	 * While connecting (state 9 or 10) or in settings, the init notice shows. When not connected,
	 * the count of open online rooms shows, if any.
	 */
	void drawNetNotification(Canvas g){
		if(main.context.isReplayMode())	return;
		if(state == 9 || state == 10 || main.engine.getState() == GameEngine.STATE_SETTINGS){
			drawNotification(g, main.context.getString(R.string.net_msg_init));
		}else if(!checkNetConnection() && onlineNotify != null){
			int count = NetOnlineNotify.getRoomCount();
			if(count > 0){
				String msg = main.context.getString(R.string.online_notify).replace("#count#", String.valueOf(count));
				drawNotification(g, msg);
			}
		}
	}

	void drawNetOnlineState(Canvas g){
		if(!checkNetOnline())	return;
		if(main.net == null || !checkNet())	return;
		if(netOnlineState == null)	return;
		if(main.engine.checkValidPlayer(1))
			drawNetOnlineStateIcon(g, 1);
		if(main.engine.checkValidPlayer(2))
			drawNetOnlineStateIcon(g, 2);
		if(main.engine.checkValidPlayer(3))
			drawNetOnlineStateIcon(g, 3);
	}

	/**
	 * The rematch icon (5) or cancel icon (6) is drawn unless the value is 4. The warning (2) or
	 * disconnect (3) icon is drawn at the same spot afterwards, so it covers any rematch icon.
	 */
	void drawNetOnlineStateIcon(Canvas g, int index){
		int pNum = main.engine.getPlayerNumber();
		int playerIndex = main.net.getPlayerIndex(pNum, index);
		int x, y;
		if(netOnlineStateRematch[playerIndex] != 4){
			x = getNetOnlineStateIconPosX(index);
			y = getNetOnlineStateIconPosY(index);
			if(netOnlineStateRematch[playerIndex] == 5){
				main.drawBitmapWithoutStart(g, bmpIconRematch, x, y);
			}else if(netOnlineStateRematch[playerIndex] == 6){
				main.drawBitmapWithoutStart(g, bmpIconRematchCancel, x, y);
			}
		}
		if(netOnlineState[playerIndex] != 0 && netOnlineState[playerIndex] != 1){
			x = getNetOnlineStateIconPosX(index);
			y = getNetOnlineStateIconPosY(index);
			if(netOnlineState[playerIndex] == 2){
				main.drawBitmapWithoutStart(g, bmpIconWarning, x, y);
			}else if(netOnlineState[playerIndex] == 3){
				main.drawBitmapWithoutStart(g, bmpIconDisconnect, x, y);
			}
		}
	}

	int getNetOnlineStateIconPosX(int type){
		if(type == 1)			return 0;
		if(type == 2)			return (canvasWidth-bmpIconDisconnect.getWidth())/2;
		if(type == 3)			return main.getCanvasWidth()-bmpIconDisconnect.getWidth();
		return 0;
	}

	int getNetOnlineStateIconPosY(int type){
		if(type == 1)			return getMulRatioY(posNameY)-bmpIconDisconnect.getHeight()/2+main.getStartPosYPlusDiffY();
		if(type == 2)			return main.getDiffY();
		if(type == 3)			return getMulRatioY(posNameY)-bmpIconDisconnect.getHeight()/2+main.getStartPosYPlusDiffY();
		return 0;
	}

	/**
	 * Resets every handshake array to the maximum seat count. The player's own name goes at slot
	 * 0, where netServer leaves room by writing client names at client + 1. netFirstDealer goes
	 * back to -1 until the settings exchange decides it.
	 */
	void initNet(){
		main.settings.setNetPlayers(main.settings.getPlayers());
		netInitStage = new int[GameEngine.MAX_PLAYER_NUMBER];
		netInitStageCheck = new boolean[GameEngine.MAX_PLAYER_NUMBER];
		netPlayerName = new String[GameEngine.MAX_PLAYER_NUMBER];
		for(int i=0 ; i<GameEngine.MAX_PLAYER_NUMBER ; i++){
			netInitStage[i] = 0;
			netInitStageCheck[i] = false;
			netPlayerName[i] = null;
		}
		netPlayerName[0] = netGetName();
		netFirstDealer = -1;
		netInitStageClient = 0;
		main.settings.initNetValue();
	}

	void initNetOnlineState(){
		netOnlineState = new int[GameEngine.MAX_PLAYER_NUMBER];
		for(int i=0 ; i<netOnlineState.length ; i++){
			netOnlineState[i] = 0;
		}
		initNetOnlineStateRematch();
	}

	void initNetOnlineStateRematch(){
		netOnlineStateRematch = new int[GameEngine.MAX_PLAYER_NUMBER];
		for(int i=0 ; i<netOnlineStateRematch.length ; i++){
			netOnlineStateRematch[i] = 0;
		}
		netOnlineRematch = false;
	}

	/**
	 * Starting a deal after an online rematch moves the service to state 4 and clears the rematch
	 * flag, so later deals do not repeat this.
	 */
	void initNetGame(){
		if(checkNetOnline() && netOnlineRematch){
			main.net.changeState(4);
			netOnlineRematch = false;
		}
	}

	/**
	 * Only indices below the client count are checked, so seats beyond it never hold up the start.
	 */
	boolean checkNetInitDone(){
		for(int i=0 ; i<main.net.getClientCount() ; i++){
			if(!netInitStageCheck[i])
				return false;
		}
		return true;
	}

	/**
	 * A move is sent only when it is this player's own turn or a computer seat run here. Moves
	 * received from the network are therefore not sent back.
	 */
	boolean checkNetWrite(){
		if(checkNet()){
			int turn = main.engine.getTurn();
			if(turn == 0)	return true;
			if(checkNetAI(turn))	return true;
		}
		return false;
	}

	/**
	 * Computer seats count only on the serving device (connection type 0), and only for player
	 * types 5 and 6. A client treats every other seat as remote and reads its moves.
	 */
	boolean checkNetAI(int gamePlayer){
		if(main.net.getConnectionType() != 0)
			return false;
		return main.net.getPlayerType(gamePlayer) == 5 ||
			main.net.getPlayerType(gamePlayer) == 6;
	}

	boolean checkNetServer(){
		return main.net.getConnectionType() == 0;
	}

	/**
	 * State 10 blocks taps in clickEvent and makes drawNetNotification show the init notice until
	 * the handshake finishes.
	 */
	@Override
	void doNet() {
		state = 10;
		errorNetFlg = false;
		setNetFlg(true);
		initNet();
		initNetOnlineState();
		drawView();
	}
	
	/**
	 * Each call advances the handshake by at most one stage per client, or one stage of this
	 * device as a client. The caller must keep calling until it is done, and any IOException
	 * aborts the session through errorNet.
	 */
	@Override
	void doNetInit() {
		try {
			// connection type 0: this device is the server
			if (main.net.getConnectionType() == 0) {
				for(int i = 0; i < main.net.getClientCount(); i++) {
					netServer(i);
				}
			} else
				netClient();
		} catch(IOException e) {
			errorNet();
		}
	}

	/**
	 * Reads at most one message, chosen by the engine state: settings, a deal layout or a play. It
	 * returns false when no message is waiting yet.
	 */
	boolean doNetRead() {
		boolean out = false;
		try {
			if (main.engine.getState() == GameEngine.STATE_SETTINGS)
				out = netReadSettings();
			else if (main.engine.getState() == GameEngine.STATE_DEAL)
				out = netReadDeal();
			else if (main.engine.getState() == GameEngine.STATE_PLAY)
				out = netReadPlay();
		} catch(IOException e) {
			errorNet();
		}
		return out;
	}

	@Override
	void doNetError() {
		initNet();
		forceDrawView();
	}

	void doNetOnlineChangeState(int playerType, int newState) {
		// states 4, 5 and 6 belong to the rematch state list
		for(int i = 0; i < netPlayerType.length; i++)
			if (netPlayerType[i] == playerType)
				if (newState == 4 || newState == 5 || newState == 6)
					netOnlineStateRematch[i] = newState;
				else
					netOnlineState[i] = newState;
		forceDrawView();
	}
	
	/**
	 * A disconnect always counts as a net error. A type of 0 or a subtype of 1 also resets the
	 * panel to a fresh game.
	 */
	void doNetOnlineDisconnect(int type, int subType) {
		errorNet();
		if (type == 0 || subType == 1)
			main.vPanel.initNewgame(false);
		forceDrawView();
	}

	/**
	 * Serves one client one stage per call: hello in both directions, then the client's name,
	 * "ok", a position query answered "non-dealer", and then any number of settings queries. Every
	 * answer also stores the value as this device's net setting, so both sides play by the
	 * server's rules. An unknown query is answered "disable", and the client then keeps its own
	 * value. A wrong greeting throws an IOException.
	 */
	void netServer(int client) throws IOException {
		String s;
		if (netInitStage[client] == 0) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			if (!s.equals("hello scopone")) throw new IOException();
			netInitStage[client]++;
		} else if (netInitStage[client] == 1) {
			main.net.writeToClient(client, "hello scopone");
			netInitStage[client]++;
		} else if (netInitStage[client] == 2) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			netPlayerName[client+1] = s;
			netInitStage[client]++;
		} else if (netInitStage[client] == 3) {
			main.net.writeToClient(client, "ok");
			netInitStage[client]++;
		} else if (netInitStage[client] == 4) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			if (!s.equals("position")) throw new IOException();
			netInitStage[client]++;
		} else if (netInitStage[client] == 5) {
			main.net.writeToClient(client, "non-dealer");
			netInitStage[client]++;
		} else if (netInitStage[client] == 6) {
			s = main.net.readFromClient(client);
			if (s == null) return;
			if (s.equals("deal")) {
				int var = main.settings.getDeal();
				main.settings.setNetDeal(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scoring")) {
				int var = main.settings.getScoring();
				main.settings.setNetScoring(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera ace")) {
				int var = main.settings.getPrimieraAce();
				main.settings.setNetPrimieraAce(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera two")) {
				int var = main.settings.getPrimieraTwo();
				main.settings.setNetPrimieraTwo(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera three")) {
				int var = main.settings.getPrimieraThree();
				main.settings.setNetPrimieraThree(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera four")) {
				int var = main.settings.getPrimieraFour();
				main.settings.setNetPrimieraFour(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera five")) {
				int var = main.settings.getPrimieraFive();
				main.settings.setNetPrimieraFive(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera six")) {
				int var = main.settings.getPrimieraSix();
				main.settings.setNetPrimieraSix(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera seven")) {
				int var = main.settings.getPrimieraSeven();
				main.settings.setNetPrimieraSeven(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera jack")) {
				int var = main.settings.getPrimieraJack();
				main.settings.setNetPrimieraJack(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera queen")) {
				int var = main.settings.getPrimieraQueen();
				main.settings.setNetPrimieraQueen(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("primiera king")) {
				int var = main.settings.getPrimieraKing();
				main.settings.setNetPrimieraKing(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("rebello")) {
				int var = (main.settings.getRebello() ? 1 : 0);
				main.settings.setNetRebello(main.settings.getRebello());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("napola")) {
				int var = (main.settings.getNapola() ? 1 : 0);
				main.settings.setNetNapola(main.settings.getNapola());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa d assi")) {
				int var = (main.settings.getScopaDassi() ? 1 : 0);
				main.settings.setNetScopaDassi(main.settings.getScopaDassi());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa d assi ace")) {
				int var = main.settings.getScopaDassiAce();
				main.settings.setNetScopaDassiAce(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa d assi sweep")) {
				int var = main.settings.getScopaDassiSweep();
				main.settings.setNetScopaDassiSweep(var);
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("scopa di quindici")) {
				int var = (main.settings.getScopaDiQuindici() ? 1 : 0);
				main.settings.setNetScopaDiQuindici(main.settings.getScopaDiQuindici());
				main.net.writeToClient(client, String.valueOf(var));
			} else if (s.equals("resuming")) {
				if (main.net.checkResume()) {
					NetResumeData rd = new NetResumeData(main);
					rd.setData();
					s = Common.encrypt(rd.getDataString(), ENCRYPT_KEY);
				} else
					s = "none";
				main.net.writeToClient(client, s);
			} else if (s.equals("ok")) {
				netInitStageCheck[client] = true;
				if (main.net.checkAllConnect()) {
					if (checkNetInitDone()) {
						netSetName();
						main.net.setPlayerName(netPlayerName);
						if (main.net.checkResume())
							main.net.setResumingData(netSavedPlayerType, netSavedPlayerName);
						else
							main.net.shufflePlayer();
						netServerSeatingDialog();
					}
				}
			} else
				main.net.writeToClient(client, "disable");
		}
	}
	
	/**
	 * Opens the seating dialog through the context's handler, like the other dialogs here.
	 */
	void netServerSeatingDialog() {
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	main.context.handler.post(new Runnable() {
		    		@Override
		    		public void run() {
		    			main.net.setServerSeatingDialog();
		    		}
		    	});
		    }
		  }).start();
	}
	
	public void netServerInitCancel() {
		state = 0;
	}
	
	/**
	 * Sends the agreed settings to every client. A failed write ends the session through errorNet.
	 */
	public void netServerInitEnd() {
		try {
			netWriteSettings();
		} catch(IOException e) {
			errorNet();
		}
	}

	/**
	 * The client side of the handshake. Even stages write a greeting, a name or a settings query,
	 * and the next odd stage reads the answer. A null read returns without advancing, so the same
	 * stage is tried again on the next call. A "disable" answer leaves that net setting unchanged.
	 */
	void netClient() throws IOException {
		String s;
		if (netInitStageClient == 0) {
			main.net.writeToServer("hello scopone");
			netInitStageClient++;
		} else if (netInitStageClient == 1) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("hello scopone")) throw new IOException();
			netInitStageClient++;
		} else if (netInitStageClient == 2) {
			s = netGetName();
			main.net.writeToServer(s);
			netInitStageClient++;
		} else if (netInitStageClient == 3) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("ok")) throw new IOException();
			netInitStageClient++;
		} else if (netInitStageClient == 4) {
			main.net.writeToServer("position");
			netInitStageClient++;
		} else if (netInitStageClient == 5) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("non-dealer")) throw new IOException();
			netInitStageClient++;
		} else if (netInitStageClient == 6) {
			main.net.writeToServer("deal");
			netInitStageClient++;
		} else if (netInitStageClient == 7) {
			s = main.net.readFromServer();
			if (s == null) return;
			int var = Integer.parseInt(s);
			main.settings.setNetDeal(var);
			netInitStageClient++;
		} else if (netInitStageClient == 8) {
			main.net.writeToServer("scoring");
			netInitStageClient++;
		} else if (netInitStageClient == 9) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetScoring(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 10) {
			main.net.writeToServer("primiera ace");
			netInitStageClient++;
		} else if (netInitStageClient == 11) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraAce(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 12) {
			main.net.writeToServer("primiera two");
			netInitStageClient++;
		} else if (netInitStageClient == 13) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraTwo(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 14) {
			main.net.writeToServer("primiera three");
			netInitStageClient++;
		} else if (netInitStageClient == 15) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraThree(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 16) {
			main.net.writeToServer("primiera four");
			netInitStageClient++;
		} else if (netInitStageClient == 17) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraFour(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 18) {
			main.net.writeToServer("primiera five");
			netInitStageClient++;
		} else if (netInitStageClient == 19) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraFive(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 20) {
			main.net.writeToServer("primiera six");
			netInitStageClient++;
		} else if (netInitStageClient == 21) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraSix(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 22) {
			main.net.writeToServer("primiera seven");
			netInitStageClient++;
		} else if (netInitStageClient == 23) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraSeven(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 24) {
			main.net.writeToServer("primiera jack");
			netInitStageClient++;
		} else if (netInitStageClient == 25) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraJack(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 26) {
			main.net.writeToServer("primiera queen");
			netInitStageClient++;
		} else if (netInitStageClient == 27) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraQueen(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 28) {
			main.net.writeToServer("primiera king");
			netInitStageClient++;
		} else if (netInitStageClient == 29) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetPrimieraKing(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 30) {
			main.net.writeToServer("rebello");
			netInitStageClient++;
		} else if (netInitStageClient == 31) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetRebello(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 32) {
			main.net.writeToServer("napola");
			netInitStageClient++;
		} else if (netInitStageClient == 33) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetNapola(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 34) {
			main.net.writeToServer("scopa d assi");
			netInitStageClient++;
		} else if (netInitStageClient == 35) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetScopaDassi(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 36) {
			main.net.writeToServer("scopa d assi ace");
			netInitStageClient++;
		} else if (netInitStageClient == 37) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetScopaDassiAce(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 38) {
			main.net.writeToServer("scopa d assi sweep");
			netInitStageClient++;
		} else if (netInitStageClient == 39) {
			s = main.net.readFromServer();
			if (s == null) return;
			if (!s.equals("disable")) {
				int var = Integer.parseInt(s);
				main.settings.setNetScopaDassiSweep(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 40) {
			main.net.writeToServer("scopa di quindici");
			netInitStageClient++;
		} else if (netInitStageClient == 41) {
			s = main.net.read();
			if (s == null) return;
			if (!s.equals("disable")) {
				boolean var = (Integer.parseInt(s) == 1);
				main.settings.setNetScopaDiQuindici(var);
			}
			netInitStageClient++;
		} else if (netInitStageClient == 42) {
			main.net.writeToServer("resuming");
			netInitStageClient++;
		} else if (netInitStageClient == 43) {
			s = main.net.read();
			if (s == null) return;
			// "none" clears netResumingData, so netReadSettings starts a new game. Any other
			// answer is decrypted with the shared key as resume data.
			if (!s.equals("disable")) {
				if (!s.equals("none"))
					netResumingData = Common.decrypt(s, ENCRYPT_KEY); 
				else
					netResumingData = null;
			}
			netInitStageClient++;
		} else if (netInitStageClient == 44) {
			main.net.writeToServer("ok");
			main.engine.setState(GameEngine.STATE_SETTINGS);
			state = 5;
			main.net.showConnected();
			drawView();
		}
	}
	
	/**
	 * Runs on the serving device. Each remote human gets its direction letter, a tab, and the
	 * tab-joined names, plus a newline and the types in online mode, for example "W\t" followed by
	 * the names. Seats whose connection index is negative are not sent anything. The saved fields
	 * are recorded here, which allows isSaved and a later resume.
	 */
	void netWriteSettings() throws IOException {
		netSaveFlg = true;
		netSavedPlayerIndex = main.net.getPlayerIndex();
		netSavedPlayerType = main.net.getPlayerType();
		netSavedPlayerName = main.net.getPlayerName();
		netFirstDealer = 0;
		netPlayerDirection = 0;
		netPlayerName = main.net.getPlayerName();
		if (main.net instanceof NetOnlineService)
			netPlayerType = main.net.getPlayerType();
		String string = Common.joinStringArray(netPlayerName, "\t");
		if (main.net instanceof NetOnlineService)
			string += "\n" + Common.joinIntegerArray(netPlayerType, "\t");
		int[] pl = main.engine.getPlayerList();
		for(int i = 0; i < pl.length; i++) {
			// player 0 is this device
			if (pl[i] != 0) {
				int pType = main.net.getPlayerType(pl[i]);
				int client = main.net.getConnectionIndex(pType);
				if (client >= 0) {
					String message = netGetDirectionString(pl[i]) + "\t" + string;
					main.net.writeToClient(client, message);
				}
			}
		}
		// A resumed game continues from the think state; a deal the save was taken in is made again
		// here when this side or a computer seat deals. Only a fresh game resets flags, log and
		// engine and deals from player 0.
		if (main.net.checkResume()) {
			state = getThinkState();
			setTitleBar();
			int dealer = main.engine.getDealer();
			if (main.engine.getState() == GameEngine.STATE_DEAL && (dealer == 0 || checkNetAI(dealer))) {
				clickDeal();
			}
		} else {
			initFlg();
			initBrain();
			main.log.initData(main.settings);
			main.log.data.setDealer(netFirstDealer);
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setDealer(0);
			main.engine.setState(GameEngine.STATE_NONE);
			state = 6;
			main.net.showConnected();
		}
		drawView();
	}

	/**
	 * Runs on a client. In online mode the message is split into the names line and the types
	 * line. The first field is this device's direction, and names and types are rotated by
	 * netGetShiftCount, so this device sits at index 0. The log restarts with the computed first
	 * dealer. Resume data is loaded, or a new game waits in STATE_DEAL for the server's deal.
	 */
	boolean netReadSettings() throws IOException
	{
		String readData = main.net.read();

		if(readData == null) return false;

		String data = "";

		String[] dataAll;

		if( main.net instanceof NetOnlineService )
		{
			/**
			 * オンラインの場合
			 */
			dataAll = readData.split("\n");
			readData = dataAll[0];
			data = dataAll[1];
		}

		/**
		 * セーブ状態を初期化する。
		 */
		netSaveFlg = false;
		netSavedPlayerIndex = 0;
		netSavedPlayerType = null;
		netSavedPlayerName = null;

		/**
		 * プレイヤー名と自分の方向を取得する。
		 */
		dataAll = readData.split("\t", -1);
		int i;
		for(i = 0; i < netPlayerName.length; ++i) netPlayerName[i] = dataAll[i+1];
		netPlayerDirection = netGetDirection(dataAll[0]);

		/**
		 * ディーラーの方向を取得する。
		 */
		int firstDealer = netGetDealerDirection(netPlayerDirection);

		/**
		 * 自分の方向に応じてプレイヤー名の並びを変える。
		 */
		int shiftCount = netGetShiftCount(netPlayerDirection);
		int playerNumber = main.engine.getPlayerNumber();
		netPlayerName = Common.shiftLeftStringArray(netPlayerName, shiftCount, playerNumber);

		if( main.net instanceof NetOnlineService )
		{
			/**
			 * オンラインの場合
			 */

			/**
			 * 自分の方向に応じてプレイヤー種別の並びを変える。
			 */
			dataAll = data.split("\t", -1);
			dataAll = Common.shiftLeftStringArray(dataAll, shiftCount, playerNumber);
			netPlayerType = new int[dataAll.length];
			for(i = 0; i < dataAll.length; ++i) netPlayerType[i] = Integer.parseInt(dataAll[i]);
		}

		/**
		 * 設定とログを初期化する。
		 */
		netFirstDealer = firstDealer;
		main.log.initData(main.settings);
		main.log.data.setDealer(netFirstDealer);
		main.log.data.setGameSettings(main.settings);

		initFlg();

		/**
		 * ゲームを開始する。
		 */
		if(netResumingData == null)
		{
			/**
			 * 新規ゲームを開始する。
			 */
			main.engine.newgame();
			main.engine.setDealer(firstDealer);
			main.engine.setState(GameEngine.STATE_DEAL);
		}
		else
		{
			/**
			 * 再開ゲームの場合
			 */

			{
				/**
				 * 再開データを受け取る。
				 */
				NetResumeData resumeData = new NetResumeData(main);
				resumeData.setDataString(netResumingData);
				resumeData.loadData(netPlayerDirection);
				state = getThinkState();
				setTitleBar();
			}

			main.context.setShowBanner(false);

			if( netResumeReadEvent()) return true;
		}

		/**
		 * 画面を描画する。
		 */
		drawView();

		return true;
	}

	/**
	 * If the resumed game stopped in a deal and this side is the dealer, the deal is made again at
	 * once. The caller returns without a further redraw because clickDeal has already drawn.
	 */
	boolean netResumeReadEvent()
	{
		if(main.engine.getState() == GameEngine.STATE_DEAL
		&& main.engine.getDealer() == 0 )
		{
			clickDeal();
			return true;
		}

		return false;
	}

	/**
	 * Two players always give seat 2. In a four-player game, W (1) gives 3, N (2) gives 2 and E
	 * (3) gives 1, which is 4 minus the shift count each time, so the first dealer is the seat the
	 * server holds as 0. Any other case returns -1.
	 */
	int netGetDealerDirection(int direction)
	{
		int playerNumber = main.engine.getPlayerNumber();

		if(playerNumber == 2)
		{
			return 2;
		}
		else if(playerNumber == 3)
		{
			if(direction == 1) return 3;
			if(direction == 3) return 1;
		}
		else if(playerNumber == 4)
		{
			if(direction == 1) return 3;
			if(direction == 2) return 2;
			if(direction == 3) return 1;
		}

		return -1;
	}

	/**
	 * Online games use the online name setting and all other games use the player name.
	 */
	String netGetName()
	{
		if(checkNetOnline())
		{
			return main.settings.getOnlineName();
		}

		return main.settings.getPlayerName();
	}

	/**
	 * Empty seats get the AI name, and names of at least the maximum length are cut to it.
	 * Duplicates then get numbers: with ["P","P","Q"], the first pass finds a match and renames
	 * both, giving ["P1","P2","Q"]. Later passes compare the numbered names and find no match.
	 */
	void netSetName()
	{
		int playerNumber = main.engine.getPlayerNumber();

		/**
		 * 各プレイヤーの名前を設定する。
		 */
		int i, j;
		for(i = 0; i < playerNumber; ++i)
		{
			if(netPlayerName[i] == null)
			{
				String aiStr = main.context.getResources().getString(R.string.net_ai_name);
				netPlayerName[i] = aiStr;
			}
		}

		/**
		 * 名前を短縮する。
		 */
		int maxNameLength = main.getResources().getInteger(R.integer.max_length_net_name);
		for(i = 0; i < netPlayerName.length; ++i)
		{
			if(netPlayerName[i] != null && netPlayerName[i].length() >= maxNameLength)
			{
				netPlayerName[i] = netPlayerName[i].substring(0, maxNameLength);
			}
		}

		/**
		 * プレイヤーの名前を被らせない。
		 */
		for(i = 0; i < netPlayerName.length; ++i)
		{
			/**
			 * 重複フラグを初期化する。
			 */
			boolean[] delDataFlg = new boolean[netPlayerName.length];
			for(j = 0; j < delDataFlg.length; ++j)
			{
				delDataFlg[j] = false;

				if(j == i)
				{
					delDataFlg[j] = true;
				}
			}

			/**
			 * 同じ名前のプレイヤーを探す。
			 */
			int delCnt = 0;
			for(j = 0; j < netPlayerName.length; ++j)
			{
				if(i == j) continue;

				if(netPlayerName[i] != null
				&& netPlayerName[j] != null
				&& netPlayerName[i].equals(netPlayerName[j]))
				{
					delDataFlg[j] = true;
					++delCnt;
				}
			}

			/**
			 * 名前に番号を付ける。
			 */
			if(delCnt > 0)
			{
				int addNo = 0;

				for(j = 0; j < delDataFlg.length; ++j)
				{
					if(delDataFlg[j])
					{
						netPlayerName[j] = netPlayerName[j] + String.valueOf(++addNo);
					}
				}
			}
		}
	}

	/**
	 * Levels 1 to 3 and 4 map to their strings. Any other level gives "()".
	 */
	public String netGetAILevelString(int AILevel)
	{
		String str = "";

		String num = "";
		if(AILevel == 1) {
			num = main.context.getString(R.string.str_ai_level_1);
		}else if(AILevel == 2) {
			num = main.context.getString(R.string.str_ai_level_2);
		}else if(AILevel == 3) {
			num = main.context.getString(R.string.str_ai_level_3);
		}else if(AILevel == 4) {
			num = main.context.getString(R.string.str_ai_level_x);
		}
		str += "(" + num + ")";
		return str;
	}

	/**
	 * Number of places to rotate the name and type arrays so that this device's direction becomes
	 * index 0. In a four-player game, W, N and E give 1, 2 and 3. An unknown direction gives 0.
	 */
	int netGetShiftCount(int direction)
	{
		int playerNumber = main.engine.getPlayerNumber();

		if(playerNumber == 2)
		{
			if(direction == 2) return 1;
		}
		else if(playerNumber == 3)
		{
			if(direction == 1) return 1;
			if(direction == 3) return 2;
		}
		else if(playerNumber == 4)
		{
			if(direction == 1) return 1;
			if(direction == 2) return 2;
			if(direction == 3) return 3;
		}

		return 0;
	}

	/**
	 * The inverse of netGetDirectionString: "S", "W", "N" and "E" give 0 to 3. null or anything
	 * else gives -1.
	 */
	int netGetDirection(String position)
	{
		if(position == null) return -1;

		if(position.equals("S")) return 0;
		if(position.equals("W")) return 1;
		if(position.equals("N")) return 2;
		if(position.equals("E")) return 3;

		return -1;
	}

	/**
	 * Sends the shuffled layout as one encrypted string. The receiver rebuilds the same layout
	 * with netReadDeal before animating it.
	 */
	void netWriteDeal() throws IOException
	{
		CardLayout data = main.engine.getCardLayout();
		String str = data.getDataString();
		str = Common.encrypt(str, ENCRYPT_KEY);
		main.net.write(str);
	}

	/**
	 * The layout is rebuilt with the deal count, then clickDeal(true) animates it without
	 * shuffling again or sending it back.
	 */
	boolean netReadDeal() throws IOException
	{
		String str = main.net.read();

		if(str == null) return false;
		int dealCount = main.engine.getDealCount();

		str = Common.decrypt(str, ENCRYPT_KEY);
		main.engine.getCardLayout().setDataString(dealCount, str);
		clickDeal(true);
		return true;
	}

	/**
	 * Writes "play:<card key>:<table keys>", for example "play:23:4,19" for a capture of two
	 * cards, or "play:23:null" for a discard.
	 */
	void netWritePlay(Card card, Card[] tableCombination) throws IOException
	{
		String cardData = convertCardToString(card);
		String comData = convertCombToString(tableCombination);
		String str = "play" + ":" + cardData + ":" + comData;
		main.net.write(str);
	}

	/**
	 * A message that does not start with "play" throws an IOException, which doNetRead turns into
	 * errorNet. The decoded move then takes the same clickPlay path as a local tap.
	 */
	boolean netReadPlay() throws IOException
	{
		String str = main.net.read();

		if(str == null) return false;
		if(!str.startsWith("play")) throw new IOException();
		String[] strArray = str.split(":");
		Card card = convertStringToCard(strArray[1]);
		Card[] com = convertStringToComb(strArray[2]);
		clickPlay(card, com);
		return true;
	}

	String convertCardToString(Card card)
	{
		return String.valueOf(card.getKey());
	}

	/**
	 * Looks the key up in the hand of the seat whose turn it is, so the turn must not have changed
	 * before this call.
	 */
	Card convertStringToCard(String str)
	{
		int current = main.engine.getTurn();
		Card[] hand = main.engine.getHandByPlayer(current);
		int key = Integer.parseInt(str);
		return main.engine.getCardFromKey(hand, key);
	}

	String convertCombToString(Card[] table)
	{
		if(table == null) return "null";

		int[] keyArray = new int[table.length];
		int i;
		for(i = 0; i < table.length; ++i)
		{
			keyArray[i] = table[i].getKey();
		}
		return Common.joinIntegerArray(keyArray, ",");
	}

	/**
	 * "null" decodes to a discard (a null table). Other keys are looked up among the current table
	 * cards.
	 */
	Card[] convertStringToComb(String str)
	{
		if(str.equals("null")) return null;
		String[] strArray = str.split(",");
		int[] keyArray = new int[strArray.length];
		int i;
		for(i = 0; i < keyArray.length; ++i)
		{
			keyArray[i] = Integer.parseInt(strArray[i]);
		}
		return main.engine.getTableCardFromKeyList(keyArray);
	}

	/**
	 * Builds one deal step for the current motionSeq: 0 deals the hands from the pile, 1 turns
	 * player 0's cards face up, 2 sorts them, 3 deals the first table upcards, 4 turns those over,
	 * and 5 waits or ends. exitAnimationDeal applies each finished step, advances motionSeq and
	 * calls back here.
	 */
	void setAnimationDeal()
	{
		if(motionSeq == 0)
		{
			initDeal();

			/**
			 * モーションを設定する。
			 */
			CardLayout data = main.engine.getCardLayout();
			int playerNumber = main.engine.getPlayerNumber();
			int dealCount = main.engine.getDealCount();
			int cardNumber = playerNumber * dealCount;
			Card[] card = new Card[cardNumber];
			DrawBitmap[] frm = new DrawBitmap[cardNumber];
			DrawBitmap[] to = new DrawBitmap[cardNumber];
			boolean[] rotation = new boolean[cardNumber];
			float[] frmAngle = new float[cardNumber];
			float[] toAngle = new float[cardNumber];
			int[] azi = new int[cardNumber];
			int[] playerListCounter = new int[playerNumber];
			int i;
			for(i = 0; i < playerListCounter.length; ++i)
			{
				playerListCounter[i] = 0;
			}
			int handPlayerNumber = playerNumber - 1;
			int[] handAzi = new int[handPlayerNumber];
			int[] handX = new int[handPlayerNumber];
			int[] handY = new int[handPlayerNumber];
			int handMargin;
			int[] handMarginList = new int[handPlayerNumber];
			boolean[] handRotation = new boolean[handPlayerNumber];
			float[] handAngle = new float[handPlayerNumber];
			DrawBitmap bmp = getBitmapAreaPile();
			int shuffledPlayer = main.engine.getDealer();
			// Cards go out one at a time starting with the seat after the dealer. Players times
			// deal count sets the total, so 4 players with a deal count of 10 give 40 cards.
			// playerListCounter gives each card its slot in the receiving hand. Outside deal mode
			// 1, cards of other seats all land on one stacked spot.
			for(i = 0; i < card.length; ++i)
			{
				/**
				 * 番号を取得する。
				 */
				shuffledPlayer = main.engine.getNextPlayer(shuffledPlayer);
				int playerIndex = main.engine.getPlayerListIndex(shuffledPlayer);

				/**
				 * 移動前を取得する。
				 */
				card[i] = data.getPile().popCard();
				frm[i] = bmp;
				frmAngle[i] = 0;

				/**
				 * 移動後を取得する。
				 */
				if(main.settings.getNetDeal() == 1 || shuffledPlayer == 0)
				{
					to[i] = getBitmapAreaHandByIndex(shuffledPlayer, dealCount, playerListCounter[playerIndex]);
				}
				else
				{
					to[i] = getBitmapAreaHandByIndex(shuffledPlayer, 1, 0);
				}

				/**
				 * 回転設定を取得する。
				 */
				rotation[i] = checkBitmapRotationByPlayer(shuffledPlayer);

				/**
				 * 移動後の角度を取得する。
				 */
				toAngle[i] = getBitmapAngleByPlayer(shuffledPlayer);

				if(main.settings.getNetDeal() != 1)
				{
					/**
				 	* 配る方向を取得する。
				 	*/
					azi[i] = getAnimationDealPlayer(shuffledPlayer);
				}

				/**
				 * カウンターを加算する。
				 */
				++playerListCounter[playerIndex];
			}

			// Collects the stack position, margin and rotation of every seat except player 0.
			// handPlayerNumber is one less than the player count, which assumes player 0 appears
			// exactly once in the list.
			int[] playerList = main.engine.getPlayerList();
			int counter = 0;
			for(i = 0; i < playerList.length; ++i)
			{
				if(playerList[i] == 0) continue;

				int player = playerList[i];
				handAzi[counter] = getAnimationDealPlayer(player);
				DrawBitmap pos = getBitmapAreaHandByIndex(player, 1, 0);
				handX[counter] = pos.getPosX();
				handY[counter] = pos.getPosY();
				handMargin = getHandMargin(player);
				handMarginList[counter] = handMargin;
				handRotation[counter] = checkBitmapRotationByPlayer(player);
				handAngle[counter] = getBitmapAngleByPlayer(player);

				/**
				 * カウンターを加算する。
				 */
				counter++;
			}

			/***
			 * 移動処理
			 */
			/**
			 * ネットの場合の配り方を行う。
			 */
			if(main.settings.getNetDeal() == 1)
			{
				setMotionMoveAllTypeC(card, frm, to, 0, rotation, frmAngle, toAngle);
				anmManager.init(AC_DEAL, 8);
			}
			else
			{
				setMotionDeal(card, frm, to, azi, handAzi, handX, handY, handMarginList, handRotation, handAngle, 0, rotation, frmAngle, toAngle);
				anmManager.init(AC_DEAL, 1);
			}

			/**
			 * 効果音を鳴らす。
			 */
			main.soundManager.play(2, getSoundDealLoopCount());

			// A stopped replay pauses the deal sound right after it starts, so it does not play
			// over a paused board.
			if(main.context.isReplayMode() && replayStopFlg)
			{
				/**
				 * 効果音を鳴らさない。
				 */
				main.soundManager.pause();
			}
		}
		else if(motionSeq == 1)
		{
			/**
			 * モーションを設定する。
			 */
			Card[] hand = main.engine.getHandByPlayer(0);
			int handCount = main.engine.getCardCount(hand);
			DrawBitmap[] p = getBitmapAreaHand(0, handCount);
			setMotionFlipAll(hand, p, 2);
			anmManager.init(AC_DEAL, 3);
		}
		else if(motionSeq == 2)
		{
			/**
			 * モーションを設定する。
			 */
			CardLayout data = main.engine.getCardLayout();
			Card[] hand = main.engine.getHandByPlayer(0);
			int n = main.engine.getCardCount(hand);
			Card[] card = main.engine.getSortedHand(hand);
			DrawBitmap[] frm = new DrawBitmap[card.length];
			DrawBitmap[] to = new DrawBitmap[card.length];
			DrawBitmap[] p = getBitmapAreaHand(0, n);
			int i;
			for(i = 0; i < card.length; ++i)
			{
				frm[i] = p[main.engine.getCardListIndex(hand, card[i])];
				to[i] = p[i];
			}
			// The hand is cleared only after the source positions were read from it.
			// exitAnimationDeal refills it in sorted order when motionSeq is 2.
			for(i = 0; i < hand.length; ++i) hand[i] = null;
			setMotionMoveAll(card, frm, to);
			anmManager.init(AC_DEAL, 6);
		}
		else if(motionSeq == 3)
		{
			/**
			 * デッキからカードを取得する。
			 */
			CardLayout data = main.engine.getCardLayout();

			// Deal mode 3 deals no table upcards. This step ends at once, and exitAnimationDeal
			// jumps straight to step 5.
			if(main.settings.getNetDeal() == 3)
			{
				anmManager.init(AC_DEAL, 0);
				startAnimation();
				return;
			}

			/**
			 * モーションを設定する。
			 */
			Coordinate[] pos = getTableCoordinateFirstUpcard();
			Card[] card = new Card[pos.length];
			DrawBitmap[] frm = new DrawBitmap[pos.length];
			DrawBitmap[] to = new DrawBitmap[pos.length];
			DrawBitmap bmp = getBitmapAreaPile();
			Coordinate center = getTableCoordinateCenter();
			int i;
			for(i = 0; i < card.length; ++i)
			{
				card[i] = data.getPile().popCard();
				frm[i] = bmp;
				to[i] = getBitmapAreaTable(pos[i], center);
			}
			setMotionMoveAllTypeC(card, frm, to, 0);
			anmManager.init(AC_DEAL, 8);
		}
		else if(motionSeq == 4)
		{
			/**
			 * モーションを設定する。
			 */
			Coordinate[] pos = getTableCoordinateFirstUpcard();
			Card[] card = new Card[pos.length];
			DrawBitmap[] p = new DrawBitmap[pos.length];
			Card[] table = main.engine.getTableCard();
			Coordinate center = getTableCoordinateCenter();
			int i;
			for(i = 0; i < table.length; ++i)
			{
				if(table[i] == null) continue;

				card[i] = table[i];
				p[i] = getBitmapAreaTable(pos[i], center);
			}
			setMotionFlipAll(card, p, 2);
			anmManager.init(AC_DEAL, 3);
		}
		else if(motionSeq == 5)
		{
			/**
			 * 配り直しの判断をする。
			 */
			if(main.engine.checkRedeal() || main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE)
			{
				/**
				 * 待機モーションを設定する。
				 */
				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(AC_DEAL, 4);
			}
			else
			{
				/**
				 * NOPモーションを設定する。
				 */
				anmManager.init(AC_DEAL, 0);
			}
		}

		startAnimation();
	}

	/**
	 * Applies the step that just finished. Step 0 adds the cards to the hands in the same seat
	 * order that setAnimationDeal used. Step 3 puts the upcards into table slots counted from 1.
	 * Step 5 either deals again (locally only if this side or a computer seat deals) or starts
	 * play with the first player.
	 */
	void exitAnimationDeal()
	{
		if(motionSeq == 0)
		{
			int current = main.engine.getDealer();
			Card[] card;
			if(main.settings.getNetDeal() == 1)
			{
				card = mMoveAllTypeC.card;
			}
			else
			{
				card = mDeal.card;
			}
			for(int i = 0; i < card.length; ++i)
			{
				current = main.engine.getNextPlayer(current);
				Card[] hand = main.engine.getHandByPlayer(current);
				main.engine.addCardToList(hand, card[i]);
			}
			motionSeq++;
		}
		else if(motionSeq == 1)
		{
			Card[] hand = main.engine.getHandByPlayer(0);
			for(int i = 0; i < hand.length; ++i)
			{
				if(hand[i] == null) continue;
				hand[i].setReverse(false);
			}
			motionSeq++;
		}
		else if(motionSeq == 2)
		{
			Card[] hand = main.engine.getHandByPlayer(0);
			for(int i = 0; i < mMoveAll.card.length; ++i)
			{
				hand[i] = mMoveAll.card[i];
			}
			motionSeq++;
		}
		else if(motionSeq == 3)
		{
			/**
			 * デッキからカードを取得する。
			 */
			if(main.settings.getNetDeal() == 3)
			{
				motionSeq = 5;
				return;
			}

			/**
			 * テーブルにカードを設定する。
			 */
			int i, k;
			for(i = 1, k = 0; k < mMoveAllTypeC.card.length; ++i, ++k)
			{
				main.engine.setTableCard(i, mMoveAllTypeC.card[k]);
			}
			motionSeq++;
		}
		else if(motionSeq == 4)
		{
			main.soundManager.play(1);
			int i;
			for(i = 0; i < mFlipAll.card.length; ++i)
			{
				mFlipAll.card[i].setReverse(false);
			}

			brainMemoryTable(mFlipAll.card);

			motionSeq++;
		}
		else if(motionSeq == 5)
		{
			/**
			 * 配り直しの判断をする。
			 */
			if(main.engine.checkRedeal())
			{
				if(checkNet())
				{
					int dealer = main.engine.getDealer();

					if(dealer == 0 || checkNetAI(dealer))
					{
						clickDeal();
					}
					else
					{
						main.engine.setState(GameEngine.STATE_DEAL);
						stopAnimation(getThinkState());
					}
				}
				else
				{
					clickDeal();
				}
			}
			else
			{
				int first = main.engine.getFirstPlayer();
				setTurn(first);

				/**
				 * プレイ状態に移行する。
				 */
				main.engine.setState(GameEngine.STATE_PLAY);
				stopAnimation(getThinkState());
			}
			return;
		}

		setAnimationDeal();
	}

	/**
	 * Deals another round of hands within the same deal: deal, flip and sort player 0's cards,
	 * then an optional wait. Every card goes to its own hand slot whatever the deal mode.
	 */
	void setAnimationNextDeal()
	{
		if(motionSeq == 0)
		{
			/**
			 * モーションを設定する。
			 */
			CardLayout data = main.engine.getCardLayout();
			int playerNumber = main.engine.getPlayerNumber();
			int dealCount = main.engine.getDealCount();
			int cardNumber = playerNumber * dealCount;
			Card[] card = new Card[cardNumber];
			DrawBitmap[] frm = new DrawBitmap[cardNumber];
			DrawBitmap[] to = new DrawBitmap[cardNumber];
			boolean[] rotation = new boolean[cardNumber];
			float[] frmAngle = new float[cardNumber];
			float[] toAngle = new float[cardNumber];
			int[] azi = new int[cardNumber];
			int i;
			int[] playerListCounter = new int[playerNumber];
			for(i = 0; i < playerListCounter.length; ++i)
			{
				playerListCounter[i] = 0;
			}
			DrawBitmap bmp = getBitmapAreaPile();
			int shuffledPlayer = main.engine.getDealer();
			for(i = 0; i < card.length; ++i)
			{
				/**
				 * 番号を取得する。
				 */
				shuffledPlayer = main.engine.getNextPlayer(shuffledPlayer);
				int playerIndex = main.engine.getPlayerListIndex(shuffledPlayer);

				/**
				 * 移動前を取得する。
				 */
				card[i] = data.getPile().popCard();
				frm[i] = bmp;
				frmAngle[i] = 0;

				/**
				 * 移動後を取得する。
				 */
				to[i] = getBitmapAreaHandByIndex(shuffledPlayer, dealCount, playerListCounter[playerIndex]);

				/**
				 * 回転設定を取得する。
				 */
				rotation[i] = checkBitmapRotationByPlayer(shuffledPlayer);

				/**
				 * 移動後の角度を取得する。
				 */
				toAngle[i] = getBitmapAngleByPlayer(shuffledPlayer);

				/**
				 * 配り先のプレイヤーを記録する。
				 */
				azi[i] = shuffledPlayer;

				/**
				 * カウンターを加算する。
				 */
				++playerListCounter[playerIndex];
			}

			/***
			 * 移動処理
			 */
			setMotionMoveAllTypeC(card, frm, to, 0, rotation, frmAngle, toAngle);
			anmManager.init(AC_NEXT_DEAL, 8);

			/**
			 * 効果音を鳴らす。
			 */
			main.soundManager.play(2, getSoundDealLoopCount());

			if(main.context.isReplayMode() && replayStopFlg)
			{
				/**
				 * 効果音を鳴らさない。
				 */
				main.soundManager.pause();
			}
		}
		else if(motionSeq == 1)
		{
			/**
			 * モーションを設定する。
			 */
			Card[] hand = main.engine.getHandByPlayer(0);
			int handCount = main.engine.getCardCount(hand);
			DrawBitmap[] p = getBitmapAreaHand(0, handCount);
			setMotionFlipAll(hand, p, 2);
			anmManager.init(AC_NEXT_DEAL, 3);
		}
		else if(motionSeq == 2)
		{
			/**
			 * モーションを設定する。
			 */
			Card[] hand = main.engine.getHandByPlayer(0);
			int n = main.engine.getCardCount(hand);
			Card[] card = main.engine.getSortedHand(hand);
			DrawBitmap[] frm = new DrawBitmap[card.length];
			DrawBitmap[] to = new DrawBitmap[card.length];
			DrawBitmap[] p = getBitmapAreaHand(0, n);
			int i;
			for(i = 0; i < card.length; ++i)
			{
				frm[i] = p[main.engine.getCardListIndex(hand, card[i])];
				to[i] = p[i];
			}
			for(i = 0; i < hand.length; ++i) hand[i] = null;
			setMotionMoveAll(card, frm, to);
			anmManager.init(AC_NEXT_DEAL, 6);
		}
		else if(motionSeq == 3)
		{
			/**
			 * アニメーション設定に応じて待機するか判断する。
			 */

			if(main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE)
			{
				/**
				 * 待機モーションを設定する。
				 */
				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(AC_NEXT_DEAL, 4);
			}
			else
			{
				/**
				 * NOPモーションを設定する。
				 */
				anmManager.init(AC_NEXT_DEAL, 0);
			}
		}
		startAnimation();
	}

	/**
	 * Step 0 turns the card face up first, only when a remote or AI card is held face down in its
	 * own slot (deal mode 1). Step 1 closes the gap in the hand and moves the card to the first
	 * empty table slot. For a hand of 5 with card 2 played, cards 0, 1, 3 and 4 slide into the
	 * four slots of a 4-card spread. Step 2 is the optional pause.
	 */
	void setAnimationDiscard() {

		if (motionSeq == 0) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);

			motionCard = hand[motionSelectedIndex];

			if ((currentPlayer == 0) || (main.settings.getNetDeal() != 1)) {

				anmManager.init(AC_DISCARD, 0);

			} else {

				int count = main.engine.getCardCount(hand);
				Card c = motionCard;
				DrawBitmap dbsrc = getBitmapAreaHandByIndex(currentPlayer,
						count, motionSelectedIndex);
				boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
				float dbsrca = getBitmapAngleByPlayer(currentPlayer);
				setMotionFlip(c, dbsrc, 2, dbsrcr, dbsrca, dbsrca);
				anmManager.init(AC_DISCARD, 2);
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

			int tableIndex = main.engine.getEmptyTableIndex();

			card[ptr] = hand[motionSelectedIndex];
			if ((main.settings.getNetDeal() == 1) || (currentPlayer == 0)) {
				dbsrc[ptr] = dbsrc0[motionSelectedIndex];
			} else {
				dbsrc[ptr] = getBitmapAreaHandByIndex(currentPlayer, 1, 0);
			}
			dbdst[ptr] = getBitmapAreaTableByIndex(tableIndex);
			rotate[ptr] = dbsrcr;
			angleSrc[ptr] = dbsrca;
			angleDst[ptr] = 0;

			// Player 0's hand outside deal mode 1 keeps its cards during the move, at plain speed
			// 2. Every other hand is emptied now, because the moving cards are drawn from the
			// motion layout.
			int plainSpeed = 0;
			if ((main.settings.getNetDeal() == 1) || (currentPlayer != 0)) {
				for (int i = 0; i < hand.length; i++) {
					hand[i] = null;
				}
			} else {
				plainSpeed = 2;
			}

			setMotionMoveAll(card, dbsrc, dbdst, plainSpeed, rotate, angleSrc,
					angleDst);
			anmManager.init(AC_DISCARD, 6);

		} else if (motionSeq == 2) {

			if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {

				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(AC_DISCARD, 4);

			} else {

				anmManager.init(AC_DISCARD, 0);
			}
		}
		startAnimation();
	}

	/**
	 * Step 1 refills the hand from all moved cards but the last, which goes onto the table. Step 2
	 * ends the deal with the last capture, deals another round if hands are empty, or passes the
	 * turn.
	 */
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
			main.engine.setState(GameEngine.STATE_PLAY);
			if (main.engine.getTurn() == 0) {
				synchronized (this) {
					setStateForSelectedCard();
				}
			}
			stopAnimation(getThinkState());
			return;
		}
		setAnimationDiscard();
	}

	/**
	 * A capture moves the played card to the seat's discard spot (step 1), then the captured table
	 * cards from their slots to the waste pile, clearing each slot as it goes (step 3). Last comes
	 * the played card from the discard spot to the waste pile (step 4). Steps 2 and 5 are pauses
	 * when animation is off.
	 */
	void setAnimationPlay() {

		if (motionSeq == 0) {

			int currentPlayer = main.engine.getTurn();
			Card[] hand = main.engine.getHandByPlayer(currentPlayer);

			motionCard = hand[motionSelectedIndex];

			if ((currentPlayer == 0) || (main.settings.getNetDeal() != 1)) {

				anmManager.init(AC_PLAY, 0);

			} else {

				int count = main.engine.getCardCount(hand);
				Card c = motionCard;
				DrawBitmap dbsrc = getBitmapAreaHandByIndex(currentPlayer,
						count, motionSelectedIndex);
				boolean dbsrcr = checkBitmapRotationByPlayer(currentPlayer);
				float dbsrca = getBitmapAngleByPlayer(currentPlayer);
				setMotionFlip(c, dbsrc, 2, dbsrcr, dbsrca, dbsrca);
				anmManager.init(AC_PLAY, 2);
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

			main.engine.getEmptyTableIndex();

			card[ptr] = hand[motionSelectedIndex];
			if ((main.settings.getNetDeal() == 1) || (currentPlayer == 0)) {
				dbsrc[ptr] = dbsrc0[motionSelectedIndex];
			} else {
				dbsrc[ptr] = getBitmapAreaHandByIndex(currentPlayer, 1, 0);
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
			anmManager.init(AC_PLAY, 6);

		} else if (motionSeq == 2) {

			if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {

				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(AC_PLAY, 4);

			} else {

				anmManager.init(AC_PLAY, 0);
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
				main.engine.setTableCard(tableIndex, null);
			}

			motionCardList = card;

			setMotionMoveAll(card, dbsrc, dbdst, 0, rotate,
					angleSrc, angleDst);
			anmManager.init(AC_PLAY, 6);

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
			anmManager.init(AC_PLAY, 5);

		} else if (motionSeq == 5) {

			if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {

				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(AC_PLAY, 4);

			} else {

				anmManager.init(AC_PLAY, 0);
			}
		}
		startAnimation();
	}

	/**
	 * Step 3 pushes the captured cards into the waste pile face down. In step 4 the played card
	 * stays face up only when checkValidSweep accepts the capture, so a sweep shows in the waste
	 * pile. Step 5 ends the turn as exitAnimationDiscard does.
	 */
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
			main.engine.setDiscardByPlayer(currentPlayer, c);
			motionSeq++;

		} else if (motionSeq == 2) {

			motionSeq++;

		} else if (motionSeq == 3) {

			/* throw cards in waste pile */
			int currentPlayer = main.engine.getTurn();
			CardPile waste = main.engine.getWasteByPlayer(currentPlayer);

			for (int i = 0; i < mMoveAll.card.length; i++) {
				mMoveAll.card[i].setReverse(true);
				waste.pushCard(mMoveAll.card[i]);
			}
			motionSeq++;

		} else if (motionSeq == 4) {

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
			main.engine.setState(GameEngine.STATE_PLAY);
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

	/**
	 * The last capturer takes every card left on the table: they move to the waste pile (step 0),
	 * turn face down there (step 1), and a pause follows (step 2). Step 0 clears the table slots
	 * while collecting the cards.
	 */
	void setAnimationLastCapture() {

		if (motionSeq == 0) {

			int currentPlayer = main.engine.getLastCapturePlayer();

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
					main.engine.setTableCard(i, null);
				}
			}

			motionCardList = card;

			setMotionMoveAll(card, dbsrc, dbdst, 0, rotate,
					angleSrc, angleDst);
			anmManager.init(AC_LAST_CAPTURE, 6);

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
			anmManager.init(AC_LAST_CAPTURE, 3);

		} else if (motionSeq == 2) {

			drawView();
			setMotionWait(getAnimationSpeedPlay());
			anmManager.init(AC_LAST_CAPTURE, 4);
		}

		startAnimation();
	}

	/**
	 * Once the cards are in the waste pile, scoring starts in STATE_CARTE on player 0's turn.
	 * Replay stores a new checkpoint if none exists for this point yet.
	 */
	void exitAnimationLastCapture() {

		if (motionSeq == 0) {

			motionSeq++;

		} else if (motionSeq == 1) {

			int currentPlayer = main.engine.getLastCapturePlayer();
			CardPile waste = main.engine.getWasteByPlayer(currentPlayer);

			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(true);
				waste.pushCard(mFlipAll.card[i]);
			}
			motionSeq++;

		} else if (motionSeq == 2) {

			main.engine.setTurn(0);
			main.engine.setState(GameEngine.STATE_CARTE);
			stopAnimation(getThinkState());
			main.engine.countCheckpoint();

			if (main.context.isReplayMode()) {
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
			for (int i = 0; i < mMoveAll.card.length; i++) {
				hand[i] = mMoveAll.card[i];
			}
			motionSeq++;

		} else if (motionSeq == 3) {

			setTurn(main.engine.getFirstPlayer());
			main.engine.setState(GameEngine.STATE_PLAY);
			stopAnimation(getThinkState());
			return;
		}

		setAnimationNextDeal();
	}

	/**
	 * Maps seats 0 to 3 to the direction values passed to setMotionDeal (0, 2, 3, 4). Any other
	 * seat gives -1.
	 */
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
	 * Converts a seat index 0 to 3 into the drawMessage box type, which runs one higher. Anything
	 * else gives the centre box.
	 */
	int getMessageType(int index) {
		if (index == 0) {
			return DRAW_MSG_PLAYER_S;
		} else if (index == 1) {
			return DRAW_MSG_PLAYER_W;
		} else if (index == 2) {
			return DRAW_MSG_PLAYER_N;
		} else if (index == 3) {
			return DRAW_MSG_PLAYER_E;
		}
		return DRAW_MSG;
	}

	int getBitmapAngleByPlayer(int player) {

		int angle;
		switch (player) {
		case 0:
			angle = ANGLE_SOUTH;
			break;
		case 1:
			angle = ANGLE_WEST;
			break;
		case 2:
			angle = ANGLE_NORTH;
			break;
		case 3:
			angle = ANGLE_EAST;
			break;
		default:
			angle = 0;
			break;
		}
		return angle;
	}

	/**
	 * Anchor rates per seat for card areas, as passed to setPosition: south (0, 1), west (-1, 0),
	 * north (0, -1) and east (1, 0). Seats without a case get 0.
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
	 * Direction letters used in the settings message. netGetDirection reads them back. Seats
	 * outside 0 to 3 give an empty string.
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

	/**
	 * Empty hooks: this panel does nothing on bitmap resizes, touch release or touch movement.
	 */
	public void resizeBitmapPre() {}
	public void resizeBitmapPost() {}
	public void touchEventUp(int x, int y) {}
	public void touchEventMove(int x, int y) {}

	void initLanguage() {

	}
}
