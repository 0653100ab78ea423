/*
 * Checks the narrator, tafseer, takhreej and sharh look-ups against a local portal started by
 * PortalServer, and the SQLiteRepository caches that keep their answers. Most look-up tests fetch
 * once with the server running, check the cache, then stop the server and repeat, so the second
 * answer can only come from the cache. Other tests fill the caches directly to check that stored
 * text with angle brackets is escaped. They also check that the narrator and takhreej-list caches
 * drop their oldest entries past Settings.CACHE_SIZE and that the sharh cache keeps only the last
 * two.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.lornevia.hadith.transferobject.RawiTO;
import net.lornevia.hadith.transferobject.Settings;
import net.lornevia.hadith.transferobject.SharhTO;
import net.lornevia.hadith.transferobject.TafseerTO;
import net.lornevia.hadith.transferobject.TakhreejTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** Narrator, tafseer, takhreej and sharh look-ups on the portal, and their caches. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		freshApp();
		// Each test gets its own running portal.
		server = PortalServer.start();
	}

	@After
	public void stopServer() {
		// Tests call stopServer themselves to force cache reads, so teardown may find the server
		// already stopped. Setting it to null makes a second call do nothing.
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static SQLiteRepository repo() {
		return new SQLiteRepository(RuntimeEnvironment.getApplication());
	}

	private static String shownIn(Activity screen, int webViewId) {
		return shown((WebView) screen.findViewById(webViewId));
	}

	/** Taps a link of the page's text as the WebView hands it over, resolved on the page's base URL. */
	private static void tapLink(PageActivity page, String href) {
		WebView view = (WebView) page.findViewById(R.id.webview);
		// The link must appear in the page's HTML exactly as written, and the WebView client must
		// claim its resolved file URL. Claiming that URL is what starts the look-up screen.
		assertTrue(shown(view).contains("<a href='" + href + "'>"));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/" + href));
	}

	private static PageActivity page(int bookId, int pageId) {
		return start(PageActivity.class, extras("bookId", bookId, "pageId", pageId));
	}

	@Test
	public void narratorLinkShowsBiographyFromPortalThenFromCache() {
		String bio = "الراوي 101: أبو المثال الأول، راوٍ تجريبي من أهل القرية، عُرف بحسن الحفظ وكثرة السؤال.";
		PageActivity page = page(1, 1);
		WebView view = (WebView) page.findViewById(R.id.webview);
		// An absolute web URL is also claimed by the client, but it starts no screen.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.hadith-library.example/"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// A linktype=1 link carries narrator id 101. It opens AalamActivity with the portal's
		// biography and caches that biography under the id.
		tapLink(page, "?linktype=1&req_Id=101");
		assertTrue(shownIn(follow(page, AalamActivity.class), R.id.alaam_webview).contains(bio));
		assertEquals(bio, repo().getRawiByRawiId(101).getRawidetails());

		// With the portal down, the same tap still shows the biography, which proves it came from
		// the cache.
		stopServer();
		tapLink(page, "?linktype=1&req_Id=101");
		assertTrue(shownIn(follow(page, AalamActivity.class), R.id.alaam_webview).contains(bio));
	}

	@Test
	public void narratorThePortalDoesNotHoldShowsNoAnswer() {
		// AalamActivity takes narrator ids as a string extra. An id the portal lacks shows the
		// nointernetaccess text and caches nothing.
		AalamActivity aalam = start(AalamActivity.class, extras("ids", "999"));
		String noAnswer = aalam.getString(R.string.nointernetaccess);
		assertTrue(shownIn(aalam, R.id.alaam_webview).contains(noAnswer));
		assertNull(repo().getRawiByRawiId(999));
	}

	@Test
	public void answersWithAnEmptyTextShowNoAnswer() throws Exception {
		stopServer();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/mainpage/", exchange -> {
			byte[] body = "<Answer><Alam><Name>n</Name><Details></Details></Alam><Book><Details></Details></Book></Answer>"
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String noAnswer = RuntimeEnvironment.getApplication().getString(R.string.nointernetaccess);
		// Empty details count as no answer: both the narrator screen and the sharh screen show
		// nointernetaccess, and nothing is cached.
		assertTrue(shownIn(start(AalamActivity.class, extras("ids", "101")), R.id.alaam_webview).contains(noAnswer));
		assertNull(repo().getRawiByRawiId(101));
		assertTrue(shownIn(start(SharhPageActivity.class, extras("bookId", 1, "hadithId", 2, "sharfBookId", 1, "sharhId", 11)),
				R.id.tafseer_page_webview).contains(noAnswer));
	}

	@Test
	public void lookedUpTextsShowAngleBracketsAsText() {
		// Each cached text contains angle brackets, and every screen must show them escaped as
		// &lt; and &gt; so they read as text rather than markup.
		String text = "صدوق <على الأرجح>", shownText = "صدوق &lt;على الأرجح&gt;";
		SQLiteRepository repo = repo();
		RawiTO rawi = new RawiTO();
		rawi.setRawiId(7);
		rawi.setName("n");
		rawi.setRawidetails(text);
		repo.cacheRawi(rawi);
		TafseerTO tafseer = new TafseerTO();
		tafseer.setBookId(1);
		tafseer.setSuraNo(2);
		tafseer.setAyaNo(255);
		tafseer.setTafseerText(text);
		repo.cacheTafseer(tafseer);
		TakhreejTO takhreej = new TakhreejTO();
		takhreej.setBabLink("iapp_details.php?bookid=1&bookhad=7");
		takhreej.setTakhreejText(text);
		repo.cacheTakhreej(takhreej);

		assertTrue(shownIn(start(AalamActivity.class, extras("ids", "7")), R.id.alaam_webview).contains(shownText));
		// The tafseer screen joins the bookname extra and the cached text with <br/>, so both
		// parts are escaped on either side of it.
		assertTrue(shownIn(start(TafseerPageActivity.class, extras("bookid", 1, "surano", 2, "ayano", 255, "bookname", text)),
				R.id.tafseer_page_webview).contains(shownText + "<br/>" + shownText));
		// The takhreej text is cached under its bab link, iapp_details.php?bookid=1&bookhad=7,
		// which the string extras bookid 1 and bookhad 7 lead back to.
		assertTrue(shownIn(start(TakhreejPageActivity.class, extras("bookid", "1", "bookhad", "7")),
				R.id.tafseer_page_webview).contains(shownText));
	}

	@Test
	public void ayaLinkListsTafseerBooksAndRowShowsTafseerThenFromCache() {
		String text = "تفسير الكتاب 2 للآية 112:1: شرح تجريبي يقول إن قليل الكلام قد يحمل كثير المعنى.";
		// Page 1 of book 3 holds a link to aya 1 of sura 112. The loop runs twice, and the portal
		// is stopped after the first pass.
		PageActivity page = page(3, 1);
		for (int visit = 0; visit < 2; visit++) {
			tapLink(page, "?linktype=2&surano=112&ayano=1");
			TafseerActivity books = follow(page, TafseerActivity.class);
			assertEquals(2, books.getListView().getCount());
			// Row 1 is tafseer book 2, and its text is shown after the book's name and a <br/>.
			clickRow(books.getListView(), 1);
			String shown = shownIn(follow(books, TafseerPageActivity.class), R.id.tafseer_page_webview);
			assertTrue(shown, shown.contains("تفسير النماذج المختصر<br/>" + text));
			if (visit == 0) {
				// One visit caches the list of both books as well as the text of the one book that
				// was opened.
				assertEquals(2, repo().listTafaseer(112, 1).size());
				assertEquals(text, repo().getTafaseer(2, 112, 1).getTafseerText());
				stopServer();
			}
		}
	}

	@Test
	public void takhreejButtonListsSourcesAndRowShowsTextThenFromCache() {
		String text = "تخريج تجريبي من سنن النماذج، الحديث 3: نص مثالي يوصي بالإحسان إلى الجار.";
		PageActivity page = page(1, 1);
		for (int visit = 0; visit < 2; visit++) {
			page.findViewById(R.id.takhreej).performClick();
			TakhreejActivity sources = follow(page, TakhreejActivity.class);
			assertEquals(2, sources.getListView().getCount());
			assertEquals("سنن النماذج", ((TakhreejTO) sources.getListView().getItemAtPosition(1)).getBookName());
			clickRow(sources.getListView(), 1);
			String shown = shownIn(follow(sources, TakhreejPageActivity.class), R.id.tafseer_page_webview);
			assertTrue(shown, shown.contains(text));
			if (visit == 0) {
				// After one visit the source list is cached under takhreej id 501, and the opened
				// text is cached under the bab link for bookid=2 and bookhad=3.
				assertEquals(2, repo().listTakhreej(501).size());
				assertEquals(text, repo().getTakhreejByLink("iapp_details.php?bookid=2&bookhad=3").getTakhreejText());
				stopServer();
			}
		}
	}

	@Test
	public void sharhButtonOpensTheOnlySharhOrTheListAndShowsTextThenFromCache() {
		String one = "الشرح 11: هذا شرح تجريبي يبين أن الكلمة الطيبة تفتح القلوب.";
		String second = "الشرح 21: هذا شرح تجريبي يبين أن المداومة على القليل خير من الانقطاع.";
		// Page 2 of book 1 has one sharh, so its button opens the text at once. Page 3 has two
		// sharh books, so its button first lists them.
		PageActivity single = page(1, 2), several = page(1, 3);
		for (int visit = 0; visit < 2; visit++) {
			single.findViewById(R.id.sharh).performClick();
			String shown = shownIn(follow(single, SharhPageActivity.class), R.id.tafseer_page_webview);
			assertTrue(shown, shown.contains("شرح الأمثلة<br/>" + one));

			several.findViewById(R.id.sharh).performClick();
			ListActivity list = follow(several, SharhActivity.class);
			assertEquals(2, list.getListView().getCount());
			clickRow(list.getListView(), 1);
			shown = shownIn(follow(list, SharhPageActivity.class), R.id.tafseer_page_webview);
			assertTrue(shown, shown.contains("فتح النماذج<br/>" + second));
			if (visit == 0) {
				// The cache key is book, page, sharh book and sharh id: (1, 2, 1, 11) for the
				// single sharh and (1, 3, 2, 21) for row 1 of the list.
				assertEquals(one, repo().getSharh(1, 2, 1, 11).getSharhText());
				assertEquals(second, repo().getSharh(1, 3, 2, 21).getSharhText());
				stopServer();
			}
		}
	}

	@Test
	public void narratorCacheDropsTheOldestPastItsLimit() {
		SQLiteRepository repo = repo();
		// Narrators 1 to CACHE_SIZE all fit, and storing narrator CACHE_SIZE + 1 drops narrator 1,
		// the oldest, while narrator 2 stays.
		for (int id = 1; id <= Settings.CACHE_SIZE + 1; id++) {
			RawiTO rawi = new RawiTO();
			rawi.setRawiId(id);
			rawi.setName("n" + id);
			rawi.setRawidetails("d" + id);
			repo.cacheRawi(rawi);
			// The id checked is 1 while the cache is within its limit and 2 once past it.
			assertNotNull(repo.getRawiByRawiId(1 + (id > Settings.CACHE_SIZE ? 1 : 0)));
		}
		assertNull(repo.getRawiByRawiId(1));
		assertEquals("d" + (Settings.CACHE_SIZE + 1), repo.getRawiByRawiId(Settings.CACHE_SIZE + 1).getRawidetails());
	}

	@Test
	public void sharhCacheKeepsTheLastTwo() {
		SQLiteRepository repo = repo();
		// The three entries are stored in order, and the third drops the first: page 2, sharh 11
		// is gone, while both entries for page 3 remain.
		int[][] keys = {{2, 1, 11}, {3, 1, 12}, {3, 2, 21}};
		for (int[] k : keys) {
			SharhTO sharh = new SharhTO();
			sharh.setBookId(1);
			sharh.setPageId(k[0]);
			sharh.setSharhBookId(k[1]);
			sharh.setSharhId(k[2]);
			sharh.setSharhText("text " + k[2]);
			repo.cacheSharh(sharh);
		}
		assertNull(repo.getSharh(1, 2, 1, 11));
		assertEquals("text 12", repo.getSharh(1, 3, 1, 12).getSharhText());
		assertEquals("text 21", repo.getSharh(1, 3, 2, 21).getSharhText());
	}

	@Test
	public void takhreejListCacheDropsTheOldestWholeListPastItsLimit() {
		SQLiteRepository repo = repo();
		// Each takhreej id stores a list of two rows, one per book. Storing list CACHE_SIZE + 1
		// drops both rows of list 1 together.
		for (int takId = 1; takId <= Settings.CACHE_SIZE + 1; takId++) {
			ArrayList<TakhreejTO> list = new ArrayList<TakhreejTO>();
			for (int book = 1; book <= 2; book++) {
				TakhreejTO row = new TakhreejTO();
				row.setTakhreejId(takId);
				row.setBookId(book);
				row.setBabName("bab " + takId);
				row.setBabLink("iapp_details.php?bookid=" + book + "&bookhad=" + takId);
				row.setAbbreviation("a");
				list.add(row);
			}
			repo.cacheTakhreejList(list);
			// List 1 is checked while within the limit and list 2 afterwards, so the eviction must
			// take list 1 alone.
			assertEquals(2, repo.listTakhreej(1 + (takId > Settings.CACHE_SIZE ? 1 : 0)).size());
		}
		assertEquals(0, repo.listTakhreej(1).size());
		assertEquals(2, repo.listTakhreej(Settings.CACHE_SIZE + 1).size());
	}
}
