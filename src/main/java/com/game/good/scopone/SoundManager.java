package com.game.good.scopone;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Plays the card sound (1) and the deal sound (2) at the sound_volume setting, when sound is on.
 */
public class SoundManager {

	Main main;
	SoundPool pool;
	int[] soundId = new int[2];
	int[] streamId = new int[2];

	public SoundManager(Main main) {
		this.main = main;
		pool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).build()).build();
		soundId[0] = pool.load(main.context, R.raw.card, 1);
		soundId[1] = pool.load(main.context, R.raw.deal, 1);
	}

	void play(int id) {
		play(id, 0);
	}

	/**
	 * loop more plays after the first.
	 */
	void play(int id, int loop) {
		if (!main.settings.getSound()) {
			return;
		}
		float volume = main.settings.getSoundVolume() / 100f;
		streamId[id - 1] = pool.play(soundId[id - 1], volume, volume, 1, loop, 1f);
	}

	void pause() {
		pool.autoPause();
	}

	void resume() {
		pool.autoResume();
	}

	void stop() {
		for (int stream : streamId) {
			pool.stop(stream);
		}
	}
}
