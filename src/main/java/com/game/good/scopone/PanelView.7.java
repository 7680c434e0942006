package com.game.good.scopone;

import com.game.good.common.Common;

import java.io.IOException;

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
public class PanelView extends GeneralPanelView
{
	int motionSeq;

	String netResumingData;

	int netPlayerDirection;

	int netFirstDealer;

	String[] netPlayerName;

	int[] netPlayerType;

	boolean netSaveFlg = false;

	int netSavedPlayerIndex;

	int[] netSavedPlayerType;

	String[] netSavedPlayerName;

	/**
	 * Reads the opening settings message. Returns false when nothing was read and true once the
	 * game has been set up or resumed.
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
			// An online message has two lines: the first holds the position and the names, the
			// second the player types. A message with only one line throws
			// ArrayIndexOutOfBoundsException here.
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
		// Rotates the names so their order starts from the local seat. The shift count depends
		// only on the direction and the player count.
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
			// Uses the same shift count as the names, so each type stays paired with its name.
			dataAll = Common.shiftLeftStringArray(dataAll, shiftCount, playerNumber);
			netPlayerType = new int[dataAll.length];
			// A non-numeric field throws NumberFormatException.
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
			main.engine.setState(1);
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
				NetResumeData data1 = new NetResumeData(main);
				data1.setDataString(netResumingData);
				data1.loadData(netPlayerDirection);
				state = getThinkState();
				setTitleBar();
			}

			main.context.setShowBanner(false);

			// When the resumed state needs a deal, the deal starts here and drawView below is
			// skipped.
			if( netResumeReadEvent()) return true;
		}

		/**
		 * 画面を描画する。
		 */
		drawView();

