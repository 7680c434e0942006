/*
 * Serializable root of a full game save: engine and panel snapshots, the panel state, and
 * per-player AI level and brain snapshot arrays sized by brainNumber.
 */
package com.game.good.scopone;

import java.io.Serializable;

class GameSaveData implements Serializable {
	private static final long serialVersionUID = 1L;

	GameSaveDataEngine engine;
	GameSavePanel panel;

	int state;
	int[] aiLevel;
	GameSaveBrain[] brain;

	public GameSaveData(int brainNumber) {
		// init
		engine = new GameSaveDataEngine();
		panel = new GameSavePanel();
		aiLevel = new int[brainNumber];
		brain = new GameSaveBrain[brainNumber];
		// init brain data
		for (int i = 0; i < brainNumber; i++) {
			brain[i] = new GameSaveBrain();
		}
	}

}
