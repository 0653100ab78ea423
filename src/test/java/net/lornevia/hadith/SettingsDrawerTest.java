/*
 * Checks the settings controls in the page screen's right drawer and the swipe-driven drawers of
 * the home screen. A settings change is verified in three places. One is the HTML the page reloads
 * into its WebView, another the window flags. The third is the values reloaded from the store into
 * the static transferobject Settings. The package's own Settings class only supplies slidingDiff
 * here.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;

import java.time.Duration;

import net.lornevia.hadith.transferobject.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading settings in the right drawer, and the drawers themselves. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

	private Context context;

	@Before
	public void setUp() {
		context = freshApp();
	}

	/**
	 * Sends only a down and an up event at y 300, 10 ms apart, with no move events between them.
	 */
	private static void swipe(android.app.Activity screen, float fromX, float toX) {
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	private static int dim(CommonListActivity screen) {
		// The dim layer's colour tells whether a drawer is open.
		return ((ColorDrawable) screen.dimlayer.getBackground()).getColor();
	}

	@Test
	public void settingsAreStoredAndThePageRedrawsWithThem() {
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 2));
		WebView view = (WebView) page.findViewById(R.id.webview);
		// Drawer controls ignore taps while the drawers are closed, as the next test shows, so the
		// drawer is opened first.
		page.slide_me.toggleRightDrawer();

		page.nightlyreading.performClick();
		assertTrue(shown(view).contains("href=\"style_nr.css\""));
		assertTrue(shown(view).contains("background-color: #000000;color:#ffffff;"));
		assertEquals(R.drawable.settings_reading_s_night, image(page.nightlyreading));

		assertTrue(page.seekBar.getHeight() > 0);
		SeekBar.OnSeekBarChangeListener size = shadowOf(page.seekBar).getOnSeekBarChangeListener();
		// Setting progress alone stores nothing; the size is applied when tracking stops. Progress
		// 6 gives 18pt and the default progress 2 gives 14pt.
		page.seekBar.setProgress(6);
		size.onStopTrackingTouch(page.seekBar);
		assertTrue(shown(view).contains("font-size:18pt"));

		page.closingScreen.performClick();
		assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		new SQLiteRepository(context).loadSettings();
		assertEquals(Integer.valueOf(18), Settings.getFontSize());
		assertTrue(Settings.isNightReading() && Settings.isScreenClosing());
		// Two more toggles turn the flag off, then on again, so restore below has a set value to
		// reset.
		page.closingScreen.performClick();
		assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		page.closingScreen.performClick();

		// Restore resets font size, night reading and screen closing together and redraws the
		// page.
		page.restore.performClick();
		assertTrue(shown(view).contains("font-size:14pt;") && shown(view).contains("href=\"style.css\""));
		new SQLiteRepository(context).loadSettings();
		assertEquals(Integer.valueOf(14), Settings.getFontSize());
		assertFalse(Settings.isNightReading() || Settings.isScreenClosing());
	}

	@Test
	public void drawerControlsIgnoreTapsWhileTheDrawersAreClosed() {
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 2));
		// With both drawers closed none of these act: the seek bar stays at 2, nothing is stored,
		// and the bookmark list is not opened.
		page.nightlyreading.performClick();
		page.closingScreen.performClick();
		page.seekBar.setProgress(9);
		assertEquals(2, page.seekBar.getProgress());
		new SQLiteRepository(context).loadSettings();
		assertFalse(Settings.isNightReading() || Settings.isScreenClosing());
		page.findViewById(R.id.bookmarklist).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void swipesOpenAndCloseTheDrawersOverADimLayerAndBackClosesThem() {
		Splash splash = start(Splash.class, new Intent());
		// Splash opens home only after a delay; one second of looper time lets that start happen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MainActivity home = follow(splash, MainActivity.class);
		// A rightward swipe from near the left edge longer than slidingDiff opens a drawer and
		// darkens the dim layer.
		swipe(home, 20, 20 + net.lornevia.hadith.Settings.slidingDiff + 10);
		assertFalse(home.slide_me.isClosed());
		assertEquals(Color.parseColor("#aa000000"), dim(home));
		// A leftward swipe on the sliding layout itself closes the drawer, and the dim layer turns
		// transparent again.
		home.slide_me.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		home.slide_me.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 300, 0));
		assertTrue(home.slide_me.isClosed());
		assertEquals(Color.parseColor("#00ffffff"), dim(home));

		swipe(home, 400, 400 - net.lornevia.hadith.Settings.slidingDiff - 10);
		assertFalse(home.slide_me.isClosed());
		assertEquals(Color.parseColor("#aa000000"), dim(home));
		// A drawer item both starts its screen and closes the drawer.
		home.findViewById(R.id.notes).performClick();
		assertEquals(NotesListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.slide_me.isClosed());

		// left_buton opens a drawer; back then closes it instead of finishing the activity.
		home.findViewById(R.id.left_buton).performClick();
		home.onBackPressed();
		assertTrue(home.slide_me.isClosed());
		assertFalse(home.isFinishing());
	}
}
