/*
 * Picks this player's next move: which hand card to play and, for a capture, which table cards to
 * take. search() first marks its own hand as seen. It then tries, in order, a capture that takes
 * the whole table, a capture that gains point cards, the best capture from a filtered hand, and
 * finally a discard. The result is stored in searchedCard and searchedComb and read through the
 * getters. Captures are ranked by comparePlayCard: points first, then diamonds, then the number of
 * cards taken. remainingCards holds the cards not yet seen and is used to guess whether an
 * opponent could sweep; initDeal must run before search or memory calls because it sets direction,
 * waste and remainingCards.
 */
package com.game.good.scopone;

import java.util.ArrayList;
import java.util.Random;

public class BrainLv2 implements Brain {
	/**
	 * Gives access to the engine, which holds the hands and the table, and to the settings flags
	 * that switch the rule variants.
	 */
	Main main;

	/**
	 * Cards not yet seen this deal; a seen card has its slot set to null rather than being
	 * removed, so loops must skip nulls.
	 */
	Card[] remainingCards;
	/**
	 * Captured cards per player; the array is indexed by position in the engine's player list (see
	 * getWasteByPlayer), not by direction.
	 */
	CardPile[] waste;

	/**
	 * Result of the last search; a null searchedComb means the card is discarded rather than used
	 * to capture.
	 */
	Card searchedCard;
	Card[] searchedComb;

	int direction;
	/**
	 * Width of the random noise in checkOpponentSweepRate: nextInt(5) - 2 gives an offset from -2
	 * to 2.
	 */
	final static int MISS_RANGE = 5;


	//コンストラクタ
	public BrainLv2(Main main){
		this.main = main;
	}

	//初期化
	public void initDeal(int direction) {
		this.direction = direction;

		// Piles are rebuilt on every deal, so nothing captured in an earlier deal carries over.
		waste = new CardPile[GameEngine.MAX_PLAYER_NUMBER];
		for(int i=0; i<waste.length; i++){
			waste[i] = new CardPile();
		}

		// The seen-card memory restarts from the engine's full card list on each deal.
		this.remainingCards = main.engine.getInitCardList();
	}

	public Card getSearchedCard() {
		return searchedCard;
	}

	public Card[] getSearchedCombination() {
		return searchedComb;
	}

	void initSearchedResult(){
		searchedCard = null;
		searchedComb = null;
	}

	void setSearchedResult(Card card, Card[] comb){
		searchedCard = card;
		searchedComb = comb;
	}

	//カード関連検索
	public void search() {
		//捨て札すべて整理する
		memoryDiscardHand();

		//場札全部取り
		if(searchPlayCardSweep()) return;
		//点数取り
		if(searchPlayCardPoint()) return;

		//桧・あんこう対応(素切りチェック)
		Card[] tempHand = getCheckHand();

		//取れる札がある場合
		if(searchPlayCard(tempHand)) {
			//スコッパディッシ対策
			if(main.settings.getNetScopaDassi()) {
				// If the chosen capturing card passes checkScopaDassiAce, the chosen combination
				// is replaced by the whole table.
				Card tempCard = checkScopaDassi(tempHand, searchedCard, searchedComb);
				if(tempCard != null) setSearchedResult(tempCard, main.engine.getTableCard());
			}

		}else {
			//捨てる
			setSearchedResult(checkDiscard(tempHand), null);
			//スコッパディッシ対策
			if(main.settings.getNetScopaDassi()) {
				// This may return a card to play against the whole table. It may instead return
				// null after it has already swapped the discard for a weaker card through
				// setSearchedResult.
				Card tempCard = checkScopaDassiDiscard(tempHand, searchedCard);
				if(tempCard != null) setSearchedResult(tempCard, main.engine.getTableCard());
			}
		}


	}

