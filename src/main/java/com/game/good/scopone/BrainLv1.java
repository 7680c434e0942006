/*
 * Chooses a move for the seat given to initDeal by asking the engine for that hand, the table and
 * the possible capture combinations. search tries, in order, a capture whose size equals the table
 * size, then a capture holding a point card, then a random capture, and finally a random discard.
 * Each step clears the result first, and the first success leaves its card and combination for the
 * getters. When getNetScopaDassi is on, an engine-approved ace may replace the pick and take the
 * whole table. memoryTable and memoryPlay do nothing.
 */
package com.game.good.scopone;

import java.util.ArrayList;
import java.util.Random;

public class BrainLv1 implements Brain {

    Main main;

    /**
     * Seat passed to getHandByPlayer; initDeal must set it before search.
     */
    int direction;

    /**
     * Result of the latest search: the card is null when nothing was chosen, and the combination
     * is null for a discard.
     */
    Card searchedCard;
    Card[] searchedComb;

    public BrainLv1(Main main) {
        this.main = main;
    }

    public void initDeal(int direction) {
        this.direction = direction;
    }

    public Card getSearchedCard() {
        return searchedCard;
    }
    public Card[] getSearchedCombination() {
        return searchedComb;
    }

    void initSearchedResult() {
        searchedCard = null;
        searchedComb = null;
    }
    void setSearchedResult(Card card, Card[] combination) {
        searchedCard = card;
        searchedComb = combination;
    }

    public void search() {

        if (searchPlayCardSweep()) {
            return;
        }
        if (searchPlayCardPoint()) {
            return;
        }

        Card[] checkHand = getCheckHand();

        if (searchPlayCard(checkHand)) {
            // The replacement ace is paired with every current table card as its capture.
            if (main.settings.getNetScopaDassi()) {
                Card dassi = checkScopaDassi(checkHand, searchedCard, searchedComb);
                if (dassi != null) {
                    setSearchedResult(dassi, main.engine.getTableCard());
                }
            }
            return;
        }

        // No capture exists, so a random card is discarded with no combination.
        setSearchedResult(checkDiscard(checkHand), null);
        if (main.settings.getNetScopaDassi()) {
            Card dassi = checkScopaDassiDiscard(checkHand, searchedCard);
            if (dassi != null) {
                setSearchedResult(dassi, main.engine.getTableCard());
            }
        }
    }

    Card[] getCheckHand() {
        return main.engine.getHandByPlayer(direction);
    }

    /* 場のカードを全部取れるカードが存在？ */
    boolean searchPlayCardSweep() {

        // Keeps the first combination, in hand order and then combination order, whose card count
        // equals the table's; only the lengths are compared, and later matches are skipped once a
        // card is set.
        initSearchedResult();

        Card[] checkHand = main.engine.getHandByPlayer(direction);
        Card[] checkTable = main.engine.getTableCard();

        for (int i = 0; i < checkHand.length; i++) {
            if (checkHand[i] == null) {
                continue;
            }
            ArrayList<Card[]> combination = main.engine.searchCombination(checkHand[i]);
            for (int j = 0; j < combination.size(); j++) {
                Card[] comb = combination.get(j);
                if (checkTable.length != comb.length) {
                    continue;
                }
                if (searchedCard != null) {
                    continue;
                }
                // 場のカードを全部取れるカードが存在
                setSearchedResult(checkHand[i], comb);
            }
        }
        return (searchedCard != null);
    }

    /* 獲得するカードの点数が0よりおおきい？ */
    boolean searchPlayCardPoint() {

        // Point counts include the played card, so a point card capturing anything qualifies; the
        // first match wins. Example: a card accepted by checkSettebelloCard that takes two plain
        // cards scores 1 + 0 = 1.
        initSearchedResult();

        Card[] checkHand = main.engine.getHandByPlayer(direction);

        for (int i = 0; i < checkHand.length; i++) {
            if (checkHand[i] == null) {
                continue;
            }
            ArrayList<Card[]> combination = main.engine.searchCombination(checkHand[i]);
            for (int j = 0; j < combination.size(); j++) {
                Card[] comb = combination.get(j);
                // 獲得するカードの点が0以外
                if (getPoint(checkHand[i], comb) == 0) {
                    continue;
                }
                if (searchedCard != null) {
                    continue;
                }
                // 獲得するカードの点が0以外
                setSearchedResult(checkHand[i], comb);
            }
        }
        return (searchedCard != null);
    }

