// Stand-in for AndEngine (GLES1) Engine: a fixed-rate update loop on the main looper, the update
// queue, touch routing to the current scene and the managers; nothing is drawn.
package org.anddev.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	private static final long UPDATE_INTERVAL_MS = 20;

	private final EngineOptions mEngineOptions;
	private final MusicManager mMusicManager;
	private final SoundManager mSoundManager;
	private final TextureManager mTextureManager = new TextureManager();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * Updates run on the main looper, the thread that delivers touches, so a step and a touch
	 * never overlap. The real Engine updates on its own thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdateStep = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - mLastUpdateMillis) / 1000f;
			mLastUpdateMillis = now;
			mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
			onUpdate(secondsElapsed);
		}
	};

	private Scene mScene;
	private boolean mRunning;
	private long mLastUpdateMillis;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mMusicManager = pEngineOptions.needsMusic() ? new MusicManager() : null;
		mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	/** May be called from any thread; the runnable runs at the start of a later update step. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastUpdateMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mUpdateStep, UPDATE_INTERVAL_MS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mUpdateStep);
	}

	/** One step: the queued runnables in order (those queued meanwhile wait for the next step), then the scene. */
	protected void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = mUpdateThreadRunnables.toArray(new Runnable[mUpdateThreadRunnables.size()]);
			mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Converts the view's pixels to camera coordinates and hands the touch to the current scene. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (mScene != null) {
			final Camera camera = getCamera();
			float x = pMotionEvent.getX();
			float y = pMotionEvent.getY();
			if (pView.getWidth() > 0 && pView.getHeight() > 0) {
				x = x * camera.getWidth() / pView.getWidth();
				y = y * camera.getHeight() / pView.getHeight();
			}
			mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(), camera.getMinX() + x, camera.getMinY() + y, pMotionEvent));
		}
		return true;
	}
}
