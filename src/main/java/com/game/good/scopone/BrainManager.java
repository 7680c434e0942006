/*
 * Creates one AI implementation for a chosen level and forwards every move and memory call to it.
 * initLevel must run first, because brain stays null until then.
 */
package com.game.good.scopone;

import java.util.Random;

public class BrainManager {
	Main main;
	Brain brain;
	int aiLevel;


	//コンストラクタ
	public BrainManager(Main main){
		this.main = main;
	}

	//初期化
	public void initLevel(int level){
		// Level 4 means a random level from 1 to 3.
		if(level == 4) {
			level = getRandomLevel();
		}

    	aiLevel = level;

		// Any level outside 1 to 3 leaves brain unassigned.
		switch(aiLevel){
			case 1:
				brain = new BrainLv1(main);
				break;

			case 2:
				brain = new BrainLv2(main);
				break;

			case 3:
				brain = new BrainLv3(main);
				break;
		}
	}

	//ランダムなレベルを返す
	int getRandomLevel() {
		Random random = new Random();
		// nextInt(3) gives 0, 1 or 2, mapped to levels 1, 2 and 3 with equal chance.
		int nextInt = random.nextInt(3);
		switch(nextInt) {
		case 0:	return 1;

		case 1:	return 2;

		default: return 3;
		}

	}

	//初期化
	public void initDeal(int direction){
		brain.initDeal(direction);
	}

	//カード関連検索
	public void search(){
		brain.search();
	}

	//操作結果
	public Card getSearchedCard(){
		return brain.getSearchedCard();
	}

	//取得結果
	public Card[] getSearchedCombination(){
		return brain.getSearchedCombination();
	}

	//場札記憶
	public void memoryTable(Card[] table){
		brain.memoryTable(table);
	}

	//操作記憶
	public void memoryPlay(int player, Card card, Card[] comb){
		brain.memoryPlay(player, card, comb);
	}

}