	//桧・あんこう対応(素切りチェック)
	Card[] getCheckHand() {
		// Builds the candidate hand for the capture search. It drops point cards and any card
		// that, once played, leaves a table an opponent is judged likely to sweep.
		Card[] hand = main.engine.getHandByPlayer(direction);
		//手札が最後1枚の場合
		if(main.engine.getCardCount(hand) == 1) {
			// With one card left there is no choice to filter.
			return hand;
		}

		Card[] table = main.engine.getTableCard();
		ArrayList<Card> tempHand = new ArrayList<Card>();
		for(int i=0; i<hand.length; i++) {
			if(hand[i] == null) continue;

			//点数札の場合はスキップ
			if(checkPointCard(hand[i])) continue;

			//スコッパディッシ対策
			if(main.engine.checkScopaDassiAce(hand[i])) {
				//スコッパディッシ対象のAceは候補に入れる
				tempHand.add(hand[i]);
				continue;
			}

			// The move is simulated: a capturing card removes its first combination from the
			// table, and a non-capturing card is appended so the same sweep check can be run.
			Card[] newTable;
			ArrayList<Card[]> combList = main.engine.searchCombination(hand[i]);
			if(combList.size() > 0) {
				newTable = getSearchNewTable(table, combList.get(0));
			}else {
				newTable = concatCard(hand[i], table); //捨て札の場合はcheckOpponentSweepRate関数を使えるようにするため
			}
			// checkOpponentSweepRate returns only 0 or 100, so a card is kept only when the noisy
			// sweep count came out non-positive.
			if(checkOpponentSweepRate(newTable) == 0) { //相手の取り残し対策
				tempHand.add(hand[i]);
			}
		}

		//相手の取り残しがあるか確認
		if(tempHand.size() > 0) {
			return tempHand.toArray(new Card[0]);
		}else {
			// If no card survives the filter, the full hand is used, so the later search still has
			// candidates.
			return hand;
		}
	}

	//場札とる
	boolean searchPlayCardSweep(){
		// Clears the previous result so that a false return leaves searchedCard null.
		initSearchedResult();
		Card[] hand = main.engine.getHandByPlayer(direction);
		Card[] table = main.engine.getTableCard();

		for(int i=0; i<hand.length; i++){
			if(hand[i] == null) continue;
			ArrayList<Card[]> combList = main.engine.searchCombination(hand[i]);
			for(int k=0; k<combList.size(); k++){
				// A combination counts as taking the whole table only when its size equals the
				// length of the table array.
				if(table.length != combList.get(k).length) continue;
				//NOT特殊
				if(searchedCard == null
					|| comparePlayCard(hand[i], combList.get(k), searchedCard, searchedComb) > 0){
					setSearchedResult(hand[i], combList.get(k));
				}
			}
		}

		// Ties keep the first best capture found, because replacement needs a strictly positive
		// comparison.
		return searchedCard != null;
	}

	//点数とる
	boolean searchPlayCardPoint(){
		initSearchedResult();
		Card[] hand = main.engine.getHandByPlayer(direction);

		for(int i=0; i<hand.length; i++){
			if(hand[i] == null) continue;
			ArrayList<Card[]> combList = main.engine.searchCombination(hand[i]);
			for(int k=0; k<combList.size(); k++){
				// Only captures whose played card plus taken cards include at least one point card
				// are considered.
				if(getPoint(hand[i], combList.get(k)) == 0) continue;
				//NOT特殊
				if(searchedCard == null
					|| comparePlayCard(hand[i], combList.get(k), searchedCard, searchedComb) > 0){
					setSearchedResult(hand[i], combList.get(k));
				}
			}
		}

		return searchedCard != null;
	}

	//カード「操作」検索
	boolean searchPlayCard(Card[] hand){
		// Picks the best capture among the given cards only; the earliest of equally ranked
		// captures wins.
		initSearchedResult();
		Card tempCard = null;
		Card[] tempComb = null;

		for(int i=0; i<hand.length; i++){
			if(hand[i] == null) continue;
			ArrayList<Card[]> combList = main.engine.searchCombination(hand[i]);
			for(int j=0; j<combList.size(); j++){
				//NOT特殊
				if(tempCard == null
					|| comparePlayCard(hand[i], combList.get(j), tempCard, tempComb) > 0){
					tempCard = hand[i];
					tempComb = combList.get(j);
				}
			}
		}

		if(tempCard != null) {
			setSearchedResult(tempCard, tempComb);
			return true;
		}else {
			return false;
		}

	}

	//場札からカードの組み合わせを省く
	Card[] getSearchNewTable(Card[] table, Card[] comb){
		// Returns the table minus every card that containCardInList finds in comb, keeping the
		// table's order.
		ArrayList<Card> tempTable = new ArrayList<Card>();
		for(int i=0; i<table.length; i++){
			if(!main.engine.containCardInList(comb, table[i])){
				tempTable.add(table[i]);
			}
		}
		return tempTable.toArray(new Card[0]);
	}

