package com.game.good.scopone;

import android.app.AlertDialog;
import android.graphics.Canvas;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {

	// 图片资源
	DrawBitmap bmpCard3;
	DrawBitmap bmpMsg11;
	DrawBitmap bmpMsg21;
	DrawBitmap bmpMsg32;
	DrawBitmap bmpMsg41;
	DrawBitmap bmpMsg51;
	DrawBitmap bmpAreaScore;
	DrawBitmap[] bmpAreaHand;
	DrawBitmap[] bmpMsgNum = new DrawBitmap[10];

	// 选中的手牌
	Card selectedCard;

	// 对话框
	AlertDialog dialogInfo;
	AlertDialog dialogScore;
	AlertDialog dialogDetail;

	// 公牌区域X坐标
	int posPileX;

	// 公牌区域Y坐标
	int posPileY;

	// Play按钮X坐标
	int posBtnPlayX;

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
	
	// 牌间隔
	int posMargin;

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
	
	// 提示框的X坐标
	int posMsgX;

	// 提示框的Y坐标
	int posMsgY;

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
		
		// At most the last 6 pile cards are drawn. They all share one area, so each later card
		// covers the earlier one.
		if (cardList.length > 6)
			start = cardList.length - 6;
		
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
			// Empty hand slots are skipped but still keep their index, so each card keeps its own
			// slot position.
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
				// Unless NetDeal is 1, the north row runs right to left, so index 0 is on the
				// right.
				startX = getMulRatioX(posHandNX) + totalX/2 - index * margin;
			}
			startY = getMulRatioY(posHandNY);			
		}
		
		if (player == 3) {
			startX = getMulRatioX(posHandEX);
			if (main.settings.getNetDeal() != 1) {
				// Unless NetDeal is 1, the east column runs bottom to top. West and east lay out
				// along Y but reuse totalX as the spread.
				startY = getMulRatioY(posHandEY) + totalX / 2 - index * margin;
			}
			else {
				startY = getMulRatioY(posHandEY);
				startY = startY - totalX / 2 + index * margin;
			}
		}
		
		// The start positions are already scaled, so the area is built without applying the ratio
		// again.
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
		
		// Only player 0 reaches this point. Players 2, 1 and 3 use the fixed posMargin, and with
		// NetDeal 1 every player gets a full card width.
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

		// Waste and discard positions are passed unscaled, because getBitmapAreaCard applies the
		// ratio through main.setPosition.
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
		// A player outside 0..3 gets no discard area.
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
				&& main.settings.getAnimation() != 6) {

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
				// The loop stops at the first null entry, so animated cards must fill the array
				// from the front.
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
			// While flipping, rate2 scales the width only, and reverse decides whether the back is
			// shown instead of the face.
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

				// The frame bitmap is drawn after the card so that it sits on top as the selection
				// highlight.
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
		// Any non-zero angle counts as rotated.
		return getBitmapAngleByPlayer(player) != 0;
	}

	// 绘制消息
	void drawMessage(Canvas canvas, DrawBitmap drawBitmap, int length, int player) {
		drawMessage(canvas, new DrawBitmap[] { drawBitmap }, length, player);
	}

	// 绘制消息
	void drawMessage(Canvas canvas, DrawBitmap[] drawBitmap, int length,
			int player) {
		int startY = 0;
		int startX = 0;
		float i = 0;
		float j = 0;
		DrawBitmap bitmap = null;
		// Here player runs 1..4 for south, west, north and east, with 0 for the centre box. This
		// differs from the 0..3 used by the hand methods. Any other value draws nothing.
		if (player == 1) {
			startY = posMsgYS;
			startX = posMsgXS;
			i = 0;
			j = 1;
			bitmap = bmpMsg11;
		}
		else if (player == 2) {
			startY = posMsgYW;
			startX = posMsgXW;
			i = -1;
			j = 0;
			bitmap = bmpMsg51;
		}
		else if (player == 3) {
			startY = posMsgYN;
			startX = posMsgXN;
			i = 0;
			j = -1;
			bitmap = bmpMsg21;
		}
		else if (player == 4) {
			startY = posMsgYE;
			startX = posMsgXE;
			i = 1;
			j = 0;
			bitmap = bmpMsg41;
		}
		else if (player == 0) {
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
		
		// The box length is given unscaled and is scaled by the X ratio to match the bitmap
		// widths.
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

		// This collects the digits least significant first, and the loop below reverses them. For
		// example, 305 gives [3, 0, 5]. num must not be negative, because each digit is used to
		// index bmpMsgNum.
		while (num >= 10) {
			arrayList.add(Integer.valueOf(num % 10));
			num = num / 10;
		}
		arrayList.add(Integer.valueOf(num));

		Integer[] xx = arrayList.toArray(new Integer[0]);

		int[] numArr = new int[xx.length];

		for (int i = 0; i < numArr.length; i++) {
			numArr[i] = xx[numArr.length - i - 1].intValue();
		}

		return numArr;
	}

	// ratio乘以X
	int getMulRatioX(int x) {
		// The cast truncates toward zero, so scaled positions can lose up to one pixel.
		return (int) (x * main.getRatioX());
	}

	// ratio乘以Y
	int getMulRatioY(int y) {
		return (int) (y * main.getRatioY());
	}

	// 消除当前弹出对话框
	void dismissDialog() {
		// This is synchronized on the engine so dialog dismissal does not interleave with other
		// engine-locked work. Fields are nulled so that a repeated call does nothing.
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

}
