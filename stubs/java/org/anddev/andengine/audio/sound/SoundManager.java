// Stand-in for AndEngine (GLES1) SoundManager: holds the sounds made by SoundFactory.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
}
