/*
 * A playing card with an id key, suit, rank and reverse flag. It offers comparisons by key, by
 * suit and rank, by colour and by rank order, plus a comma-separated string form for saving and
 * loading.
 */
package com.game.good.scopone;

import java.io.Serializable;

public class Card implements Serializable, Cloneable{
	public final static int JOKER = -1;
	public final static int SUIT_NONE = 0;
	public final static int SUIT_SPADE = 1;
	public final static int SUIT_HEART = 2;
	public final static int SUIT_DIAMOND = 3;
	public final static int SUIT_CLUB = 4;

	private static final long serialVersionUID = 1L;
	/**
	 * key tells apart physical cards that share a suit and rank; equalKey compares only this.
	 */
	int key; //カードごとに唯一無比のIDを割り当てる
	int suit;
	int rank;
	/**
	 * reverse is kept through copy and the data string but is ignored by every comparison.
	 */
	boolean reverse;


    @Override
    public Card clone() {
        try {
            // A shallow clone is a full copy because every field is a primitive.
            return (Card)super.clone();

        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

	public void setKey(int key){
		this.key = key;
	}

	public void setSuit(int suit){
		this.suit = suit;
	}

	public void setRank(int rank){
		this.rank = rank;
	}

	public void setReverse(boolean rev){
		this.reverse = rev;
	}

	public int getKey(){
		return key;
	}

	public int getSuit(){
		return this.suit;
	}

	public int getRank(){
		return this.rank;
	}

	public boolean getReverse(){
		return reverse;
	}

	//ジョーカーにする
	public void setJoker(){
		// A joker is marked by setting both suit and rank to JOKER (-1); isJoker needs both.
		suit = JOKER;
		rank = JOKER;
	}

	public boolean isJoker(){
		if(suit == JOKER && rank == JOKER){
			return true;
		}else{
			return false;
		}
	}

	public void copy(Card card){
		key = card.getKey();
		suit = card.getSuit();
		rank = card.getRank();
		reverse = card.getReverse();
	}

	//キーの比較
    public boolean equalKey(Card card){
		if(card.getKey() == this.getKey()){
			return true;
		}else{
			return false;
		}
    }

	//スートとランクの比較
	public boolean equalValue(Card card){
		if(card.getSuit() == this.getSuit()
			&& card.getRank() == this.getRank()){
			return true;
		}else{
			return false;
		}
	}

	public boolean equalSuitAndRank(int suit, int rank){
		if(suit == this.suit && rank == this.rank){
			return true;
		}else{
			return false;
		}
	}

	//同じスーツか
	public boolean isSameSuit(Card card){
		if(card.getSuit() == this.getSuit()){
			return true;
		}else{
			return false;
		}
	}

	//同じ色か
	public boolean isSameColor(Card card){
		if(!this.isAltColor(card)) return true;
		else return false;
	}

	//人物札か
	public boolean isFaceCard(){
		if(rank == 11 || rank == 12 || rank == 13) return true;
		else return false;
	}

	//黒か赤か
	public boolean isAltColor(Card card){
		//JokerとJokerは異色とみなさない
		if(card.getRank() == JOKER && this.getRank() == JOKER){
			return false;
		}

		// Spades and clubs form one colour and every other suit the other. A SUIT_NONE card
		// therefore differs in colour from spades and clubs, and two jokers never do.
		if(card.getSuit() == SUIT_SPADE || card.getSuit() == SUIT_CLUB){
			if(this.getSuit() == SUIT_HEART || this.getSuit() == SUIT_DIAMOND){
				return true;
			}
		}else{
			if(this.getSuit() == SUIT_SPADE || this.getSuit() == SUIT_CLUB){
				return true;
			}
		}
		return false;
	}

	//同じ数字かチェック
	public boolean isSameRank(Card card){
		if(card.getRank() == this.getRank()){
			return true;
		}else{
			return false;
		}
	}

	//次の数字かチェック
	public boolean isNextRank(Card card){
		// True when this card is exactly one rank above the argument, for example 8 on 7.
		if(card.getRank() + 1 == this.getRank()){
			return true;
		}else{
			return false;
		}
	}

	//カード記号一覧取得
	public static int[] getAllSuitList(){
		int[] list = new int[4];
		list[0] = SUIT_SPADE;
		list[1] = SUIT_HEART;
		list[2] = SUIT_DIAMOND;
		list[3] = SUIT_CLUB;
		return list;
	}

	//カードデータ取得
	public String getDataString(){
		// Format is key,suit,rank,rev with rev 1 or 0; for example key 5, suit 3, rank 7, reversed
		// gives "5,3,7,1".
		int rev = reverse ? 1 : 0;
		return  key + "," + suit + "," + rank + "," + rev;
	}

	//カードデータ設定
	public void setDataString(String data) throws NumberFormatException{
		// Needs at least four numeric fields: non-numbers throw NumberFormatException and fewer
		// fields throw ArrayIndexOutOfBoundsException. Any flag other than 1 reads as not
		// reversed.
		String[] dataArray = data.split(",");
		key = Integer.parseInt(dataArray[0]);
		suit = Integer.parseInt(dataArray[1]);
		rank = Integer.parseInt(dataArray[2]);

		if(Integer.parseInt(dataArray[3]) == 1) reverse = true;
		else reverse = false;
	}

    //反転ありでカードデータ設定
	public void setDataStringWithReverse(String data, boolean reverse) throws NumberFormatException{
		this.setDataString(data);
		this.reverse = reverse;
	}

}
