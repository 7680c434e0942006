package com.game.good.scopone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.good.common.Common;

public class PanelView extends GeneralPanelView {
	GameStatsData statsData;
	
	int dialogState;
	AlertDialog dialogInfo;
	AlertDialog dialogScore;
	AlertDialog dialogDetail;
	boolean isShowingDialog;
	int posNameY;

	/**
	 * Shows running totals only; closing it leaves the game state and isShowingDialog untouched.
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
					// A click that arrives after the field has been cleared is ignored, so the
					// close action runs at most once per dialog.
					if(dialogInfo == null)	return;
					dialog.dismiss();
					dialogInfo = null;
				}
			})
			.show();
	}

	void setDealEndDialog(){
		initSelectedCard();
		drawView();
		// When skipping a replay, the deal-end dialog is bypassed and the next deal starts at
		// once.
		if(main.context.isReplayMode() && skipReplayFlg){
			setNextGame();
			return;
		}
		// Set before the dialog is posted, so it is already true while the post is pending; it is
		// cleared only by the score dialogs' close buttons.
		isShowingDialog = true;
		// The dialog is posted to the UI handler rather than shown directly, so it opens in a
		// later message, after this call has returned.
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
					// Same once-only guard as the info dialog.
					if(dialogScore == null)	return;
					// Cleared before setNextGame, which may deal straight away.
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
					// Tells the detail dialog to return to this per-deal score dialog when closed.
					dialogState = 1;
					showDetailDialog();
					dialog.dismiss();
					dialogScore = null;
				}
			})
			.show();
	}

	void showScoreFinalDialog(){
		dismissDialog();

		// Rebuilt each time, including when the detail dialog returns here, so savePlayLogAndStats
		// always sees the values from the most recent showing.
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

				// Stats record only player 0's rank and win.
				if(id == 0){
					statsData.setRank(rank);
					statsData.setWinner(result);
				}
			}
		}

		if(!main.context.isReplayMode()){
			// Names are logged for the full player list, not just the game player list used above.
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
				public void onClick(DialogInterface dialog, int which){
					if(dialogScore == null)	return;
					isShowingDialog = false;
					// Must run before setGameEnd, while statsData still holds this game's result;
					// it returns early in replay mode, where statsData is left without rank and
					// win.
					savePlayLogAndStats();
					main.engine.setState(0);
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
					// 2 makes the detail dialog reopen the final dialog instead of the per-deal
					// one.
					dialogState = 2;
					showDetailDialog();
					dialog.dismiss();
					dialogScore = null;
				}
			})
			.show();
	}

	void showDetailDialog(){
		dismissDialog();
		LayoutInflater inflater = LayoutInflater.from(main.context);
		final View layout = inflater.inflate(R.layout.score_detail,
			(ViewGroup)main.context.findViewById(R.id.layout_root));

		TableLayout tableLayout = (TableLayout)layout.findViewById(R.id.table_detail);
		TableRow trowRebello = (TableRow)layout.findViewById(R.id.tr_rebello);
		TableRow trowNapola = (TableRow)layout.findViewById(R.id.tr_napola);
		// The row is removed when the rule is off, so the matching views found below are then
		// null; they are only touched under the same setting check.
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
					// Any other dialogState closes the detail dialog without reopening a score
					// dialog.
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
		// For example, idHead "total" becomes "total_" followed by the player's suffix; the layout
		// must hold an id for every head and player used.
		String idTail = CommonGame.getLayoutSuffixByGamePlayer(id);
		String name = idHead+"_"+idTail;
		return layout.findViewById(main.context.getResources().getIdentifier(name, "id",
			main.context.getPackageName()));
	}

	String getPointString(int point){
		// Zero and negative points show as blank; 3 shows as "+3".
		if(point > 0)	return "+"+point;
		return "";
	}

	String getScoreString(int point){
		// Like getPointString but without the sign: 3 shows as "3".
		if(point > 0)	return ""+point;
		return "";
	}

	void setNextGame(){
		main.engine.initDeal();
		main.engine.changeDealer();
		// In a net game this side deals only when the dealer is the local player (0) or an AI it
		// runs; otherwise it waits in the think state.
		if(checkNet()){
			int dealer = main.engine.getDealer();
			if(dealer == 0 || checkNetAI(dealer)){
				clickDeal();
			}else{
				state = getThinkState();
				main.engine.setState(1);
			}
		}else{
			clickDeal();
		}
	}

	void setGameEnd(){
		// Replays restart directly, without the interstitial.
		if(main.context.isReplayMode()){
			newgame();
			return;
		}
		main.context.showInterstitial();
		if(checkNet()){
			if(checkNetOnline()){
				// Online play asks the peer for a rematch; initNetGame consumes this flag later.
				netOnlineRematch = true;
				main.net.next();
			}else{
				// Local net games restart immediately with the first dealer: state 6 if this
				// player deals, otherwise 5.
				initNewgame(true);
				main.engine.setDealer(netFirstDealer);
				if(netFirstDealer == 0){
					state = 6;
				}else{
					state = 5;
					main.engine.setState(1);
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
			main.engine.setState(1);
		}
		drawView();
	}

	void setOnlineRematchCancel(){
		main.net.end();
		initNewgame(false);
		state = 0;
		drawView();
	}

	void savePlayLogAndStats(){
		if(main.context.isReplayMode())	return;

		int opponent = main.settings.getOpponent();
		// Opponent 1 played over the network is counted as opponent 5, giving net games their own
		// stats type.
		if(opponent == 1 && netFlg)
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
			// Only first and second place get a label.
			default:	return "";
		}
	}

	String getWinnerString(boolean result){
		if(result)	return main.context.getResources().getString(R.string.str_winner);
		return "";
	}


	int netFirstDealer;
	int[] netInitStage;
	boolean[] netInitStageCheck;
	String[] netPlayerName;
	int netInitStageClient;
	int[] netOnlineState;
	int[] netOnlineStateRematch;
	boolean netOnlineRematch;
	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;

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
	 * Type 1 draws at the left edge and type 3 at the right, both along the vertical; type 2 draws
	 * along the top. With size 100, type 1 spans 100 pixels from centerY-50, while type 3 runs the
	 * other way, from centerY+50 up to centerY-50, each plus the start offset.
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

	void drawNetNotification(Canvas g){
		if(main.context.isReplayMode())	return;
		// States 9 and 10, or an engine state of -1, mean net setup is still in progress.
		if(state == 9 || state == 10 || main.engine.getState() == -1){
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

	void drawNetOnlineStateIcon(Canvas g, int index){
		int pNum = main.engine.getPlayerNumber();
		int playerIndex = main.net.getPlayerIndex(pNum, index);
		int x, y;
		// Rematch state 4 shows no rematch icon; 5 and 6 show the rematch or cancel icon.
		if(netOnlineStateRematch[playerIndex] != 4){
			x = getNetOnlineStateIconPosX(index);
			y = getNetOnlineStateIconPosY(index);
			if(netOnlineStateRematch[playerIndex] == 5){
				main.drawBitmapWithoutStart(g, bmpIconRematch, x, y);
			}else if(netOnlineStateRematch[playerIndex] == 6){
				main.drawBitmapWithoutStart(g, bmpIconRematchCancel, x, y);
			}
		}
		// Online states 0 and 1 show no icon; warning and disconnect share the rematch icon's spot
		// and are drawn over it.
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
		// All icon positions are based on the disconnect icon's size, so every icon is placed as
		// if it had the same dimensions.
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

	void initNet(){
		main.settings.setNetPlayers(main.settings.getPlayers());
		netInitStage = new int[4];
		netInitStageCheck = new boolean[4];
		netPlayerName = new String[4];
		for(int i=0 ; i<4 ; i++){
			netInitStage[i] = 0;
			netInitStageCheck[i] = false;
			netPlayerName[i] = null;
		}
		// Slot 0 is always the local player.
		netPlayerName[0] = netGetName();
		netFirstDealer = -1;
		netInitStageClient = 0;
		main.settings.initNetValue();
	}

	void initNetOnlineState(){
		netOnlineState = new int[4];
		for(int i=0 ; i<netOnlineState.length ; i++){
			netOnlineState[i] = 0;
		}
		initNetOnlineStateRematch();
	}

	void initNetOnlineStateRematch(){
		netOnlineStateRematch = new int[4];
		for(int i=0 ; i<netOnlineStateRematch.length ; i++){
			netOnlineStateRematch[i] = 0;
		}
		netOnlineRematch = false;
	}

	void initNetGame(){
		if(checkNetOnline() && netOnlineRematch){
			main.net.changeState(4);
			netOnlineRematch = false;
		}
	}

	boolean checkNetInitDone(){
		// Only the first getClientCount() slots are checked, so the count must not exceed 4; with
		// no clients this returns true.
		for(int i=0 ; i<main.net.getClientCount() ; i++){
			if(!netInitStageCheck[i])
				return false;
		}
		return true;
	}

	boolean checkNetWrite(){
		if(checkNet()){
			int turn = main.engine.getTurn();
			// This side sends moves on the local player's turn, and also on AI turns it runs.
			if(turn == 0)	return true;
			if(checkNetAI(turn))	return true;
		}
		return false;
	}

	boolean checkNetAI(int gamePlayer){
		// Only the server (connection type 0) runs AI players; player types 5 and 6 count as AI.
		if(main.net.getConnectionType() != 0)
			return false;
		return main.net.getPlayerType(gamePlayer) == 5 ||
			main.net.getPlayerType(gamePlayer) == 6;
	}

	boolean checkNetServer(){
		return main.net.getConnectionType() == 0;
	}
}
