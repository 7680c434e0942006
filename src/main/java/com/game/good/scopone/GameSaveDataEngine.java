/*
 * Serializable copy of the game engine's state: the card layout, play flag and state, checkpoint,
 * dealer, turn, the score arrays and the last player to capture. saveData and loadData move the
 * same fields in opposite directions, so a field added to one must be added to the other. The
 * arrays and layout are shared by reference, not duplicated.
 */
package com.game.good.scopone;

import java.io.Serializable;

class GameSaveDataEngine implements Serializable {
	private static final long serialVersionUID = 1L;

	CardLayout layout;
	boolean playing;
	int state;
	int checkpoint, dealer, turn;
	int[] totalScore, carte, denari, settebello, primiera, scopa, rebello, napola;
    int lastCapturePlayer;

	public void saveData(GameEngine engine) {
		layout = engine.layout;
		playing = engine.playing;
		state = engine.state;
		checkpoint = engine.checkpoint;
		dealer = engine.dealer;
		turn = engine.turn;
		totalScore = engine.totalScore;
		carte = engine.carte;
		denari = engine.denari;
		settebello = engine.settebello;
		primiera = engine.primiera;
		scopa = engine.scopa;
		rebello = engine.rebello;
		napola = engine.napola;
        lastCapturePlayer = engine.lastCapturePlayer;
	}

	public void loadData(GameEngine engine) {
		engine.layout = layout;
		engine.playing = playing;
		engine.state = state;
		engine.checkpoint = checkpoint;
		engine.dealer = dealer;
		engine.turn = turn;
		engine.totalScore = totalScore;
		engine.carte = carte;
		engine.denari = denari;
		engine.settebello = settebello;
		engine.primiera = primiera;
		engine.scopa = scopa;
		engine.rebello = rebello;
		engine.napola = napola;
        engine.lastCapturePlayer = lastCapturePlayer;
	}

}
