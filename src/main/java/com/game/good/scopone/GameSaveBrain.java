/*
 * Serializable snapshot of an AI brain's search state, filled by saveData and written back by
 * loadData according to the brain's concrete class. BrainLv1 carries direction, the searched card
 * and the searched combination; BrainLv2 adds the waste piles and remaining cards; BrainLv3 adds
 * the safe value list. A brain of any other class is neither read nor written. Fields are
 * assigned, not cloned, so the snapshot shares its arrays and list with the brain it came from.
 */
package com.game.good.scopone;

import java.io.Serializable;
import java.util.ArrayList;

class GameSaveBrain implements Serializable {
	private static final long serialVersionUID = 1L;

	int direction;
	Card searchedCard;
	Card[] searchedComb;
	// brain 2 data
	CardPile[] waste;
	Card[] remainingCards;
	// brain 3 data
	ArrayList<Integer> safeValueList;

	public void saveData(Brain brain) {

		if( brain instanceof BrainLv1 ) {
			// cast
			BrainLv1 myBrain = (BrainLv1)brain;
			// copy
			this.direction = myBrain.direction;
			this.searchedCard = myBrain.searchedCard;
			this.searchedComb = myBrain.searchedComb;
        } else if( brain instanceof BrainLv2 ) {
			// cast
			BrainLv2 myBrain = (BrainLv2)brain;
			// copy
			this.direction = myBrain.direction;
			this.searchedCard = myBrain.searchedCard;
			this.searchedComb = myBrain.searchedComb;
			this.waste = myBrain.waste;
			this.remainingCards = myBrain.remainingCards;
        } else if( brain instanceof BrainLv3 ) {
			// cast
			BrainLv3 myBrain = (BrainLv3)brain;
			// copy
			this.direction = myBrain.direction;
			this.searchedCard = myBrain.searchedCard;
			this.searchedComb = myBrain.searchedComb;
			this.waste = myBrain.waste;
			this.remainingCards = myBrain.remainingCards;
			this.safeValueList = myBrain.safeValueList;
		}
    }

	/**
	 * Load into a brain of the level that was saved: fields a lower level lacks are dropped, and a
	 * higher level receives null for fields never filled.
	 */
	public void loadData(Brain brain) {

		if( brain instanceof BrainLv1 ) {
			// cast
			BrainLv1 myBrain = (BrainLv1)brain;
			// copy
			myBrain.direction = this.direction;
			myBrain.searchedCard = this.searchedCard;
			myBrain.searchedComb = this.searchedComb;
        } else if( brain instanceof BrainLv2 ) {
			// cast
			BrainLv2 myBrain = (BrainLv2)brain;
			// copy
			myBrain.direction = this.direction;
			myBrain.searchedCard = this.searchedCard;
			myBrain.searchedComb = this.searchedComb;
			myBrain.waste = this.waste;
			myBrain.remainingCards = this.remainingCards;
        } else if( brain instanceof BrainLv3 ) {
			// cast
			BrainLv3 myBrain = (BrainLv3)brain;
			// copy
			myBrain.direction = this.direction;
			myBrain.searchedCard = this.searchedCard;
			myBrain.searchedComb = this.searchedComb;
			myBrain.waste = this.waste;
			myBrain.remainingCards = this.remainingCards;
			myBrain.safeValueList = this.safeValueList;
		}
	}
}
