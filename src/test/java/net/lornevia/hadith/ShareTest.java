/*
 * Checks each way a page or bookmark leaves the app. Sharing goes through the app's chooser dialog
 * listing one fake text app, Twitter and Facebook through SocialAuthAdapter, and the Google Plus
 * gateway. Mail intents and printing are covered too, through PrintManager or, below API 19,
 * PrintDialogActivity. setUp registers that one text handler and clears SocialAuthAdapter's
 * lastStatus and lastProvider, which the tests read to see what was posted. Bookmark shares start
 * from BookmarkActivity holding one bookmark of book 1 page 2. Page shares use
 * SocialNetworkActivity, given the same book and page in extras.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Share a page or a bookmark, and print a page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The link the page screen and the share screen build for book 1 page 2.
	 */
	static final String LINK = "http://www.hadith-library.example/maktaba/index.php?flag=1&bookid=1&id=2&fromurl=yes&LoadTab=LoadBookDetail";
	/** BookmarkAdapter's chooser, Twitter and mail build the link on this other host. */
	static final String BOOKMARK_LINK = LINK.replace("hadith-library", "hadith-portal");
	/**
	 * The fake app's component, which every chooser send must target.
	 */
	static final ComponentName APP = new ComponentName("com.example.notes", "com.example.notes.Share");

	/** Records print jobs: Robolectric's PrintManager drops them ("print not available"). */
	@Implements(PrintManager.class)
	public static class PrintRecorder {
		/**
		 * Static, so it keeps jobs from earlier tests until cleared.
		 */
		static final List<String> jobs = new ArrayList<>();

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
			// Keeps only the job name; the adapter and attributes are not looked at.
			jobs.add(name);
			return null;
		}
	}

	@Before
	public void setUp() {
		freshApp();
		// Cleared so each test sees only the posts it made itself.
		SocialAuthAdapter.lastStatus = null;
		SocialAuthAdapter.lastProvider = null;
		installTextApp();
	}

	/** Picks the one app in the latest chooser; returns what that app was sent. */
	private static Intent chooseOnlyApp(Activity screen) {
		// The chooser is a Dialog the app builds with its own list, listView1; it must list
		// exactly the one registered app.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView apps = (ListView) dialog.findViewById(R.id.listView1);
		assertEquals(1, apps.getCount());
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("Notes", ((TextView) row.findViewById(R.id.label)).getText().toString());
		// Tapping the row must dismiss the dialog and start ACTION_SEND at that app's component.
		clickRow(apps, 0);
		assertFalse(dialog.isShowing());
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(APP, sent.getComponent());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		return sent;
	}

	/** One app that takes plain text, for the choosers to list. */
	private static void installTextApp() {
		// Matches only ACTION_SEND with type text/plain; nonLocalizedLabel gives the label without
		// needing resources.
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = "Notes";
		info.activityInfo = new ActivityInfo();
		info.activityInfo.name = APP.getClassName();
		info.activityInfo.packageName = APP.getPackageName();
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = APP.getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	private static BookmarkActivity bookmarks() {
		// Stored before the screen starts, so its list holds exactly this bookmark at row 0.
		new SQLiteRepository(RuntimeEnvironment.getApplication()).addBookmark(1, 2);
		return start(BookmarkActivity.class, extras());
	}

	private static View icon(BookmarkActivity screen, int id) {
		ListView list = screen.getListView();
		// Builds row 0's view and finds an icon by id; clicking it runs the same listener as the
		// shown row.
		return list.getAdapter().getView(0, null, list).findViewById(id);
	}

	private static SocialNetworkActivity shareScreen() {
		return start(SocialNetworkActivity.class, extras("bookId", 1, "pageId", 2, "name", "باب الصدق",
				"description", "كتاب الإيمان", "bookName", "صحيح الأمثلة", "title", "كتاب الإيمان - باب الصدق"));
	}

	@Test
	public void pageShareButtonSendsPageLinkToChosenTextApp() {
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 2));
		page.findViewById(R.id.socialNetwork).performClick();
		assertEquals(LINK, chooseOnlyApp(page).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void drawerShareItemSendsStoreLinkToChosenTextApp() {
		MainActivity home = start(MainActivity.class, extras());
		// Drawer controls ignore taps while closed, so the drawer is opened first.
		home.slide_me.toggleRightDrawer();
		home.findViewById(R.id.share).performClick();
		// Settings in this file is the package's own class, which holds the store link.
		assertEquals(Settings.playStoreURL, chooseOnlyApp(home).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(shadows = PrintRecorder.class)
	public void printButtonPrintsThePageWithItsHeader() {
		// The recorder list is static, so it is emptied before this test counts jobs.
		PrintRecorder.jobs.clear();
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 2));
		// What the WebView's script hands back once the page is drawn.
		page.new LoadListener().processHTML("<html><head></head>" + shown(page.webview) + "</html>");
		// processHTML builds the print copy, putting the header lines joined by <br/> before the
		// page text, and loads it into printwebview.
		String printed = shown(page.printwebview);
		assertTrue(printed, printed.contains("'>موسوعة الحديث الشريف - المكتبة الرقمية<br/>صحيح الأمثلة<br/>كتاب الإيمان - باب الصدق<br/>قال المعلم"));
		page.findViewById(R.id.print).performClick();
		// The job is named after the app title followed by " Document".
		assertEquals(List.of("موسوعة الحديث الشريف Document"), PrintRecorder.jobs);
	}

	@Test
	public void printBeforeApi19HandsThePageFileAndTitleToPrintDialog() throws Exception {
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 2));
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is static: it is set to 18 only around the click so the old print path runs, and
		// restored in finally so later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		try {
			page.findViewById(R.id.print).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		PrintDialogActivity dialog = follow(page, PrintDialogActivity.class);
		// The old path writes the page to content.html in the files dir, with newline-separated
		// header lines; the dialog shows that file through a file URL and takes the page title as
		// its title.
		File file = new File(page.getFilesDir(), "content.html");
		assertEquals("text/html", dialog.getIntent().getType());
		String text = Files.readString(file.toPath());
		assertTrue(text, text.startsWith("موسوعة الحديث  الشريف - المكتبة الرقمية\nصحيح الأمثلة\nكتاب الإيمان - باب الصدق\n")
				&& text.contains("<body>قَالَ المُعَلِّمُ"));
		assertEquals("كتاب الإيمان - باب الصدق", dialog.getTitle().toString());
		WebView view = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file://" + file.getAbsolutePath(), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void bookmarkChooserSendsBookmarkLinkToChosenTextApp() {
		BookmarkActivity screen = bookmarks();
		icon(screen, R.id.socialnetwork).performClick();
		// The bookmark chooser sends BOOKMARK_LINK, not the page link.
		assertEquals(BOOKMARK_LINK, chooseOnlyApp(screen).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twitterPostsNamesAndLinkFromBookmarkAndShareScreen() {
		icon(bookmarks(), R.id.twitter).performClick();
		assertEquals(SocialAuthAdapter.Provider.TWITTER, SocialAuthAdapter.lastProvider);
		// The status is the entry name, a dash, a description, " ... " and the link; the share
		// screen uses its description extra and LINK instead.
		assertEquals("باب الصدق - فهرس صحيح الأمثلة ... " + BOOKMARK_LINK, SocialAuthAdapter.lastStatus);

		// Cleared so the second assertion cannot pass on the first post.
		SocialAuthAdapter.lastStatus = null;
		shareScreen().findViewById(R.id.twitter).performClick();
		assertEquals("باب الصدق - كتاب الإيمان ... " + LINK, SocialAuthAdapter.lastStatus);
	}

	@Test
	public void googlePlusSharesCarryTheLink() {
		BookmarkActivity screen = bookmarks();
		icon(screen, R.id.google).performClick();
		// The gateway starts the post for a result and then finishes itself.
		GooglePlusGateWay gateway = follow(screen, GooglePlusGateWay.class);
		assertEquals(1, gateway.bookId);
		Intent post = shadowOf(gateway).getNextStartedActivityForResult().intent;
		// Both share paths use this call-to-action URL, which has a slash after the question mark,
		// unlike LINK.
		String action = "http://www.hadith-library.example/maktaba/index.php?/flag=1&bookid=1&id=2&fromurl=yes&LoadTab=LoadBookDetail";
		assertEquals(action, post.getStringExtra("callToActionUrl"));
		assertEquals("فهرس صحيح الأمثلة كتاب الإيمان", post.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(gateway.isFinishing());

		SocialNetworkActivity share = shareScreen();
		share.findViewById(R.id.google).performClick();
		// Both buttons start a post, so two for-result intents are queued and each is checked.
		share.findViewById(R.id.send_interactive_button).performClick();
		for (int i = 0; i < 2; i++) {
			post = shadowOf(share).getNextStartedActivityForResult().intent;
			assertEquals(action, post.getStringExtra("callToActionUrl"));
			assertEquals("كتاب الإيمان", post.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void mailCarriesNamesAndLinkFromBookmarkAndShareScreen() {
		BookmarkActivity screen = bookmarks();
		icon(screen, R.id.mail).performClick();
		// From a bookmark, mail is a direct ACTION_SENDTO mailto intent; the share screen wraps
		// the same kind of intent in a chooser.
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertBody(mail, "فهرس صحيح الأمثلة", BOOKMARK_LINK);

		SocialNetworkActivity share = shareScreen();
		share.findViewById(R.id.mail).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertBody(mail, "صحيح الأمثلة", LINK);
	}

	private static void assertBody(Intent mail, String book, String link) {
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The body must hold the book line, the title line and the link, in that order, separated
		// by newlines.
		assertTrue(body, body.contains(book + "\nكتاب الإيمان - باب الصدق\n" + link));
	}

	@Test
	public void facebookPostsNamesAndLinkThenFinishes() {
		BookmarkActivity screen = bookmarks();
		// From a bookmark, FacebookActivity posts at once with LINK and finishes; the share screen
		// only starts it with the page extras.
		icon(screen, R.id.facebook).performClick();
		FacebookActivity facebook = follow(screen, FacebookActivity.class);
		assertEquals(SocialAuthAdapter.Provider.FACEBOOK, SocialAuthAdapter.lastProvider);
		assertEquals("باب الصدق - فهرس صحيح الأمثلة كتاب الإيمان " + LINK, SocialAuthAdapter.lastStatus);
		assertTrue(facebook.isFinishing());

		SocialNetworkActivity share = shareScreen();
		share.findViewById(R.id.facebook).performClick();
		Intent i = shadowOf(share).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), i.getComponent().getClassName());
		// Extras are joined into one string so a single assert checks them all; a missing int
		// extra would show as 0.
		assertEquals("1 2 باب الصدق كتاب الإيمان", i.getIntExtra("bookId", 0) + " " + i.getIntExtra("pageId", 0)
				+ " " + i.getStringExtra("name") + " " + i.getStringExtra("description"));
	}
}
