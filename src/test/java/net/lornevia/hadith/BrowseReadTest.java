/*
 * Walks the sample books from the home drawer through the contents levels to a page. Each
 * TOCActivity level is a new screen started by the tap above it, which follow picks up, and its
 * title is the entry that was tapped. The other tests cover a deeper contents level and an empty
 * contents screen, ignored drawer taps, the page header, styled text and next and previous stops,
 * the repository's page path, and the diacritics switch together with night reading.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.lornevia.hadith.transferobject.TocTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse a book's contents, read its pages, switch diacritics. */
@RunWith(RobolectricTestRunner.class)
public class BrowseReadTest {

	@Before
	public void setUp() {
		freshApp();
	}

	@Test
	public void drawerBookOpensContentsThenSectionThenPage() {
		// The drawer is opened first. Row 1 then leads to the book with id 2, as the page reached
		// at the end shows.
		MainActivity home = start(MainActivity.class, extras());
		((Button) home.findViewById(R.id.left_buton)).performClick();
		clickRow((ListView) home.findViewById(R.id.left_drawer), 1);

		TOCActivity chapters = follow(home, TOCActivity.class);
		assertEquals("سنن النماذج", ((TextView) chapters.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) chapters.findViewById(R.id.toc_list);
		assertEquals(2, list.getCount());
		assertEquals("كتاب العلم", ((TocTO) list.getItemAtPosition(0)).getName());
		// Tapping the first of the two chapters lists its sections, with the chapter's name as the
		// title.
		clickRow(list, 0);

		TOCActivity sections = follow(chapters, TOCActivity.class);
		ListView sectionList = (ListView) sections.findViewById(R.id.toc_list);
		assertEquals("كتاب العلم", ((TextView) sections.findViewById(R.id.title)).getText().toString());
		assertEquals("باب الأمانة", ((TocTO) sectionList.getItemAtPosition(1)).getName());
		// Section 1 is a leaf, so it opens page 3 of book 2 directly and puts the section's name
		// in the tocItem header.
		clickRow(sectionList, 1);

		PageActivity page = follow(sections, PageActivity.class);
		assertEquals(2, page.bookId);
		assertEquals(3, page.pageId);
		assertEquals("باب الأمانة", ((TextView) page.findViewById(R.id.tocItem)).getText().toString());
	}

	@Test
	public void sectionWithSubsectionsListsThemAndContentsOpenWithoutExtras() {
		SQLiteRepository repository = new SQLiteRepository(RuntimeEnvironment.getApplication());
		// Marking entry 5 as not a leaf and adding entry 7 under it makes a tap on that section
		// list one more level. Entry 7 covers pages 3 to 4, so tapping it opens page 3.
		repository.sqliteDatabase.execSQL("UPDATE Doc_Tree SET Leaf=0 WHERE DocId=2 AND ID=5");
		repository.sqliteDatabase.execSQL("INSERT INTO Doc_Tree (ID, DocId, MyText, ParentID, IDFrom, IDTo, Leaf)"
				+ " VALUES (7, 2, 'فصل في الأمانة', 5, 3, 4, 1)");
		// The extras open the sections of chapter 2 in book 2 directly, without passing through
		// the drawer.
		TOCActivity sections = start(TOCActivity.class, extras("levelId", 2, "bookId", 2, "parentId", 2,
				"supperBook", "سنن النماذج", "book", "كتاب العلم"));
		clickRow((ListView) sections.findViewById(R.id.toc_list), 1);

		TOCActivity subsections = follow(sections, TOCActivity.class);
		assertEquals("باب الأمانة", ((TextView) subsections.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) subsections.findViewById(R.id.toc_list);
		assertEquals("فصل في الأمانة", ((TocTO) list.getItemAtPosition(0)).getName());
		clickRow(list, 0);
		assertEquals(3, follow(subsections, PageActivity.class).pageId);

		// Started with no extras, the contents screen shows an empty list instead of failing.
		TOCActivity bare = start(TOCActivity.class, new Intent());
		assertEquals(0, ((ListView) bare.findViewById(R.id.toc_list)).getCount());
	}

	@Test
	public void drawerIgnoresTapsWhileClosed() {
		MainActivity home = start(MainActivity.class, extras());
		// Without the drawer first being opened, a tap on its row must start no activity.
		clickRow((ListView) home.findViewById(R.id.left_drawer), 0);
		assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void pageShowsItsNamesAndStyledTextAndWalksTheBookWithEndMarkers() {
		// Page 5 of book 1 fills the three header names. Its WebView content begins with the style
		// sheet link and carries an inline 14pt font size.
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 5));
		assertEquals("صحيح الأمثلة", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("كتاب الأدب", ((TextView) page.findViewById(R.id.book)).getText().toString());
		assertEquals("باب حسن الخلق", ((TextView) page.findViewById(R.id.tocItem)).getText().toString());
		String text = shown((WebView) page.findViewById(R.id.webview));
		assertTrue(text, text.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"));
		assertTrue(text, text.contains("font-size:14pt") && text.contains("(مثال رقم 5)"));

		ImageView next = (ImageView) page.findViewById(R.id.next);
		// Next moves from page 5 to page 6, the book's last page, and switches its icon to the end
		// form. A further click leaves pageId at 6.
		next.performClick();
		assertEquals(6, page.pageId);
		assertEquals(R.drawable.page_foter_icon_5x, image(next));
		assertTrue(shown((WebView) page.findViewById(R.id.webview)).contains("(مثال رقم 6)"));
		next.performClick();
		assertEquals(6, page.pageId);

		ImageView previous = (ImageView) page.findViewById(R.id.previous);
		// Six clicks back from page 6 go one past page 1, which tests the lower stop. Both icons
		// then take their page-1 forms, and the header follows to page 1's section.
		for (int i = 0; i < 6; i++)
			previous.performClick();
		assertEquals(1, page.pageId);
		assertEquals(R.drawable.page_foter_icon_6x, image(previous));
		assertEquals(R.drawable.page_foter_icon_5n, image(next));
		assertEquals("باب الصدق", ((TextView) page.findViewById(R.id.tocItem)).getText().toString());
	}

	@Test
	public void pagePathRunsFromTheSectionHoldingThePageUpToTheBookRoot() {
		// The walk for page 5 of book 3 starts at entry 6, the section holding that page, passes
		// through its chapter, and ends at the root whose parentId is 0, giving three entries.
		SQLiteRepository repository = new SQLiteRepository(RuntimeEnvironment.getApplication());
		List<?> path = repository.getPagePath(3, 5);
		assertEquals(3, path.size());
		assertEquals(6, ((TocTO) path.get(0)).getId());
		assertEquals("كتاب الجهاد", ((TocTO) path.get(1)).getName());
		assertEquals(0, ((TocTO) path.get(2)).getParentId());
		assertEquals("باب الأمانة", ((TocTO) repository.getPagePath(2, 4).get(0)).getName());
	}

	@Test
	public void tashkeelSwitchesBetweenTextWithAndWithoutDiacritics() {
		// Page 1 of book 1 opens without diacritics, and one tap on tashkeel shows them.
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 1));
		WebView view = (WebView) page.findViewById(R.id.webview);
		assertTrue(shown(view).contains("إن الصدق يهدي"));
		ImageView tashkeel = (ImageView) page.findViewById(R.id.tashkeel);
		tashkeel.performClick();
		assertTrue(shown(view).contains("إِنَّ الصِّدْقَ يَهْدِي"));
		assertEquals(R.drawable.page_no_tashkeel_icon, image(tashkeel));
		// Night reading, switched from the opened right drawer, keeps the diacritics choice and
		// only moves the icon to its night form.
		page.slide_me.toggleRightDrawer();
		page.nightlyreading.performClick();
		assertTrue(shown(view).contains("إِنَّ الصِّدْقَ يَهْدِي"));
		assertEquals(R.drawable.page_no_tashkeel_icon_nr, image(tashkeel));
		// Turning night reading off and tashkeel back restores the plain text and the day icon.
		page.nightlyreading.performClick();
		tashkeel.performClick();
		assertTrue(shown(view).contains("إن الصدق يهدي"));
		assertEquals(R.drawable.page_tashkeel_icon, image(tashkeel));
	}
}
