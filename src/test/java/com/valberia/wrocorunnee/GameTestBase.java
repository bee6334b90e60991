package com.valberia.wrocorunnee;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.updateserver.UpdateServer;

/** Launches GameApp as the program starts it and drives it with engine time and taps on the game view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<GameApp> mController;
	protected GameApp mApp;
	private UpdateServer mNoCatalogue;

	/** Each launch's update check asks this machine: a server with no catalogue, unless a test starts its own. */
	@Before
	public void pointUpdateCheckHere() throws IOException {
		// Port 0 picks a free port; the directory holds no catalogue.
		mNoCatalogue = UpdateServer.start(0, new File("target/no-catalogue"));
		System.setProperty("update.server.url", mNoCatalogue.getUpdateInfoUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty("update.server.url");
		mNoCatalogue.stop();
	}

	protected GameApp launch() {
		// setup runs create, start and resume, so the engine callbacks have run.
		mController = Robolectric.buildActivity(GameApp.class).setup();
		mApp = mController.get();
		// Two seconds of looper time get past the splash.
		advance(2);
		return mApp;
	}

	protected static void advance(double seconds) {
		// Truncates to whole milliseconds, e.g. 0.0005 s advances nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Plays on until a condition holds that a background thread (network) brings about. */
	protected static void waitFor(BooleanSupplier condition) {
		// A 20 s limit in real time, not looper time; each round adds 0.1 s of looper time and 20
		// ms of real time.
		final long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			advance(0.1);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void touch(int action, float x, float y) {
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Sent to the game view; the camera spans the screen in pixels, so x and y serve as scene
		// points while the view fills the screen.
		mApp.findViewById(R.id.game_view).dispatchTouchEvent(event);
		// The event is recycled once dispatched and must not be used after this.
		event.recycle();
	}

	/** Touches down and up at a scene point, then lets the 0.3 s button fade and its handler run. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		advance(0.5);
	}

	protected void tap(Shape shape) {
		// The middle from the unscaled size and the top-left position; a scaled or rotated shape
		// may be missed.
		tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
	}

	protected void back() {
		// Calls onKeyDown directly, so only the activity's own Back handling runs.
		mApp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		advance(0.5);
	}

	protected Intent nextIntent() {
		// Each call takes the intent off the queue; null when none is left.
		return shadowOf(mApp).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		// Walks up the class chain, since the field may be declared in a superclass.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The cast is unchecked; a wrong type fails only where the caller uses the value.
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
