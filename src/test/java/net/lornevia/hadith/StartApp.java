/*
 * Drives the real launch under Robolectric: AsyncTask work runs inline, the main looper is
 * advanced so Splash hands off, and MainActivity is rebuilt from the intent Splash fired.
 */
package net.lornevia.hadith;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.time.Duration;

import net.lornevia.hadith.transferobject.CommonTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start, outside the default test run: the host's part only. It starts Splash, lets it
 * create the database and open MainActivity, and prints what the home screen holds.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// AsyncTask work now runs on the calling thread, so anything started during setup
		// completes before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Runs queued main-looper tasks, including ones posted with up to a one-second delay;
		// Splash starts the next screen only then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Robolectric only records started intents, so MainActivity is built here from the
		// recorded one.
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		System.out.println("Screen: " + home.getClass().getSimpleName());
		WebView intro = (WebView) home.findViewById(R.id.introWebView);
		System.out.println("Intro: " + shadowOf(intro).getLastLoadDataWithBaseURL().data);
		ListView books = (ListView) home.findViewById(R.id.left_drawer);
		for (int i = 0; i < books.getCount(); i++)
			System.out.println("Book: " + ((CommonTO) books.getItemAtPosition(i)).getName());
	}
}
