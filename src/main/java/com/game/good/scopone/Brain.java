/*
 * Computer-player contract: search picks a move, read back through the two getters, while memory
 * hooks observe play.
 */
package com.game.good.scopone;

interface Brain {

    void initDeal(int direction);
    void search();
    Card getSearchedCard();
    Card[] getSearchedCombination();

    void memoryTable(Card[] tableCard);
    void memoryPlay(int direction, Card searchedCard, Card[] searchedComb);
}