		return true;
	}

	boolean netResumeReadEvent()
	{
		// Only state 1 with player 0 as dealer triggers a deal. Any other resumed state returns
		// false.
		if(main.engine.getState() == 1
		&& main.engine.getDealer() == 0 )
		{
			clickDeal();
			return true;
		}

		return false;
	}

	/**
	 * With 4 players the result is 4 - direction for directions 1 to 3. With 2 players it is
	 * always 2. Direction 0, and 3 players with direction 2, fall through to -1.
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

	String netGetName()
	{
		if(checkNetOnline())
		{
			return main.settings.getOnlineName();
		}

		return main.settings.getPlayerName();
	}

	void netSetName()
	{
		int playerNumber = main.engine.getPlayerNumber();

		/**
		 * 各プレイヤーの名前を設定する。
		 */
		int i, j;
		for(i = 0; i < playerNumber; ++i)
		{
			// Empty slots get the AI label before the duplicate pass, so several AI players are
			// numbered like other duplicate names.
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
			// Cutting happens before numbering, so a numbered name can end up longer than the
			// limit.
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
	 * Levels outside 1 to 4 give "()".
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
	 * With 3 or 4 players the shift equals the direction. With 2 players only direction 2 shifts,
	 * by 1. Direction 0 never shifts.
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
	 * Maps S, W, N, E to 0 to 3. Any other text or null gives -1.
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

	void netWriteDeal() throws IOException
	{
		CardLayout data = main.engine.getCardLayout();
		String str = data.getDataString();
		// Must use the same key as netReadDeal, or the peer cannot decode the layout.
		str = Common.encrypt(str, "#$'-$*-$,-.!$#&(+*.%!)*");
		main.net.write(str);
	}

	boolean netReadDeal() throws IOException
	{
		String str = main.net.read();

		if(str == null) return false;
		int dealCount = main.engine.getDealCount();

		str = Common.decrypt(str, "#$'-$*-$,-.!$#&(+*.%!)*");
		main.engine.getCardLayout().setDataString(dealCount, str);
		clickDeal(true);
		return true;
	}

	void netWritePlay(Card card, Card[] tableCombination) throws IOException
	{
		String cardData = convertCardToString(card);
		String comData = convertCombToString(tableCombination);
		// The message is "play:<card key>:<table keys joined by comma, or null>".
		String str = "play" + ":" + cardData + ":" + comData;
		main.net.write(str);
	}

	boolean netReadPlay() throws IOException
	{
		String str = main.net.read();

		if(str == null) return false;
		// Any other message is treated as a protocol error.
		if(!str.startsWith("play")) throw new IOException();
		String[] strArray = str.split(":");
		Card card = convertStringToCard(strArray[1]);
		Card[] com = convertStringToComb(strArray[2]);
		clickPlay(card, com);
		return true;
	}

	String convertCardToString(Card card)
	{
		String str = String.valueOf(card.getKey());
		return str;
	}

	Card convertStringToCard(String str)
	{
		// The key is looked up in the hand of the current turn player, so a play has to be read
		// before the turn moves on.
		int current = main.engine.getTurn();
		Card[] hand = main.engine.getHandByPlayer(current);
		int key = Integer.parseInt(str);
		Card card = main.engine.getCardFromKey(hand, key);
		return card;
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
		String str = Common.joinIntegerArray(keyArray, ",");
		return str;
	}

	Card[] convertStringToComb(String str)
	{
		// The literal "null" is how convertCombToString encodes a missing table combination.
		if(str.equals("null")) return null;
		String[] strArray = str.split(",");
		int[] keyArray = new int[strArray.length];
		int i;
		for(i = 0; i < keyArray.length; ++i)
		{
			keyArray[i] = Integer.parseInt(strArray[i]);
		}
		Card[] table = main.engine.getTableCardFromKeyList(keyArray);
		return table;
	}

	/**
	 * A step machine driven by motionSeq from 0 to 5. exitAnimationDeal advances the step and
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
			// For example, 4 players and a deal count of 9 pop 36 cards from the pile.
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
			// Player 0 is skipped in the loop below, so these arrays hold one entry fewer than the
			// player count.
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
				anmManager.init(1, 8);
			}
			else
			{
				setMotionDeal(card, frm, to, azi, handAzi, handX, handY, handMarginList, handRotation, handAngle, 0, rotation, frmAngle, toAngle);
				anmManager.init(1, 1);
			}

			/**
			 * 効果音を鳴らす。
			 */
			main.soundManager.play(2, getSoundDealLoopCount());

			// The sound is started first and then paused, so it stays silent while the replay is
			// stopped.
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
			anmManager.init(1, 3);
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
			// The hand is cleared only after the source positions were read from it. Step 2 of
			// exitAnimationDeal refills it in sorted order.
			for(i = 0; i < hand.length; ++i) hand[i] = null;
			setMotionMoveAll(card, frm, to);
			anmManager.init(1, 6);
		}
		else if(motionSeq == 3)
		{
			/**
			 * デッキからカードを取得する。
			 */
			CardLayout data = main.engine.getCardLayout();

			// Net deal setting 3 deals no table cards. exitAnimationDeal then jumps straight to
			// step 5.
			if(main.settings.getNetDeal() == 3)
			{
				anmManager.init(1, 0);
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
			anmManager.init(1, 8);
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
				// Empty table slots leave null entries in card and p.
				if(table[i] == null) continue;

				card[i] = table[i];
				p[i] = getBitmapAreaTable(pos[i], center);
			}
			setMotionFlipAll(card, p, 2);
			anmManager.init(1, 3);
		}
		else if(motionSeq == 5)
		{
			/**
			 * 配り直しの判断をする。
			 */
			if(main.engine.checkRedeal() || main.settings.getAnimation() == 6)
			{
				/**
				 * 待機モーションを設定する。
				 */
				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(1, 4);
			}
			else
			{
				/**
				 * NOPモーションを設定する。
				 */
				anmManager.init(1, 0);
			}
		}

		startAnimation();
	}

	void exitAnimationDeal()
	{
		if(motionSeq == 0)
		{
			int current = main.engine.getDealer();
			Card[] card;
			if(main.settings.getNetDeal() == 1)
			{
				// Takes the cards from whichever motion step 0 set up, using the same net deal
				// test.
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
			// Table slots are filled from index 1.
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

					// In a net game, only the local player or an AI dealer deals again. Otherwise
					// the game waits in state 1 for the dealer.
					if(dealer == 0 || checkNetAI(dealer))
					{
						clickDeal();
					}
					else
					{
						main.engine.setState(1);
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
				main.engine.setState(3);
				stopAnimation(getThinkState());
			}
			// Returns without calling setAnimationDeal, so the deal sequence ends here.
			return;
		}

		setAnimationDeal();
	}

	/**
	 * Same steps as the deal, but under animation id 2, with no table cards and a separate slot
	 * per card for every player.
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
			anmManager.init(2, 8);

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
			anmManager.init(2, 3);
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
			anmManager.init(2, 6);
		}
		else if(motionSeq == 3)
		{
			/**
			 * アニメーション設定に応じて待機するか判断する。
			 */

			if(main.settings.getAnimation() == 6)
			{
				/**
				 * 待機モーションを設定する。
				 */
				drawView();
				setMotionWait(getAnimationSpeedPlay());
				anmManager.init(2, 4);
			}
			else
			{
				/**
				 * NOPモーションを設定する。
				 */
				anmManager.init(2, 0);
			}
		}
		startAnimation();
	}

}