	//カード「操作」比較
	int comparePlayCard(Card sCard, Card[] sComb, Card tCard, Card[] tComb){
		//点数取り
		int tempNum = comparePoint(sCard, sComb, tCard, tComb);
		// Comparison is lexicographic: diamonds are looked at only when points are equal, and card
		// count only when diamonds are also equal.
		if(tempNum != 0) return tempNum;
		//デナリ取り
		tempNum = compareDenari(sCard, sComb, tCard, tComb);
		if(tempNum != 0) return tempNum;
		//カルテ取り
		tempNum = compareCarte(sComb, tComb);
		if(tempNum != 0) return tempNum;

		return 0;
	}

	//点数比較
	int comparePoint(Card sCard, Card[] sComb, Card tCard, Card[] tComb){
		int sPoint = getPoint(sCard, sComb);
		int tPoint = getPoint(tCard, tComb);

		if(sPoint > tPoint){
			return 1;
		}else if(sPoint < tPoint){
			return -1;
		}else{
			return 0;
		}
	}

	//点数取得
	int getPoint(Card card, Card[] comb){
		// Counts point cards in the played card and the taken cards; for example, settebello
		// taking rebello (with rebello enabled) scores 2.
		return (getPoint(card) + getPoint(comb));
	}

	//点数取得
	int getPoint(Card[] comb){
		int tempNum = 0;
		for(int i=0; i<comb.length; i++){
			tempNum += getPoint(comb[i]);
		}

		return tempNum;
	}

	//点数取得
	int getPoint(Card card){
		// Each point card is worth exactly 1 here, whatever its rule weight.
		if(checkPointCard(card)) return 1;
		else return 0;
	}

	//点数札のチェック
	boolean checkPointCard(Card card){
		//settebello
		if(main.engine.checkSettebelloCard(card)) return true;
		//rebello
		if(main.settings.getNetRebello() && main.engine.checkRebelloCard(card)) return true;

		// Rebello counts only when the rebello setting is on; settebello always counts.
		return false;
	}

	//カルテ比較
	int compareCarte(Card[] sComb, Card[] tComb){
		// Uses the array length, so more cards taken ranks higher; any null slot would also be
		// counted.
		int sCarta = sComb.length;
		int tCarta = tComb.length;

		if(sCarta > tCarta){
			return 1;
		}else if(sCarta < tCarta){
			return -1;
		}else{
			return 0;
		}
	}

	//デナリ比較
	int compareDenari(Card sCard, Card[] sComb, Card tCard, Card[] tComb){
		// The played card counts too, so playing a diamond adds one diamond even when it captures
		// nothing else of that suit.
		int sDenaro = getDenariCount(sCard, sComb);
		int tDenaro = getDenariCount(tCard, tComb);

		if(sDenaro > tDenaro){
			return 1;
		}else if(sDenaro < tDenaro){
			return -1;
		}else{
			return 0;
		}
	}

	//ディナロ数取得
	int getDenariCount(Card card, Card[] comb){
		// SUIT_DIAMOND stands for the denari suit in this count.
		int tempNum = getDenariCount(comb);
		if(card.getSuit() == Card.SUIT_DIAMOND){
			tempNum++;
		}
		return tempNum;
	}

	//ディナロ数取得
	int getDenariCount(Card[] comb){
		int tempNum = 0;
		for(int i=0; i<comb.length; i++){
			// Null entries are skipped so that sparse arrays can be passed.
			if(comb[i] != null
				&& comb[i].getSuit() == Card.SUIT_DIAMOND){
				tempNum++;
			}
		}
		return tempNum;
	}

	//スコッパディッシチェック（取る時）
	Card checkScopaDassi(Card[] hand, Card tCard, Card[] tComb){
		// Returns tCard only when the engine's ace check accepts it; otherwise it returns null and
		// the caller keeps its result.
		if(main.engine.checkScopaDassiAce(tCard)){
			return tCard;
		}else{
			return null;
		}
	}

	//スコッパディッシチェック（捨てる時）
	Card checkScopaDassiDiscard(Card[] hand, Card tCard){
		//捨てる札がAceの場合
		if(tCard.getRank() == 1){
			// A rank-1 discard is returned for playing against the whole table only if the ace
			// check accepts it.
			if(main.engine.checkScopaDassiAce(tCard)){
				return tCard;
			}else{//代わりにAce以外の最弱カードを捨てる
				Card card = checkScopaDassiMinRankCard(hand);
				//Ace以外の最弱カードがある場合
				if(card != null){
					// The result is overwritten here with the weakest non-ace discard and null is
					// returned, so the caller keeps this new choice.
					setSearchedResult(card, null);
				}
			}
		}else{//それ以外の場合
			// For a non-ace discard, the best ace in hand that passes the ace check is returned
			// instead, or null if there is none.
			return getScopaDassiAce(hand);
		}

		return null;
	}

