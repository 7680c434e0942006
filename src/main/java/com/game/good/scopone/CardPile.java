/*
 * Keeps an ordered list of cards used as a stack, with the last element as the top: push appends,
 * pop takes from the end, and the index-based calls take or remove everything from a position up
 * to the top. Piles can be deep-copied, compared card by card, and turned to and from a
 * colon-separated string built from each card's own data string.
 */
package com.game.good.scopone;

import java.io.Serializable;
import java.util.ArrayList;

public class CardPile implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;
    ArrayList<Card> data = new ArrayList<Card>();
    /**
     * Deep copy: each card is cloned into a fresh list, so changes to the copy's cards do not
     * reach this pile. Returns null if cloning is refused.
     */
    public CardPile clone()
    {
    	try 
    	{
    		CardPile ret = (CardPile) super.clone();
    		ret.data = new ArrayList<Card>();
    		for (int i = 0; i < data.size(); i++) 
    			ret.data.add(data.get(i).clone());
    		return ret;
    	} 
    	catch (CloneNotSupportedException e) 
    	{
    		return null;
    	}    	
    }
    public Card getTopCard()
    {
    	if (data.size() == 0)
    		return null;
    	return data.get(data.size() - 1);
    }
    public Card getBottomCard()
    {
    	if (data.size() == 0)
    		return null;
    	return data.get(0);
    }    
    public Card[] getCardList()
    {
    	return data.toArray(new Card[0]);
    }
    /**
     * Returns the cards from index to the top in bottom-to-top order; an index at or past the size
     * gives an empty array.
     */
    public Card[] getCardListByIndex(int index)
    {
    	ArrayList<Card> cardList = new ArrayList<Card>();
    	for (int i = index; i < data.size(); i++) 
    		cardList.add(data.get(i));		
    	return cardList.toArray(new Card[0]);
    }    
    public Card popCard()
    {
    	if (data.size() == 0)
    		return null;
    	Card ret = data.get(data.size() - 1);
    	data.remove(data.size() - 1);
    	return ret;
    }
    public Card[] popCardList()
    {
    	Card[] ret = data.toArray(new Card[0]);
    	data.clear();
    	return ret;
    }
    /**
     * Removes from the top down so lower indexes stay valid while removing; e.g. with size 5 and
     * index 3, cards 3 and 4 are returned and removed.
     */
    public Card[] popCardListByIndex(int index)
    {
    	Card[] ret = getCardListByIndex(index);
    	for (int i = data.size() - 1; i >= index; i--)
    		data.remove(i);
    	return ret;
    }       
    public void pushCard(Card card)
    {
    	data.add(card);
    }
    public void pushCardList(Card[] cardList)
    {
    	for (int i = 0; i < cardList.length; i++)
    		data.add(cardList[i]);
    }    
    public void removeCard(int index)
    {
    	data.remove(index);
    }    
    public int size() {return data.size();}
    public void clear() {data.clear();}
    
    /**
     * Appends copies of the other pile's cards after any cards already here; it does not clear
     * this pile first.
     */
    public void copy(CardPile pile)
    {
    	Card[] cardList = pile.getCardList();
    	for (int i = 0; i < cardList.length; i++)
    	{
    		Card card = new Card();
    		card.copy(cardList[i]);
    		pushCard(card);
    	}
    	
    }
    
    /**
     * Equal only with the same size and every position matching by equalKey, so order counts.
     */
    public boolean equal(CardPile pile)
    {
    	if (pile.size() != size())
    		return false;
    	Card[] cardList1 = pile.getCardList();
    	Card[] cardList2 = getCardList();
    	for (int i = 0; i < cardList1.length; i++)
    		if (!cardList1[i].equalKey(cardList2[i]))
    			return false;
    	return true;
    }
    
	public String getDataString()
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < data.size(); i++)
		{
			Card v = data.get(i);
			text.append(v.getDataString());
			if (i != data.size() - 1)
				text.append(":");
		}
		return text.toString();
	}
	/**
	 * Replaces the contents; blank or whitespace-only text yields an empty pile, the inverse of
	 * the empty string getDataString gives for an empty pile.
	 */
	public void setDataString(String text) throws NumberFormatException
	{
		data = new ArrayList<Card>();
		if (text.trim().equals(""))
			return;
		String[] values = text.split(":");
		for (int i = 0; i < values.length; i++)
		{
			Card card = new Card();
			card.setDataString(values[i]);
			data.add(card);
		}
	}    
}
