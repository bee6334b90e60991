/*
 * Runs the game as an AndEngine activity. onLoadEngine builds the camera and engine;
 * onLoadResources opens the stored settings, the coin box and the score database and loads the
 * splash scene, which onLoadScene builds and onLoadComplete attaches. Scenes reach the shared
 * objects through the static instance. onPause writes the running totals and the sound and music
 * toggles, loadSoundAndMusicStatus reads the toggles back, and onDestroy closes the two databases.
 */
package com.valberia.wrocorunnee;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.valberia.appext.activity.BaseGameApp;
import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.appext.ui.AdStaticPresenter;
import com.valberia.wrocorunnee.gamescene.SplashLogoScene;
import com.valberia.wrocorunnee.utils.Preference;
import com.valberia.wrocorunnee.utils.ResLib;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * The game's activity: builds the engine and the splash scene, and owns the coin box, the score
 * database, the ad presenter and the stored settings that the scenes reach through instance.
 */
public class GameApp extends BaseGameApp {
	/**
	 * Set by the constructor, so it points to the most recently created GameApp.
	 */
	public static GameApp instance;

	/**
	 * One name serves both Preference and the sound and music flags, so they share one preferences
	 * file.
	 */
	private static final String PREFERENCE_KEY = "wrocorunnee.preference";
	private static final String PREFERENCE_SOUND_ON = "SoundOn";
	private static final String PREFERENCE_MUSIC_ON = "MusicOn";
	private static final String AD_PUBLISHER_ID = "wrocorunnee";

	private CoinBox mCoinBox;
	private LocalScoreHelper mLocalScoreHelper;
	private AdStaticPresenter mAdPresenter;
	private SplashLogoScene mSplashLogoScene;
	/**
	 * Volatile so that a read from another thread sees the write made in initOpenFeint.
	 */
	private volatile boolean mIsOpenFeintInitialized = false;
	/**
	 * Elapsed-realtime start of this run; onPause and getAppTotalRunningTime subtract it from the
	 * current clock.
	 */
	private long mSessionStartNanos;

	public GameApp() {
		instance = this;
	}

	@Override
	public Engine onLoadEngine() {
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The camera spans the display in pixels, so scene coordinates match screen pixels one to
		// one.
		final Camera camera = new Camera(0, 0, metrics.widthPixels, metrics.heightPixels);
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, camera)
				.setNeedsMusic(true).setNeedsSound(true));
	}

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		setContentView(R.layout.main);
		((RenderSurfaceView) findViewById(R.id.game_view)).setRenderer(mEngine);
		final Camera camera = mEngine.getCamera();
		// Reads the camera from mEngine, so the engine must already exist when the content view is
		// set.
		mAdPresenter = new AdStaticPresenter(AD_PUBLISHER_ID, this, R.id.ad_layout_top, R.id.ad_layout_bottom,
				(int) camera.getWidth(), (int) camera.getHeight(), AdStaticPresenter.SCREEN_LANDSCAPE);
	}

	@Override
	public void onLoadResources() {
		Preference.initPreferences(this, PREFERENCE_KEY);
		mSessionStartNanos = SystemClock.elapsedRealtimeNanos();
		mCoinBox = new CoinBox(this, null);
		mCoinBox.load();
		mLocalScoreHelper = new LocalScoreHelper(this);
		// Only the splash scene's resources load here; its scene is built in onLoadScene and
		// attached in onLoadComplete, in that order.
		mSplashLogoScene = new SplashLogoScene(null, this, mEngine);
		mSplashLogoScene.loadResources();
	}

	@Override
	public Scene onLoadScene() {
		mSplashLogoScene.loadScene();
		return mSplashLogoScene.getScene();
	}

	@Override
	public void onLoadComplete() {
		mSplashLogoScene.attachToEngine();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause that comes before onLoadResources has built the splash scene saves nothing.
		if (mSplashLogoScene == null) {
			return;
		}
		Preference.saveTotalRunningTime(SystemClock.elapsedRealtimeNanos() - mSessionStartNanos);
		Preference.saveFruitsEatenNum();
		Preference.saveTotalRunningDistance();
		// The toggles are written only once ResLib has loaded, otherwise the stored ones stay;
		// commit writes them synchronously.
		if (ResLib.instance.isLoaded()) {
			getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE).edit()
					.putBoolean(PREFERENCE_SOUND_ON, ResLib.instance.isSoundOn())
					.putBoolean(PREFERENCE_MUSIC_ON, ResLib.instance.isMusicOn()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		mAdPresenter.shutdown();
		// The databases are closed only if onLoadResources got as far as creating the coin box.
		if (mCoinBox != null) {
			mCoinBox.closeDatabase();
			mLocalScoreHelper.closeDatabase();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The splash scene gets first say on every key, and a key it handles goes no further.
		if (mSplashLogoScene != null && mSplashLogoScene.onKeyDown(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage(R.string.on_exit)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
			// Consuming Back keeps the activity open until OK is pressed; Cancel only closes the
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Brings ResLib's toggles, which load switched on, in line with the stored ones. */
	public void loadSoundAndMusicStatus() {
		final SharedPreferences preferences = getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE);
		// A missing flag reads as true, so on a first run both stay on; as the toggles flip the
		// current state, this must run once per load, while ResLib's toggles are still on.
		if (!preferences.getBoolean(PREFERENCE_SOUND_ON, true)) {
			ResLib.instance.toggleSound();
		}
		if (!preferences.getBoolean(PREFERENCE_MUSIC_ON, true)) {
			ResLib.instance.toggleMusic();
		}
	}

	public CoinBox getCoinBox() {
		return mCoinBox;
	}

	public AdStaticPresenter getAdPresenter() {
		return mAdPresenter;
	}

	public LocalScoreHelper getLocalScoreHelper() {
		return mLocalScoreHelper;
	}

	public boolean isOpenFeintInitialized() {
		return mIsOpenFeintInitialized;
	}

	public void initOpenFeint() {
		// Once the flag is set, later calls return without initializing again.
		if (!mIsOpenFeintInitialized) {
			OpenFeint.initialize(this, new OpenFeintSettings(getString(R.string.app_name), "", "", ""),
					new OpenFeintDelegate() {});
			mIsOpenFeintInitialized = true;
		}
	}

	/**
	 * The duration is in milliseconds, and the platform requires the VIBRATE permission for this
	 * call.
	 */
	public void vibrate(final long milliseconds) {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	/** Seconds the game has run in all: the stored total plus this run. */
	public int getAppTotalRunningTime() {
		// Integer division drops the fraction: a stored 120 and 90.7 s of this run give 210.
		return Preference.getTotalRunningTime()
				+ (int) ((SystemClock.elapsedRealtimeNanos() - mSessionStartNanos) / 1000000000L);
	}
}
