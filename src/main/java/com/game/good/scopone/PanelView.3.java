package com.game.good.scopone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {

	/**
	 * One flag per table slot, using the same index as the layout's table array.
	 */
	boolean[] selectedTable = new boolean[40];
	
	int opponentsIndex;
	int opponentsIndexCurrent;
	
	ReplayData replayData;
	boolean replayNextCancelFlg;
	
	@Override
	void clickOpponents() {
		pausePanelView();
		Context context = main.context;
		// Maps opponent 1 with difficulty 1..9 to list rows 0..8 and opponents 2..5 to rows 9..12;
		// any other value leaves -1, so no row is preselected.
		int opponentAdapter = -1;
		int difficulty = main.settings.getDifficulty();
		if (main.settings.getOpponent() == 1) {
			if (difficulty == 1) {
				opponentAdapter = 0;
			} else if (difficulty == 2) {
				opponentAdapter = 1;
			} else if (difficulty == 3) {
				opponentAdapter = 2;
			} else if (difficulty == 4) {
				opponentAdapter = 3;
			} else if (difficulty == 5) {
				opponentAdapter = 4;
			} else if (difficulty == 6) {
				opponentAdapter = 5;
			} else if (difficulty == 7) {
				opponentAdapter = 6;
			} else if (difficulty == 8) {
				opponentAdapter = 7;
			} else if (difficulty == 9) {
				opponentAdapter = 8;
			}
		} else if (main.settings.getOpponent() == 2) {
			opponentAdapter = 9;
		} else if (main.settings.getOpponent() == 3) {
			opponentAdapter = 10;
		} else if (main.settings.getOpponent() == 4) {
			opponentAdapter = 11;
		} else if (main.settings.getOpponent() == 5) {
			opponentAdapter = 12;
		}
		// -1 marks that no row has been tapped yet; the list listener overwrites it.
		opponentsIndex = -1;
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
        		// The network entries (9..12) are applied again even when left unchanged, so
        		// confirming one restarts it; -1 means the user never touched the list.
        		if (opponentsIndex == 9 || opponentsIndex == -1 && opponentsIndexCurrent == 9) {
        			setOpponents(2, 0);
        		} else if (opponentsIndex == 10 || opponentsIndex == -1 && opponentsIndexCurrent == 10) {
    				setOpponents(3, 0);
        		} else if (opponentsIndex == 11 || opponentsIndex == -1 && opponentsIndexCurrent == 11) {
    				setOpponents(4, 0);
        		} else if (opponentsIndex == 12 || opponentsIndex == -1 && opponentsIndexCurrent == 12) {
    				setOpponents(5, 0);
        		} else if (opponentsIndex != -1 && opponentsIndex != opponentsIndexCurrent) {
        			if (opponentsIndex == 0) {
        				setOpponents(1, 1);
        			} else if (opponentsIndex == 1) {
        				setOpponents(1, 2);
        			} else if (opponentsIndex == 2) {
        				setOpponents(1, 3);
        			} else if (opponentsIndex == 3) {
        				setOpponents(1, 4);
        			} else if (opponentsIndex == 4) {
        				setOpponents(1, 5);
        			} else if (opponentsIndex == 5) {
        				setOpponents(1, 6);
        			} else if (opponentsIndex == 6) {
        				setOpponents(1, 7);
        			} else if (opponentsIndex == 7) {
        				setOpponents(1, 8);
        			} else if (opponentsIndex == 8) {
        				setOpponents(1, 9);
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
	 * Stops any running network session before switching, then rewrites the stored opponent; for
	 * opponent 1 it also stores the difficulty and the three AI levels.
	 */
	void setOpponents(int opponent, int difficulty) {
		if (main.net != null) {
			main.net.stop();
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(main.context).edit();
		editor.putString("opponent", String.valueOf(opponent));
		if (opponent == 1) {
			editor.putString("difficulty", String.valueOf(difficulty));
			// Difficulty 9 copies the custom levels from system preferences, falling back to the
			// resource defaults.
			if (difficulty == 9) {
				String aiLevelW = GameSettings.getSysprefString(main.context, "custom_ai_level_w", main.getResources().getString(R.string.pd_ai_level_w));
				String aiLevelN = GameSettings.getSysprefString(main.context, "custom_ai_level_n", main.getResources().getString(R.string.pd_ai_level_n));
				String aiLevelE = GameSettings.getSysprefString(main.context, "custom_ai_level_e", main.getResources().getString(R.string.pd_ai_level_e));
				editor.putString("ai_level_w", String.valueOf(aiLevelW));
				editor.putString("ai_level_n", String.valueOf(aiLevelN));
				editor.putString("ai_level_e", String.valueOf(aiLevelE));
			} else {
				// Defaults that each difficulty overrides in part; difficulty 6, for example,
				// gives W=3, N=2, E=3.
				int aiLevelW = 3;
				int aiLevelN = 2;
				int aiLevelE = 0;
				if (difficulty == 1) {
					aiLevelW = 1;
					aiLevelN = 3;
					aiLevelE = 1;
				} else if (difficulty == 2) {
					aiLevelW = 1;
					aiLevelE = 1;
				} else if (difficulty == 3) {
					aiLevelW = 1;
					aiLevelN = 1;
					aiLevelE = 1;
				} else if (difficulty == 4) {
					aiLevelW = 2;
					aiLevelE = 2;
				} else if (difficulty == 5) {
					aiLevelN = 3;
					aiLevelE = 3;
				} else if (difficulty == 6) {
					aiLevelE = 3;
				} else if (difficulty == 7) {
					aiLevelN = 1;
					aiLevelE = 3;
				} else if (difficulty == 8) {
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
		// commit() writes synchronously, so the settings.load() below reads the values just
		// stored.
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

	@Override
	void clickReplayPlay() {
		// Play toggles pause only while a replay can run; otherwise it always clears the stop
		// flag.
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

	@Override
	boolean checkReplayPlay() {
		// This check also has a side effect: in state 0 it clears the stop flag, so playback is
		// never left paused.
		if (main.engine.getState() == 0) {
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

	@Override
	boolean checkReplayBack() {
		// Stepping back or forward is disabled while the stop flag is set.
		if (replayStopFlg) {
			return false;
		} else {
			return (replayData.getIndex() > 0);			
		}
	}
	
	@Override
	void clickReplayNext() {
		main.soundManager.stop();
		// At the last checkpoint there is nothing to step to, so the rest of the replay is skipped
		// instead.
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
			// Forward stepping also needs the index past 0 and the engine short of the last logged
			// checkpoint.
			return (replayData.getIndex() != 0 && main.engine.getCheckpoint() < main.log.data.getMaxCheckpoint());
		}
	}

	void setReplayData() {
		synchronized (main) {
			stopRunState();
			skipReplayFlg = false;
			replayWaitFlg = false;
			initAnimation();
			initFlg();
			// The engine is cloned so that playing on from here never alters the stored snapshot.
			main.engine = replayData.getGameEngine().clone();
			main.log.setDataIndex(replayData.getLogIndex());
			setTitleBar();
			state = getThinkState();
			resumeRunState();
		}
		// These calls run outside the lock and may reach nextCheckpoint; the cancel flag stops
		// that from advancing the replay index a second time.
		if (main.engine.getState() == 1) {
			replayNextCancelFlg = true;
			clickDeal();
		} else if (main.engine.getState() == 2) {
			replayNextCancelFlg = true;
			clickNextDeal();
		} else if (main.engine.getState() == 5) {
			drawView();
		}
	}

	void setCheckpoint() {
		// Stores a copy, since main.engine keeps changing as play goes on.
		GameEngine engine = main.engine.clone();
		int index = main.log.getDataIndex();
		replayData.addData(engine, index);
	}

	void nextCheckpoint() {
		// Skips one advance after setReplayData, which has already moved the index itself.
		if (!replayNextCancelFlg) {
			replayData.next();
		}
		replayNextCancelFlg = false;
		skipReplayFlg = false;
		if (main.engine.getState() == 5) {
			drawView();
		}
		setTitleBar();
	}

	//
	// Drawing
	//
	
	DrawBitmap bmpBtn1;
	DrawBitmap bmpBtnDeal;
	DrawBitmap bmpBtnReplay;
	DrawBitmap bmpBtnOK;
	DrawBitmap bmpBtnCancel;
	DrawBitmap bmpCard6;
	DrawBitmap bmpCard8;
	DrawBitmap bmpBtnSweep;
	DrawBitmap bmpBtnSquare;
	DrawBitmap bmpBtnSquareArrowUp;
	
	int posBtn1X;
	int posBtn1Y;
	int posBtnPlayX;
	int posBtnPlayY;
	int posBtn21X;
	int posBtn21Y;
	int posBtn22X;
	int posBtn22Y;
	int posBtn3X;
	int posBtn3Y;
	
	DrawBitmap bmpScore;
	DrawBitmap bmpMsgDenari;
	DrawBitmap bmpMsgPrimiera;
	DrawBitmap bmpMsgCarte;
	DrawBitmap bmpMsgSettebello;
	DrawBitmap bmpMsgScopa;
	DrawBitmap bmpMsgRebello;
	DrawBitmap bmpMsgNapola;
	
	int posScoreX;
	int posScoreY;
	
	int posTableMarginX;
	int posTableMarginY;
	
	int posMarginDenari;
	int posMarginCarte;
	int posMarginScopa;
	int posMarginNapola;

	int posPileX;
	int posPileY;
	
	int posMsgWidthMedium;
	int posMsgWidthSmall;
	
	DrawBitmap[] bmpAreaTable;
	
	DrawBitmap bmpAreaScore;
	DrawBitmap bmpAreaBtn;
	DrawBitmap bmpAreaBtnSweep;
	DrawBitmap bmpAreaBtnCancel;
	DrawBitmap bmpAreaBtnPlay;

	Coordinate getTableCoordinateCenter() {
		return getTableCoordinate(0);
	}

	@Override
	void drawLayout(Canvas canvas) {
		drawScore(canvas);
		if (main.engine.checkDealEndState()) {
			drawLayoutDealEnd(canvas);
		} else {
			drawLayoutPlay(canvas);
		}
	}
	
	@Override
	void drawLayoutForeground(Canvas canvas) {
		// Discards are drawn in the foreground so they cover the hands drawn in drawLayoutPlay.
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
	
	void drawScore(Canvas canvas) {
		main.drawBitmap(canvas, bmpScore, posScoreX, posScoreY, 1.0f, 1.0f);
		main.setPosition(bmpAreaScore, posScoreX, posScoreY, 1.0f, 1.0f);
	}
	
	void drawMessageButton(Canvas canvas) {
		drawDealButton(canvas);
		
		// Action buttons appear only on player 0's turn: play in state 3, sweep and cancel in
		// state 13.
		if (main.engine.getTurn() != 0) {
			return;
		}
		
		if (main.engine.getState() != 1) {
			if (main.engine.getState() == 3) {
				if (checkPlayButton()) {
					drawButtonPlay(canvas);
				}
			} else if (main.engine.getState() == 13) {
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
	
	void drawButtonPlay(Canvas canvas) {
		// The play button sits left of the area returned for hand index 0, shifted by the scaled
		// posBtnPlayX.
		DrawBitmap bmpArea = getBitmapAreaHandByIndex(0, main.engine.getHandCountByPlayer(0), 0);
		int x = bmpArea.getPosX() - bmpBtnSquare.getWidth() - getMulRatioX(posBtnPlayX);
		int y = getMulRatioY(posBtnPlayY);
		main.drawBitmapWithoutRatio(canvas, bmpBtnSquare, x, y, 0.0f, 1.0f);
		main.drawBitmapWithoutRatio(canvas, bmpBtnSquareArrowUp, x, y, 0.0f, 1.0f);
		main.setPositionWithoutRatio(bmpAreaBtnPlay, x, y, 0.0f, 1.0f);
	}
	
	void drawButton(Canvas canvas, DrawBitmap bmpBtn, DrawBitmap bmpArea, int x, int y) {
		// The shared background goes first so the icon is drawn on top; the hit area takes the
		// same position.
		main.drawBitmap(canvas, bmpBtn1, x, y);
		main.drawBitmap(canvas, bmpBtn, x, y);
		main.setPosition(bmpArea, x, y);
	}
	
	void drawLayoutDealEnd(Canvas canvas) {
		DrawBitmap bmpMsg = getDealEndBitmapMsg(main.engine.getState());
		drawMessage(canvas, bmpMsg, posMsgWidthMedium, 0);
		int[] playerList = main.engine.getGamePlayerList();
		for (int i = 0; i < playerList.length; i++) {
			drawLayoutDealEndByPlayer(canvas, playerList[i]);
		}
		drawButton(canvas, bmpBtnOK, bmpAreaBtn, posBtn3X, posBtn3Y);
	}
	
	void drawLayoutDealEndByPlayer(Canvas canvas, int player) {
		int index = 0;
		// Player 0 uses row index 0 and every other player uses index 2.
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
	
	/**
	 * The message follows the engine's current state (5..11); any other state returns null.
	 */
	DrawBitmap getDealEndBitmapMsg(int state) {
		if (main.engine.getState() == 5) {
			return bmpMsgCarte;
		} else if (main.engine.getState() == 6) {
			return bmpMsgDenari;
		} else if (main.engine.getState() == 7) {
			return bmpMsgSettebello;
		} else if (main.engine.getState() == 8) {
			return bmpMsgPrimiera;
		} else if (main.engine.getState() == 9) {
			return bmpMsgScopa;
		} else if (main.engine.getState() == 10) {
			return bmpMsgRebello;
		} else if (main.engine.getState() == 11) {
			return bmpMsgNapola;
		}
		return null;
	}
	
	/**
	 * States 7 and 10 return 0 and state 8 returns cardWidth as is; the other margins are scaled
	 * by the X ratio, and any unknown state gives 0.
	 */
	int getDealEndMargin(int state, int index) {
		int margin = 0;
		if (main.engine.getState() == 5) {
			margin = posMarginCarte;
		} else if (main.engine.getState() == 6) {
			margin = posMarginDenari;
		} else if (main.engine.getState() == 7) {
			return 0;
		} else if (main.engine.getState() == 8) {
			return cardWidth;
		} else if (main.engine.getState() == 9) {
			margin = posMarginScopa;
		} else if (main.engine.getState() == 10) {
			return 0;
		} else if (main.engine.getState() == 11) {
			margin = posMarginNapola;
		}
		return getMulRatioX(margin);
	}
	
	Card[] getDealEndCardList(int player) {
		CardPile pile = main.engine.getWasteByGamePlayer(player);
		if (main.engine.getState() == 5) {
			return main.engine.getCarte(pile);
		} else if (main.engine.getState() == 6) {
			return main.engine.getDenari(pile);
		} else if (main.engine.getState() == 7) {
			return main.engine.getSettebello(pile);
		} else if (main.engine.getState() == 8) {
			return main.engine.getPrimiera(pile);
		} else if (main.engine.getState() == 9) {
			return main.engine.getScopa(pile);
		} else if (main.engine.getState() == 10) {
			return main.engine.getRebello(pile);
		} else if (main.engine.getState() == 11) {
			return main.engine.getNapola(pile);
		}
		return null;
	}
	
	int getDealEndCardValue(Card[] list) {
		// Primiera shows its point total; every other category shows a card count.
		if (main.engine.getState() == 8) {
			return main.engine.getPrimieraTotalScore(list);
		} else {
			return main.engine.getCardCount(list);
		}
	}
	
	void drawTable(Canvas canvas) {
		CardLayout cl = main.engine.layout;
		Coordinate center = getTableCoordinateCenter();
		Card[] table = cl.getTable();
		for (int i = 0; i < table.length; i++) {
			// Empty slots are skipped and their bmpAreaTable entries are not rewritten.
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
				// Marker 8 is drawn when the selection plus this card is contained in a valid
				// combination, marker 6 otherwise.
				if (main.engine.includeAllCardsInCombList(validCardList, mergedList)) {
					main.drawBitmapWithoutRatio(canvas, bmpCard8, bmpArea.getPosX(), bmpArea.getPosY());
				} else {
					main.drawBitmapWithoutRatio(canvas, bmpCard6, bmpArea.getPosX(), bmpArea.getPosY());
				}
			}
			bmpAreaTable[i] = bmpArea;
		}
	}
	
	ArrayList<Card[]> validCardList;

	DrawBitmap getBitmapAreaTableByIndex(int index) {
		Coordinate c = getTableCoordinate(index);
		return getBitmapAreaTable(c, getTableCoordinateCenter());
	}
	
	DrawBitmap getBitmapAreaTable(Coordinate c) {
		return getBitmapAreaTable(c, getTableCoordinateCenter());
	}
	
	DrawBitmap getBitmapAreaTable(Coordinate c, Coordinate center) {
		int mx = getMulRatioX(posTableMarginX);
		int my = getMulRatioX(posTableMarginY);
		int px = getMulRatioX(posPileX);
		int py = getMulRatioY(posPileY);
		// Each card is offset from the pile position by its grid distance from slot 0. With a slot
		// at (2,1), a center at (0,0) and scaled margins of 50 and 60, it lands at (px+100,
		// py+60). Both margins are scaled with getMulRatioX.
		return getBitmapAreaCardWithoutRatio(px +(c.getX()-center.getX())*mx, py +(c.getY()-center.getY())*my);
	}
	
}
