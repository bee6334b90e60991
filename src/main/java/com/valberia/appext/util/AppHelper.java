package com.valberia.appext.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.valberia.appext.activity.BaseGameApp;

/**
 * Score text and the share / rate intents; callers run on the update thread, so the intents are
 * started on the UI thread.
 */
public class AppHelper {

	/**
	 * The score as plain decimal digits with no grouping, e.g. 1200 gives "1200" and -5 gives
	 * "-5".
	 */
	public static String translateScoreText(int score) {
		return String.valueOf(score);
	}

	public static void share(String subject, String text) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser takes the subject as its title; the text goes out unchanged in the wrapped
		// intent.
		startOnUiThread(Intent.createChooser(intent, subject));
	}

	public static void rate(String uri) {
		startOnUiThread(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	/**
	 * Both intents end here, so neither share nor rate throws when no app can handle the intent.
	 */
	private static void startOnUiThread(final Intent intent) {
		BaseGameApp.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BaseGameApp.instance.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no market app on this device
				}
			}
		});
	}
}