	//スコッパディッシ対応（最弱カード）
	Card checkScopaDassiMinRankCard(Card[] hand){
		Card card = null;
		for(int i=0; i<hand.length; i++){
			// Aces are skipped. Among cards of equal rank, a diamond pick is replaced: 3 of
			// diamonds then 3 of clubs gives clubs, while clubs then diamonds also keeps clubs.
			if(hand[i] == null || hand[i].getRank() == 1) continue;
			if(card == null
				|| hand[i].getRank() < card.getRank()
				|| (hand[i].getRank() == card.getRank() && card.getSuit() == Card.SUIT_DIAMOND)){
				card = hand[i];
			}
		}
		return card;
	}

	//スコッパディッシ対応（未対応Aceの場合）
	Card getScopaDassiAce(Card[] hand){
		//スコッパディッシに対応していないAceを確認する
		Card[] table = main.engine.getTableCard();
		Card tempCard = null;
		for(int i=0; i<hand.length; i++){
			if(hand[i] == null) continue;
			if(main.engine.checkScopaDassiAce(hand[i])){
				//AceNOT特殊
				if(tempCard == null
					|| comparePlayCard(hand[i], table, tempCard, table) > 0){
					tempCard = hand[i];
				}
			}
		}

		return tempCard;
	}

	//捨て札カードの選択
	Card checkDiscard(Card[] hand) {
		// Order of preference: the last card if it is the only one, then the two-player
		// look-ahead, then the weakest card.
		Card tempCard;

		//最後の１枚の場合
		tempCard = checkSingleCard(hand);
		if(tempCard != null) return tempCard;

		//プレイヤー数が２人の場合、相手に次のターンで切れるカードを渡さない
		if(main.engine.getPlayerNumber() == 2) {
			tempCard = checkDiscardNextComb(hand);
			if(tempCard != null) return tempCard;
		}

		//最弱カード
		return checkDiscardMinRankCard(hand);
	}

    //最後の１枚の場合
	Card checkSingleCard(Card[] hand) {
		// Returns the only non-null card when exactly one remains, otherwise null.
		if(main.engine.getCardCount(hand) == 1) {
			for(int i=0; i<hand.length; i++) {
				if(hand[i] == null) continue;
				return hand[i];
			}
		}
		return null;
	}


	//相手に次のターンで切れるカードを渡さない
	Card checkDiscardNextComb(Card[] hand) {
		// For each candidate discard i, appends it to the table and searches captures by every
		// other hand card k on that table. It returns the i behind the best such capture, compared
		// with comparePlayCard, or null if no k can capture.
		Card tCard = null;
		Card sCard = null;
		Card[] sComb = null;
		Card[] table = main.engine.getTableCard();
		for(int i=0; i<hand.length; i++) {
			if(hand[i] == null) continue;
			Card[] tempTable = concatCard(hand[i], table);
			for(int k=0; k<hand.length; k++) {
				if(hand[k] == null || i == k) continue;

				ArrayList<Card[]> combList = main.engine.searchCombination(hand[k], tempTable);
				if(combList.size() == 0) {
					continue;
				}
				for(int j=0; j<combList.size(); j++) {
					//NOT特殊
					if(sCard == null
							|| comparePlayCard(hand[k], combList.get(j), sCard, sComb) > 0){
						tCard = hand[i];
						sCard = hand[k];
						sComb = combList.get(j);
					}
				}
			}
		}

		//相手が切れるカードが見つからない
		if(sCard == null) {
			return null;
		}

		//テーブルに置いてもリスクが無いカードを返却
		return tCard;
	}


	//最弱カード
	Card checkDiscardMinRankCard(Card[] hand){
		// Weakest card by rank; among equal ranks a non-diamond replaces a diamond pick, as in
		// checkScopaDassiMinRankCard, but aces are included here.
		Card card = null;
		for(int i=0; i<hand.length; i++){
			if(hand[i] == null) continue;

			if(card == null
					|| hand[i].getRank() < card.getRank()
					|| (hand[i].getRank() == card.getRank() && card.getSuit() == Card.SUIT_DIAMOND)){
				card = hand[i];
			}
		}
		return card;
	}


