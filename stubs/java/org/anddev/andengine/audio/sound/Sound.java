// Stand-in for AndEngine (GLES1) Sound: play() does nothing; there is no sound device.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioManager;

public class Sound implements BaseAudioManager.IAudioEntity {
	Sound() {
	}

	public void play() {
	}

	@Override
	public void release() {
	}
}
