/*
 * Runs the three searches end to end against the app's database: word search over ticked books,
 * subject search, and contents search within one book. Each is followed from form to hit list to
 * page, then walked with next and previous. The form helper types a word and ticks book rows by
 * index before the search button is pressed. Repository-level tests pin the paging rule and the
 * history rules. Paging is keyed by the last hit's general id. History keeps one row per search,
 * newest first, at most fifty.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.lornevia.hadith.transferobject.HitTO;
import net.lornevia.hadith.transferobject.SearchOperationTO;
import net.lornevia.hadith.transferobject.SubjectHitTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Text, subject and contents search, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Kept for resource strings and for opening SQLiteRepository directly.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = freshApp();
	}

	/**
	 * selected[i] true taps book row i, so form(word, true, false, true) ticks the first and third
	 * books; false rows are left untouched.
	 */
	private SearchFormActivity form(String word, boolean... selected) {
		SearchFormActivity form = start(SearchFormActivity.class, new Intent());
		((EditText) form.findViewById(R.id.searchWord)).setText(word);
		for (int i = 0; i < selected.length; i++)
			if (selected[i])
				clickRow(form.getListView(), i);
		return form;
	}

	@Test
	public void formRefusesAnEmptyWordAndNoBook() {
		// First a book but no word, then a word but no book; each is refused with its own toast,
		// and no screen is started.
		SearchFormActivity form = form("", true);
		form.findViewById(R.id.search_buton).performClick();
		assertEquals(context.getString(R.string.entersearchword), ShadowToast.getTextOfLatestToast());
		form = form("الصدق");
		form.findViewById(R.id.search_buton).performClick();
		assertEquals(context.getString(R.string.selectSearchableBooks), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void textSearchShowsHitsInBatchesHighlightedAndThePageWalksThem() {
		SearchFormActivity form = form("الصدق", true, true, true);
		form.findViewById(R.id.search_buton).performClick();
		SearchHitsActivity hits = follow(form, SearchHitsActivity.class);
		ListView list = hits.getListView();
		// The first batch holds 10 hits; the scroll below asks for the next batch, which holds the
		// remaining 2.
		assertEquals(10, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		Spanned top = (Spanned) ((TextView) row.findViewById(R.id.toptext)).getText();
		// The top text of a hit row carries a background span that covers exactly the search word.
		BackgroundColorSpan mark = top.getSpans(0, top.length(), BackgroundColorSpan.class)[0];
		assertEquals("الصدق", top.subSequence(top.getSpanStart(mark), top.getSpanEnd(mark)).toString());
		assertEquals("صحيح الأمثلة - كتاب الإيمان", ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports rows 0 to 9 visible out of 10, which is the end of the list, then the idle state
		// that triggers the next batch; idle delivers it, so the count becomes 12.
		scroll.onScroll(list, 0, 10, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(12, hits.getListView().getCount());

		clickRow(hits.getListView(), 10);
		PageActivity page = follow(hits, PageActivity.class);
		// Row 10 is the eleventh hit, from the second batch; pages are checked against hitsList,
		// the static list the hits screen keeps.
		HitTO eleventh = (HitTO) SearchHitsActivity.hitsList.get(10);
		assertEquals(eleventh.getBookId(), page.bookId);
		assertEquals(eleventh.getParagraphId(), page.pageId);
		WebView view = (WebView) page.findViewById(R.id.webview);
		assertTrue(shown(view).contains("<span style='background-color: #919100'>الصدق</span>"));
		ImageView next = (ImageView) page.findViewById(R.id.next);
		// next moves to the twelfth and last hit and switches the icon to page_foter_icon_5x; a
		// further next stays put, and previous goes back to the eleventh.
		next.performClick();
		HitTO last = (HitTO) SearchHitsActivity.hitsList.get(11);
		assertEquals(last.getParagraphId(), page.pageId);
		assertEquals(R.drawable.page_foter_icon_5x, image(next));
		next.performClick();
		assertEquals(last.getParagraphId(), page.pageId);
		page.findViewById(R.id.previous).performClick();
		assertEquals(eleventh.getParagraphId(), page.pageId);
	}

	@Test
	public void searchBatchesFollowTheGeneralIdOfTheLastHit() {
		SQLiteRepository repository = new SQLiteRepository(context);
		// Arguments are book ids as a comma list, the word, and the general id to continue after,
		// 0 for the first batch; keyed by the tenth hit, the second call returns only the 2 beyond
		// it.
		List<?> first = repository.searchPage("1,2,3", "الصدق", 0);
		assertEquals(10, first.size());
		int last = ((HitTO) first.get(9)).getGeneralId();
		List<?> second = repository.searchPage("1,2,3", "الصدق", last);
		assertEquals(2, second.size());
		assertTrue(((HitTO) second.get(0)).getGeneralId() > last);
	}

	@Test
	public void subjectSearchListsSubjectsThenTheirPagesThenWalksThem() {
		SearchFormActivity form = form("الصدق", true, true);
		ImageButton mode = (ImageButton) form.findViewById(R.id.SubjectSearchButton);
		// SubjectSearchButton switches the form to subject mode, which shows in the field's hint.
		mode.performClick();
		assertEquals(context.getString(R.string.subjectsearch), ((EditText) form.findViewById(R.id.searchWord)).getHint().toString());
		form.findViewById(R.id.search_buton).performClick();
		SubjectSearchHitsActivity subjects = follow(form, SubjectSearchHitsActivity.class);
		assertEquals(1, subjects.getListView().getCount());
		// The one matching subject is found in books 1 and 2.
		assertEquals(Arrays.asList(1, 2), ((SubjectHitTO) subjects.getListView().getItemAtPosition(0)).getBooks());
		clickRow(subjects.getListView(), 0);

		SubjectListHitsActivity pages = follow(subjects, SubjectListHitsActivity.class);
		assertEquals(context.getString(R.string.subsearchresult) + "فضل الصدق في القول",
				((TextView) pages.findViewById(R.id.title)).getText().toString());
		assertEquals(3, pages.getListView().getCount());
		// The subject's three pages are walked in list order: page 1, then page 3 of book 1, then
		// page 2 of book 2, so next crosses from one book to another.
		clickRow(pages.getListView(), 0);
		PageActivity page = follow(pages, PageActivity.class);
		assertEquals(1, page.pageId);
		page.findViewById(R.id.next).performClick();
		assertEquals(3, page.pageId);
		page.findViewById(R.id.next).performClick();
		assertEquals(2, page.bookId);
		assertEquals(2, page.pageId);
	}

	@Test
	public void contentsSearchFindsEntriesOfTheBookAndOpensTheirPage() {
		// Contents search needs the book id and its supperBook name as extras and only searches
		// entries of that book.
		TOCActivity toc = start(TOCActivity.class, extras("bookId", 1, "supperBook", "صحيح الأمثلة"));
		((EditText) toc.findViewById(R.id.searchWord)).setText("الرحمة");
		toc.findViewById(R.id.search_buton).performClick();
		TocSearchHitsActivity hits = follow(toc, TocSearchHitsActivity.class);
		assertEquals(1, hits.getListView().getCount());
		assertEquals("باب الرحمة", ((TextView) hits.getListView().getAdapter().getView(0, null, hits.getListView())).getText().toString());
		clickRow(hits.getListView(), 0);
		PageActivity page = follow(hits, PageActivity.class);
		assertEquals(3, page.pageId);
		assertEquals("باب الرحمة", ((TextView) page.findViewById(R.id.tocItem)).getText().toString());
	}

	@Test
	public void historyListsSearchesRerunsOneAndDeletesOneInEditMode() {
		// Books one and three are ticked, so the stored search keeps "1,3" and the history row
		// names those two books.
		SearchFormActivity form = form("الصدق", true, false, true);
		form.findViewById(R.id.search_buton).performClick();
		follow(form, SearchHitsActivity.class);

		LastSearchOperationActivity history = start(LastSearchOperationActivity.class, new Intent());
		ListView list = history.getListView();
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("الصدق", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals("( الأمثلة, التجارب)", ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());
		clickRow(list, 0);
		SearchHitsActivity rerun = follow(history, SearchHitsActivity.class);
		// The rerun uses only books 1 and 3 and finds 8 hits, against 12 for all three books.
		assertEquals("1,3", rerun.searchableBooks);
		assertEquals(8, rerun.getListView().getCount());

		history = start(LastSearchOperationActivity.class, new Intent());
		list = history.getListView();
		// In edit mode a row tap starts nothing; the row's delete button removes the entry from
		// the store.
		history.findViewById(R.id.edit).performClick();
		clickRow(list, 0);
		assertNull(shadowOf(history).getNextStartedActivity());
		list.getAdapter().getView(0, null, list).findViewById(R.id.deletebutton).performClick();
		assertTrue(new SQLiteRepository(context).listLastSearchOperation().isEmpty());
	}

	@Test
	public void historyDeleteLeavesTheMarkOnTheRowThatWasMarked() {
		SQLiteRepository repository = new SQLiteRepository(context);
		for (String word : new String[] {"first", "second", "third"})
			repository.cacheSearch("1", word);
		LastSearchOperationActivity history = start(LastSearchOperationActivity.class, new Intent());
		ListView list = history.getListView();
		history.findViewById(R.id.edit).performClick();
		// Row 1 is marked last; deleting row 0 shifts that entry up to position 0, where its
		// delete control must still show while the entry below stays hidden.
		clickRow(list, 0);
		clickRow(list, 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.deletebutton).performClick();
		assertEquals(2, list.getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.deleteControl).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.deleteControl).getVisibility());
	}

	@Test
	public void historyKeepsOneEntryPerSearchAndAtMostFifty() {
		SQLiteRepository repository = new SQLiteRepository(context);
		repository.cacheSearch("1", "first");
		repository.cacheSearch("1", "second");
		// Caching the same books and word again moves the existing entry to the top instead of
		// adding one, so two entries remain with "first" at 0.
		repository.cacheSearch("1", "first");
		List<?> entries = repository.listLastSearchOperation();
		assertEquals(2, entries.size());
		assertEquals("first", ((SearchOperationTO) entries.get(0)).getSearchWord());
		// 49 more make 51, trimmed to 50: "second", the oldest, is dropped, leaving "first" as the
		// last row at index 49.
		for (int i = 0; i < 49; i++)
			repository.cacheSearch("2", "word" + i);
		entries = repository.listLastSearchOperation();
		assertEquals(50, entries.size());
		assertEquals("first", ((SearchOperationTO) entries.get(49)).getSearchWord());
	}
}
