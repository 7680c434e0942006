/*
 * Holds the card state of one deal: draw pile, table slots, hands per player, captured piles and
 * one discard slot per player. clone makes a deep copy so a snapshot can change independently.
 * Only the draw pile is saved in the data string, and loading it resets everything else.
 */
package com.game.good.scopone;

import java.io.Serializable;

public class CardLayout implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;
	//カード山札
	CardPile pile = new CardPile();
	//場札
	Card[] table = new Card[40];
	//カード手札
	Card[][] hand = null;
	//captured
	CardPile[] waste = new CardPile[GameEngine.MAX_PLAYER_NUMBER];
	//カード捨て札
	Card[] discard;


    @Override
    public CardLayout clone() {
        try {
            // super.clone copies only references, so each container is replaced below with copies
            // holding cloned cards.
            CardLayout clone = (CardLayout)super.clone();
            clone.pile = getCloneCardPile(pile);
            clone.table = getCloneCardArray(table);
            clone.hand = getCloneCardArray2(hand);
            clone.waste = getCloneCardPileArray(waste);
            clone.discard = getCloneCardArray(discard);
            return clone;

        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public Card[][] getCloneCardArray2(Card[][] cards) {
    	if(cards == null) return null;
    	Card[][] clone = new Card[cards.length][];
    	for(int i=0; i< cards.length; i++){
    	    clone[i] = new Card[cards[i].length];
    		if(cards[i] != null) {
    			clone[i] = getCloneCardArray(cards[i]);
    		}else {
    		    clone[i] = null;
    		}
    	}
    	return clone;
    }

    public Card[] getCloneCardArray(Card[] cards) {
    	if(cards == null) return null;
    	// Keeps null slots and array length, cloning each card so card objects are not shared.
    	Card[] clone = new Card[cards.length];
    	for(int i=0; i< cards.length; i++){
    		if(cards[i] != null) {
    	    	clone[i] = cards[i].clone();
    		}else {
    		    clone[i] = null;
    		}
    	}
    	return clone;
    }

    public CardPile[] getCloneCardPileArray(CardPile[] cardsPiles) {
    	if(cardsPiles == null) return null;
    	CardPile[] clone = new CardPile[cardsPiles.length];
    	for(int i=0; i< cardsPiles.length; i++){
    		if(cardsPiles[i] != null) {
    	    	clone[i] = cardsPiles[i].clone();
    		}else {
    		    clone[i] = null;
    		}
    	}
    	return clone;
    }

    public CardPile getCloneCardPile(CardPile cardPile) {
    	if(cardPile == null) return null;
    	return cardPile.clone();
    }

	public CardLayout(){
		for(int i=0; i<waste.length; i++){
			waste[i] = new CardPile();
		}
		// One discard slot per possible player, all starting empty.
		discard = new Card[GameEngine.MAX_PLAYER_NUMBER];
	}

	//レイアウト初期化
	public void initLayout(int size){
		//山
		pile.clear();

		//場
		for(int i=0; i<table.length; i++){
			table[i] = null;
		}

		//手札
		hand = new Card[GameEngine.MAX_PLAYER_NUMBER][size];
		for(int i=0; i<hand.length; i++){
			for(int k=0; k<hand[i].length; k++){
				hand[i][k] = null;
			}
		}

		//captured
		for(int i=0; i<waste.length; i++){
			waste[i].clear();
		}

		//捨て札
		for(int i=0; i<discard.length; i++){
			discard[i] = null;
		}
	}

	//レイアウト設定
	public void setLayout(int size, Card[] cards){
		//すべて初期化
		this.initLayout(size);

		//配置初期化
		for(int i=0; i<cards.length; i++){
			// Cards are pushed in array order, so the last element ends up last in the pile.
			pile.pushCard(cards[i]);
		}
	}

	//山取得
	public CardPile getPile(){
		return pile;
	}

	//場札取得
	public Card[] getTable(){
		return table;
	}

	//手札取得
	public Card[][] getHand(){
		return hand;
	}

	//captured取得
	public CardPile[] getWaste(){
		return waste;
	}

	//捨て札取得
	public Card[] getDiscard(){
		return this.discard;
	}

	//カードデータ取得
	public String getDataString(){
		// Table, hands, captured piles and discards are not included.
		return  pile.getDataString();
	}

	//カードデータ設定
	public void setDataString(int playerSize, String data){
		// Everything is cleared first, so after loading only the pile holds cards.
		this.initLayout(playerSize);
		pile.setDataString(data);
	}

}