    /* 取れる組み合わせからランダムで選択 */
    boolean searchPlayCard(Card[] checkHand) {

        // Each card-combination pair gets one entry, so a card with more possible captures is
        // proportionally more likely to be picked; with no capture it returns false and leaves the
        // result null.
        initSearchedResult();

        ArrayList<Card> cardList = new ArrayList<Card>();
        ArrayList<Card[]> combinationList = new ArrayList<Card[]>();

        for (int i = 0; i < checkHand.length; i++) {
            if (checkHand[i] == null) {
                continue;
            }
            ArrayList<Card[]> combination = main.engine.searchCombination(checkHand[i]);
            for (int j = 0; j < combination.size(); j++) {
                Card[] comb = combination.get(j);
                cardList.add(checkHand[i]);
                combinationList.add(comb);
            }
        }

        if (cardList.size() == 0) {
            return false;
        }

        Random randNum = new Random();
        int getValue = randNum.nextInt(cardList.size());

        setSearchedResult(cardList.get(getValue), combinationList.get(getValue));

        return true;
    }

    int getPoint(Card card, Card[] combAry) {

        // Counts the point cards among the played card and its capture, one per card.
        return getPoint(card) + getPoint(combAry);
    }

    int getPoint(Card[] combAry) {

        int sum = 0;
        for (int i = 0; i < combAry.length; i++) {
            sum += getPoint(combAry[i]);
        }
        return sum;
    }

    int getPoint(Card card) {

        if (checkPointCard(card)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only cards the engine accepts through checkSettebelloCard, or checkRebelloCard when
     * getNetRebello is on, score.
     */
    boolean checkPointCard(Card card) {

        if (main.engine.checkSettebelloCard(card)) {
            return true;
        }
        if (main.settings.getNetRebello()) {
            if (main.engine.checkRebelloCard(card)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checkHand and comb are not consulted; returns the played card itself only when the engine
     * accepts it, otherwise null.
     */
    Card checkScopaDassi(Card[] checkHand, Card card, Card[] comb) {

        if (!main.engine.checkScopaDassiAce(card)) {
            return null;
        }

        return card;
    }

    /**
     * card is the chosen discard. An accepted ace is returned. An ace that is not accepted is
     * replaced by a random non-ace through setSearchedResult and null is returned, so the caller
     * keeps that swap. For a non-ace discard, the first accepted card in the hand is returned.
     */
    Card checkScopaDassiDiscard(Card[] checkHand, Card card) {

        if (card.getRank() == 1) {
            if (main.engine.checkScopaDassiAce(card)) {
                return card;
            }
            Card dassi = getScopaDassiCard(checkHand);
            if (dassi != null) {
                setSearchedResult(dassi, null);
            }
            return null;
        }

        for (int i = 0; i < checkHand.length; i++) {
            if (checkHand[i] == null) {
                continue;
            }
            if (main.engine.checkScopaDassiAce(checkHand[i])) {
                return checkHand[i];
            }
        }
        return null;
    }

    /**
     * Returns a random non-ace from the hand, or null when every remaining card is an ace.
     */
    Card getScopaDassiCard(Card[] checkHand) {

        ArrayList<Card> cardList = new ArrayList<Card>();

        for (int i = 0; i < checkHand.length; i++) {
            if (checkHand[i] == null) {
                continue;
            }
            if (checkHand[i].getRank() != 1) {
                cardList.add(checkHand[i]);
            }
        }

        if (cardList.size() == 0) {
            return null;
        }

        Random randNum = new Random();
        int getValue = randNum.nextInt(cardList.size());

        return cardList.get(getValue);
    }

    /**
     * Needs at least one non-null card: with none, Random.nextInt(0) throws
     * IllegalArgumentException.
     */
    Card checkDiscard(Card[] checkHand) {

        ArrayList<Card> cardList = new ArrayList<Card>();

        for (int i = 0; i < checkHand.length; i++) {
            if (checkHand[i] == null) {
                continue;
            }
            cardList.add(checkHand[i]);
        }

        Random randNum = new Random();
        int getValue = randNum.nextInt(cardList.size());

        return cardList.get(getValue);
    }

    /**
     * Does nothing at this level; no table or play history is kept.
     */
    public void memoryTable(Card[] tableCard) {
    }

    public void memoryPlay(int direction, Card searchedCard, Card[] searchedComb) {
    }
}
