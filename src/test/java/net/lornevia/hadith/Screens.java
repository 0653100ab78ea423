/*
 * Drives app screens under Robolectric as the host would. freshApp resets shared state and sends
 * AsyncTask work to an inline executor. start runs an activity through its full setup and drains
 * the main looper. follow checks and launches the intent the previous screen started. The helpers
 * that read or click idle the looper again, so assertions see settled views.
 */
package net.lornevia.hadith;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests do in the host's place: start screens as the app starts them, run their
 * background tasks, and read what they show.
 */
final class Screens {

	/**
	 * Each test begins as the app does in a new process, pages without diacritics; background
	 * tasks run at once, their results on the next idle of the main looper.
	 */
	static Context freshApp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// PageActivity.diacritic is static, so it outlives a test in the same process; resetting
		// it keeps one test's choice from leaking into the next.
		PageActivity.diacritic = false;
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist; idle
		// then delivers results of tasks started in those callbacks.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		return start(screen, new Intent().putExtras(extras));
	}

	/** Starts the screen that the activity asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed once;
		// a null or different target fails with the actual intent in the message.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
		return start(screen, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String shown(WebView view) {
		idle();
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void clickRow(ListView list, int position) {
		// Builds a fresh row view for the position and passes the position as the row id as well;
		// idle then runs whatever the click listener posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static Bundle extras(Object... pairs) {
		Bundle bundle = new Bundle();
		// Arguments alternate key, value. An odd count throws on the last key. Integer and Boolean
		// get typed puts, and any other value is cast to String. With no arguments the result is
		// an empty Bundle.
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof Integer)
				bundle.putInt((String) pairs[i], (Integer) value);
			else if (value instanceof Boolean)
				bundle.putBoolean((String) pairs[i], (Boolean) value);
			else
				bundle.putString((String) pairs[i], (String) value);
		}
		return bundle;
	}
}