	//相手の取り残しの確率を返す
	int checkOpponentSweepRate(Card[] table) {
		//相手の手札の合計枚数が0の場合
		if(getOpponentHandTotalCount() == 0) {
			// With no cards in any opponent's hand, no sweep is possible, so the rate is 0.
			return 0;
		}
		int tempNum = checkOpponentSweepCount(table);
		// Noise from -2 to 2 is added: a count of 1 gives 100 in 3 of 5 draws, and a count of 0
		// still gives 100 in 2 of 5 draws.
		tempNum = tempNum + (new Random().nextInt(MISS_RANGE) - (MISS_RANGE/2));
		if(tempNum > 0) {
			return 100;
		}
		return 0;
	}

	//相手の取り残しの数を返す
	int checkOpponentSweepCount(Card[] table) {
		// The sum is computed by the engine's getCardTotalValue for the table after the simulated
		// move.
		int sum = main.engine.getCardTotalValue(table);
		// No card sweeps a table summing above 14; in diquindici 11 to 14 can still be swept.
		if(sum > 14) {
			return 0;
		}
		// Counts unseen cards that could sweep: in diquindici the card value plus the sum must
		// equal POINT_SCOPA_DI_QUINDICI, otherwise the card value must equal the sum.
		int count = 0;
		for(int i=0; i<remainingCards.length; i++) {
			if(remainingCards[i] == null) continue;

			int cardValue = main.engine.getCardValueByRank(remainingCards[i].getRank());
			if(main.settings.getNetScopaDiQuindici()) {
				if((cardValue + sum) == GameEngine.POINT_SCOPA_DI_QUINDICI) count++;
			}else {
				if(cardValue == sum) count++;
			}
		}
		return count;
	}


	//このカードが最大カードかを返す
	boolean checkMaxCard(Card card) {
		// Returns false as soon as any unseen card has a rank equal to or above the given card's
		// rank.
		for(int i=0; i<remainingCards.length; i++) {
			if(remainingCards[i] == null) continue;
			if(card.getRank() <= remainingCards[i].getRank()) {
				return false;
			}
		}

		return true;
	}


    //残りのプレイヤーの手札合計枚数を返す
	int getOpponentHandTotalCount() {
		// Adds the hand counts of every listed player except this one.
		int[] playerList = main.engine.getPlayerList();

		int tempNum = 0;
		for(int i=0; i<playerList.length; i++) {
			if(direction == playerList[i]) continue;
			tempNum += main.engine.getHandCountByPlayer(playerList[i]);
		}

		return tempNum;
	}

	CardPile getWasteByPlayer(int player){
		// Maps a player id to its slot in the player list before indexing waste.
		int pos = main.engine.getPlayerListIndex(player);
		return waste[pos];
	}

	//カード配列にカードを結合（終端）
	Card[] concatCard(Card card, Card[] table){
		// Returns a new array one longer than the table with the card at the end; the table itself
		// is not changed.
		Card[] tempTable = new Card[table.length + 1];
		for(int i=0; i<table.length; i++){
			tempTable[i] = table[i];
		}
		tempTable[table.length] = card;
		return tempTable;
	}


	//指定カードを捨てる
	void addCardToPile(CardPile pile, Card card){
		Card[] cards = pile.getCardList();
		for(int i=0; i<cards.length; i++){
			// A card already in the pile with the same suit and rank is not added again.
			if(cards[i].equalValue(card)) return;
		}
		pile.pushCard(card);
	}


	//場札記憶
	public void memoryTable(Card[] table){
		// Every table card is marked as seen.
		for(int i=0; i<table.length; i++){
			memoryDiscard(table[i]);
		}
	}

	//操作記憶
	public void memoryPlay(int player, Card card, Card[] comb){
		// The played card is always marked as seen, but only captures (non-null comb) are added to
		// that player's waste pile.
		memoryDiscard(card);

		if(comb == null) return;

		CardPile pile = getWasteByPlayer(player);
		addCardToPile(pile, card);
		for(int i=0; i<comb.length; i++){
			addCardToPile(pile, comb[i]);
		}
	}


	//自分の手札はすべて記憶
	void memoryDiscardHand() {
		// Own hand cards are removed from the unseen list so they are not counted as possible
		// opponent cards.
		Card[] hand = main.engine.getHandByPlayer(direction);
		for(int i=0; i<hand.length; i++) {
			if(hand[i] == null) continue;
			memoryDiscard(hand[i]);
		}
	}

	void memoryDiscard(Card card) {
		// Clears only the first unseen entry equal in suit and rank; a card that is not found is
		// ignored.
		for(int i=0; i<remainingCards.length; i++) {
			if(remainingCards[i] == null) continue;
			if(card.equalValue(remainingCards[i])) {
				//カードをレイアウトから削除
				remainingCards[i] = null;
				return;
			}
		}
	}

}
