// Stand-in for AndEngine (GLES1) Music: the player state only; there is no sound device.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioManager;

public class Music implements BaseAudioManager.IAudioEntity {
	private boolean mPlaying = false;
	private boolean mLooping = false;
	private boolean mReleased = false;
	private int mPositionMilliseconds = 0;

	Music() {
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	/**
	 * Looping and seek position are only stored, never applied, while AndEngine passes both to its
	 * MediaPlayer.
	 */
	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public void seekTo(final int pMilliseconds) {
		this.mPositionMilliseconds = pMilliseconds;
	}

	public void play() {
		this.mPlaying = !this.mReleased;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.play();
	}

	@Override
	public void release() {
		this.mReleased = true;
		this.mPlaying = false;
	}
}
