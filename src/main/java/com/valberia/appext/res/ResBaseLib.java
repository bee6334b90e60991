/*
 * Acts as an abstract registry of music, sounds and bitmap fonts keyed by integer ids. During
 * load(), the subclass hooks call loadMusic, loadSound and loadFont to queue definitions, and
 * load() then builds Music, Sound and TexFont objects into SparseArrays. Fonts are cut from tiled
 * regions of a TexBaseLib, so loading waits until that library is loaded. Playback methods look
 * objects up by id, ignore unknown ids and respect separate music and sound on/off flags.
 */
package com.valberia.appext.res;

import android.content.Context;
import android.util.SparseArray;

import com.valberia.appext.activity.BaseGameApp;
import com.valberia.appext.font.TexFont;
import com.valberia.appext.tex.SharedTiledTextureRegion;
import com.valberia.appext.tex.TexBaseLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.util.Debug;

public abstract class ResBaseLib
{
	// ===========================================================
	// Fields
	// ===========================================================
	private boolean mIsLoaded = false;
	/**
	 * Assigned only in load(), so toggleMusic needs a prior load call.
	 */
	private MusicManager mMusicManager = null;
	private boolean mIsMusicOn = true;
	private boolean mIsSoundOn = true;
	
	/**
	 * A repeated id replaces the earlier entry, because SparseArray.put overwrites.
	 */
	private final SparseArray<Music> mMusicLib = new SparseArray<Music>();
	private final SparseArray<Sound> mSoundLib = new SparseArray<Sound>();
	private final SparseArray<TexFont> mFontLib = new SparseArray<TexFont>();

	/**
	 * Filled by the hooks during load() and cleared after every attempt, so these lists are only
	 * non-empty while load() runs.
	 */
	private final List<MusicDef> mMusicDefs = new ArrayList<MusicDef>();
	private final List<SoundDef> mSoundDefs = new ArrayList<SoundDef>();
	private final List<FontDef> mFontDefs = new ArrayList<FontDef>();	

	// ===========================================================
	// Constructors
	// ===========================================================
	protected ResBaseLib()
	{
		
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public boolean isLoaded()
	{
		return mIsLoaded;
	}

	public final boolean isMusicOn()
	{
		return mIsMusicOn;
	}

	public final boolean isSoundOn()
	{
		return mIsSoundOn;
	}

	public final TexFont getFont(int fontID)
	{
		// Null for an unknown id or before any load.
		return mFontLib.get(fontID);
	}
	
	protected final void loadMusic(int id, String musicFileName, boolean isRepeat)
	{
		// Only queues the definition; nothing is read until load() walks the list, so this belongs
		// inside onLoadMusic.
		final MusicDef def = new MusicDef(id, musicFileName, isRepeat);
		mMusicDefs.add(def);
	}
	
	protected final void loadSound(int id, String soundFileName) 
	{
		final SoundDef def = new SoundDef(id, soundFileName);
		mSoundDefs.add(def);
	}

	protected final void loadFont(ResBaseLib.FontDef fontDef)
	{
		mFontDefs.add(fontDef);
	}


	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	// implemented by subclass to add resources to load
	protected abstract void onLoadMusic();
	protected abstract void onLoadSound();	
	protected abstract void onLoadFonts();
	
	// ===========================================================
	// Methods
	// ===========================================================
	public final boolean load(Context context, Engine engine, TexBaseLib texlib, String assetsMusicFolder)
	{
		// Returns before touching any state, so a call made too early changes nothing.
		if(!texlib.isLoaded())
		{
			return false;
		}

		mMusicManager = engine.getMusicManager();
		
		// A reload empties the earlier objects and resets both flags to on.
		if(mIsLoaded)
		{
			mMusicLib.clear();
			mSoundLib.clear();
			mFontLib.clear();
			
			mMusicDefs.clear();
			mSoundDefs.clear();
			mFontDefs.clear();

			mIsMusicOn = true;
			mIsSoundOn = true;
		}
		
		onLoadMusic();
		onLoadSound();
		onLoadFonts();
		
		try
		{
			// Music and sounds are both read from the same asset folder.
			MusicFactory.setAssetBasePath(assetsMusicFolder);
			
			for(int i=0; i<mMusicDefs.size(); i++)
			{
				MusicDef mdef = mMusicDefs.get(i);
				Music m = MusicFactory.createMusicFromAsset(mMusicManager, context, mdef.path);
				m.setLooping(mdef.isLoop);
				mMusicLib.put(mdef.id, m);
			}
				
			SoundFactory.setAssetBasePath(assetsMusicFolder);

			for(int i=0; i<mSoundDefs.size(); i++)
			{
				SoundDef sdef = mSoundDefs.get(i);
				Sound s = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, sdef.path);
				mSoundLib.put(sdef.id, s);
			}
				
			for(int i=0; i<mFontDefs.size(); i++)
			{
				FontDef fdef = mFontDefs.get(i);

				// The region for texID must be a SharedTiledTextureRegion, or the cast throws
				// ClassCastException out of load(), which catches only IOException.
				SharedTiledTextureRegion fontTex = (SharedTiledTextureRegion)texlib.getTiledTextureRegion(fdef.texID);
				// The margin is scaled by tile width: a 32-pixel tile with factor 0.1 gives 3.2.
				TexFont font = new TexFont(fontTex, fdef.charSet, fontTex.getTileWidth() * fdef.marginFactor);

				for(int j=0; j<fdef.shrinkDefs.size(); j++)
				{
					ShrinkDef shrinkDef = fdef.shrinkDefs.get(j);
					// The left and right trims use the same scaling: a 32-pixel tile with factors
					// 0.25 and 0.125 trims 8 and 4.
					font.shrinkChar(shrinkDef.shrinkChar, fontTex.getTileWidth() * shrinkDef.shrinkLeftFactor, fontTex.getTileWidth() * shrinkDef.shrinkRightFactor);
				}
				
				mFontLib.put(fdef.id, font);
			}
		} 
		catch (IOException e)
		{
			// Items built before the failure stay in the libraries and mIsLoaded keeps its
			// previous value; the definitions are cleared so a retry builds each one once.
			Debug.e("Failed to load resouces:", e);
			mMusicDefs.clear();
			mSoundDefs.clear();
			mFontDefs.clear();
			return false;
		}
		
		// Clearing the definitions lets the next load() rerun the hooks without queuing
		// duplicates.
		mMusicDefs.clear();
		mSoundDefs.clear();
		mFontDefs.clear();
		mIsLoaded = true;
		
		return true;
	}

