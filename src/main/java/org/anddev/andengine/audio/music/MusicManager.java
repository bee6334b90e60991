/*
 * Adds whole-set pause, resume and mute to the base audio manager. pause records the list
 * positions of music that was playing and pauses those tracks, and resume restarts exactly those.
 * mute(true) also pauses; mute(false) only clears the flag, so remembered tracks restart on the
 * next resume call.
 */
package org.anddev.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager<Music> {
	protected static final int DEFAULT_PLAYING_MUSIC_CAPACITY = 2;
	
	protected List<Integer> mLastPlayingMusicIDs = new ArrayList<Integer>(DEFAULT_PLAYING_MUSIC_CAPACITY);
	protected boolean mIsMuted = false;

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public boolean isMuted(){
		return mIsMuted;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void pause(){
		// Clearing first means only tracks playing at this call are remembered.
		mLastPlayingMusicIDs.clear();
		Music music;
		for(int i=0; i < this.mAudioEntities.size(); i++) {	
			music = this.mAudioEntities.get(i);
			if(music.isPlaying()) {
				music.pause();
				
				mLastPlayingMusicIDs.add(i);
			}			
		}
	}
	
	public void resume(){
		// While muted the method returns before clearing, so the remembered positions survive
		// until an unmuted resume.
		if(mIsMuted)
			return;
		Music music;
		for (Integer index : mLastPlayingMusicIDs) {
			music = this.mAudioEntities.get(index);
			music.resume();
		}
		
		mLastPlayingMusicIDs.clear();
	}
	
	public void mute(boolean value){
		mIsMuted = value;
		if(mIsMuted) pause();
	}

}
