/*
 * Launches Splash, waits out its timed hand-off and checks MainActivity's intro and drawer books,
 * then checks that running createDataBase again keeps a stored bookmark. setUp calls freshApp from
 * Screens before each test.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.time.Duration;

import net.lornevia.hadith.transferobject.CommonTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, and the database it creates. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		freshApp();
	}

	@Test
	public void splashCreatesTheDatabaseThenOpensTheHomeScreen() {
		Splash splash = start(Splash.class, new Intent());
		// Right after setup nothing has been started yet: the hand-off waits on the main looper's
		// clock.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		MainActivity home = follow(splash, MainActivity.class);

		String intro = shown((WebView) home.findViewById(R.id.introWebView));
		assertTrue(intro.contains(home.getString(R.string.intro)));
		ListView books = (ListView) home.findViewById(R.id.left_drawer);
		// Three books, checked by name at the first and last positions.
		assertEquals(3, books.getCount());
		assertEquals("صحيح الأمثلة", ((CommonTO) books.getItemAtPosition(0)).getName());
		assertEquals("مسند التجارب", ((CommonTO) books.getItemAtPosition(2)).getName());
	}

	@Test
	public void laterOpeningsKeepWhatTheUserStored() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The bookmark is stored first, so createDataBase runs as on a later opening and must
		// leave it in place.
		new SQLiteRepository(context).addBookmark(2, 3);
		new DatabaseHelper(context).createDataBase();
		assertTrue(new SQLiteRepository(context).isBookmarked(2, 3));
	}
}