	public void unloadResource(Engine engine)
	{
		try
		{
			// Releases everything held by the engine's managers, leaves mIsLoaded and the id maps
			// as they are, and swallows any exception.
			engine.getMusicManager().releaseAll();
			engine.getSoundManager().releaseAll();
		}
		catch(Exception ex)
		{
		}		
	}
	
	public void playMusic(int musicID)
	{
		if (mIsMusicOn)
		{
			final Music m = mMusicLib.get(musicID);
			if (m != null)
			{
				// Rewinding makes each call restart the track from the beginning.
				m.seekTo(0);
				m.play();
			}
		}
	}
	
	public void pauseMusic(int musicID)
	{
		// Not gated by the music flag, so pausing still works while music is off.
		final Music m = mMusicLib.get(musicID);
		if (m != null)
		{
			m.pause();
		}
	}
	
	public void continueMusic(int musicID)
	{
		if (mIsMusicOn)
		{
			final Music m = mMusicLib.get(musicID);
			if (m != null)
			{
				m.resume();
			}
		}
	}

	public void playSound(int soundID)
	{
		if(mIsSoundOn)
		{
			final Sound sound = mSoundLib.get(soundID);
			if(sound != null)
			{
				// Playback is posted to the UI thread, so it happens after this method returns;
				// BaseGameApp.instance must be set.
				BaseGameApp.instance.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						sound.play();
					}});
			}
		}
	}
	
	public final void toggleMusic()
	{
		if (mIsMusicOn)
		{
			// Muting through the manager silences tracks without pausing them; turning music back
			// on also calls the manager's resume.
			mMusicManager.mute(true);
			mIsMusicOn = false;
		}
		else
		{
			mMusicManager.mute(false);
			mMusicManager.resume();
			mIsMusicOn = true;
		}
	}
	
	public final void toggleSound()
	{
		// Only gates later playSound calls; it does not stop sounds already playing.
		mIsSoundOn = !mIsSoundOn;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	public static class ShrinkDef
	{
		public final char shrinkChar;
		/**
		 * Both factors are fractions of the font's tile width, applied in load().
		 */
		public final float shrinkLeftFactor;
		public final float shrinkRightFactor;
		
		public ShrinkDef(char shrinkChar, float shrinkLeftFactor, float shrinkRightFactor)
		{
			this.shrinkChar = shrinkChar;
			this.shrinkLeftFactor = shrinkLeftFactor;
			this.shrinkRightFactor = shrinkRightFactor;
		}
	}

	public static class FontDef
	{
		public final int id;
		public final int texID;
		public final String charSet;
		public final float marginFactor;
		/**
		 * The reference is final but the list is not, so callers add ShrinkDefs before calling
		 * loadFont; load() reads them in order.
		 */
		public final List<ShrinkDef> shrinkDefs = new ArrayList<ShrinkDef>();
		
		public FontDef(int id, int texID, String charSet, float marginFactor)
		{
			this.id = id;
			this.texID = texID;
			this.charSet = charSet;
			this.marginFactor = marginFactor;
		}
	}

	protected static class MusicDef
	{
		public final int id;
		public final String path;
		public final boolean isLoop;

		public MusicDef(int id, String musicFileName, boolean isRepeat)
		{
			this.id = id;
			this.path = musicFileName;
			this.isLoop = isRepeat;
		}
	}

	protected static class SoundDef
	{
		public final int id;
		public final String path;
		
		public SoundDef(int id, String soundFileName)
		{
			this.id = id;
			this.path = soundFileName;
		}
	}
}
