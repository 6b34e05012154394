/*
 * Loads one click sound and one looping music track on first use, and plays each only while the
 * player's sound or music setting allows it.
 */
package com.drarato.roulette.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.drarato.roulette.DataStore;

/**
 * The button click and the looping lobby music, each heard only while its setting is on.
 */
public class CasinoSound {
	private static CasinoSound instance;
	private final Sound button;
	private final Music casino;

	private CasinoSound() {
		button = Gdx.audio.newSound(Gdx.files.internal("sounds/button.wav"));
		casino = Gdx.audio.newMusic(Gdx.files.internal("sounds/casino.wav"));
		casino.setLooping(true);
	}

	public static CasinoSound getInstance() {
		if (instance == null)
			instance = new CasinoSound();
		return instance;
	}

	public void playButtonSound() {
		if (DataStore.getInstance().isSound())
			button.play();
	}

	public void playCasino() {
		// The isPlaying check makes repeated calls harmless: a track that is already running is
		// left where it is instead of restarting.
		if (DataStore.getInstance().isMusic() && !casino.isPlaying())
			casino.play();
	}

	public void stopCasino() {
		casino.stop();
	}
}
