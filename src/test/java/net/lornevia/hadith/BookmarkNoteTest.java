/*
 * Drives the bookmark and note screens under Robolectric and checks each action against
 * SQLiteRepository, using the Screens helpers to start screens and click rows. The tests cover
 * toggling a page's bookmark and its footer icon, opening and trashing bookmarks from a list
 * longer than the screen, and the note life cycle: empty, new, updated and deleted. The last test
 * covers the notes list, where edit mode turns a row tap into a delete control.
 */
package net.lornevia.hadith;

import static net.lornevia.hadith.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.lornevia.hadith.transferobject.BookmarkTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks and notes. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkNoteTest {

	private Context context;

	@Before
	public void setUp() {
		// The counts asserted below, such as 18 bookmarks becoming 17, assume each test starts
		// with no bookmarks or notes.
		context = freshApp();
	}

	@Test
	public void pageTogglesItsBookmarkAndTheListOpensIt() {
		PageActivity page = start(PageActivity.class, extras("bookId", 1, "pageId", 3));
		ImageView bookmark = (ImageView) page.findViewById(R.id.bookmark);
		bookmark.performClick();
		assertEquals(R.drawable.foter_icon_2s, image(bookmark));
		assertEquals(context.getString(R.string.addbookmark), ShadowToast.getTextOfLatestToast());
		assertTrue(new SQLiteRepository(context).isBookmarked(1, 3));

		BookmarkActivity list = start(BookmarkActivity.class, new Intent());
		ListView rows = list.getListView();
		assertEquals(1, rows.getCount());
		// The row is built with no recycled view. Its toptext is the section holding page 3, and
		// its bottomtext joins the book root and the chapter with " - ".
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("باب الرحمة", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals("فهرس صحيح الأمثلة - كتاب الإيمان", ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());
		// Tapping the row starts the page screen with the bookmark's bookId and pageId as extras.
		clickRow(rows, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(1, opened.getIntExtra("bookId", 0));
		assertEquals(3, opened.getIntExtra("pageId", 0));

		// A second click on the same page view removes the bookmark, so the control toggles rather
		// than only adding.
		bookmark.performClick();
		assertEquals(R.drawable.page_foter_icon_2, image(bookmark));
		assertFalse(new SQLiteRepository(context).isBookmarked(1, 3));
	}

	@Test
	public void trashDeletesOnlyItsBookmarkFromAListLongerThanTheScreen() {
		SQLiteRepository repository = new SQLiteRepository(context);
		// Three books of six pages give 18 bookmarks, more than fit on screen, so the list must
		// recycle its rows.
		for (int book = 1; book <= 3; book++)
			for (int page = 1; page <= 6; page++)
				repository.addBookmark(book, page);
		ListView rows = start(BookmarkActivity.class, new Intent()).getListView();
		assertTrue(rows.getChildCount() < 18);
		// Trashing the first visible row must remove only bookmark (1, 1).
		rows.getChildAt(0).findViewById(R.id.trash).performClick();
		idle();
		assertFalse(repository.isBookmarked(1, 1));
		assertEquals(17, rows.getCount());
		// Scrolling to every position checks that the delete left no recycled row hidden.
		for (int position = 0; position < 17; position++) {
			rows.setSelection(position);
			idle();
			for (int child = 0; child < rows.getChildCount(); child++)
				assertEquals(View.VISIBLE, rows.getChildAt(child).getVisibility());
		}
		// Book 1, page 2 now heads the list, which is the row that followed the deleted one.
		assertEquals(2, ((BookmarkTO) rows.getItemAtPosition(0)).getPageId());
	}

	/**
	 * Opens the note screen for page 4 of book 2, types the text and taps save. It returns the
	 * screen so the caller can check whether the screen finished.
	 */
	private NotesActivity notes(String text) {
		NotesActivity notes = start(NotesActivity.class, extras("bookId", 2, "pageId", 4));
		((EditText) notes.findViewById(R.id.notetext)).setText(text);
		notes.findViewById(R.id.save).performClick();
		return notes;
	}

	@Test
	public void notesAreAddedEditedAndDeletedButNeverEmpty() {
		PageActivity page = start(PageActivity.class, extras("bookId", 2, "pageId", 4));
		// Saving empty text keeps the screen open and stores nothing.
		assertFalse(notes("").isFinishing());
		assertNull(new SQLiteRepository(context).getNote(2, 4));

		// A non-empty note closes the screen, and the page already open switches its remark icon
		// to the selected form.
		assertTrue(notes("ملاحظة أولى").isFinishing());
		assertEquals("ملاحظة أولى", new SQLiteRepository(context).getNote(2, 4).getNote());
		assertEquals(R.drawable.foter_icon_3s, image((ImageView) page.findViewById(R.id.remark)));

		// Saving again on the same page updates the one note instead of adding a second, so the
		// list still holds a single entry.
		NotesActivity edit = notes("ملاحظة معدلة");
		assertEquals(context.getString(R.string.updateNote), ShadowToast.getTextOfLatestToast());
		assertEquals("ملاحظة معدلة", new SQLiteRepository(context).getNote(2, 4).getNote());
		assertEquals(1, new SQLiteRepository(context).listNotes().size());

		// Reopening loads the stored text. Delete only asks for confirmation, and the positive
		// button, followed by idle, performs the removal and resets the page's icon.
		NotesActivity delete = start(NotesActivity.class, extras("bookId", 2, "pageId", 4));
		assertEquals("ملاحظة معدلة", ((EditText) delete.findViewById(R.id.notetext)).getText().toString());
		delete.findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(new SQLiteRepository(context).getNote(2, 4));
		assertEquals(R.drawable.page_foter_icon_3, image((ImageView) page.findViewById(R.id.remark)));
	}

	@Test
	public void notesListOpensANoteAndDeletesOneInEditMode() {
		SQLiteRepository repository = new SQLiteRepository(context);
		// The notes are saved for book 3 and then book 1, yet row 0 is book 1, page 2, so the list
		// does not follow insertion order.
		repository.saveNote(3, 5, "أولى");
		repository.saveNote(1, 2, "ثانية");
		NotesListActivity list = start(NotesListActivity.class, new Intent());
		ListView rows = list.getListView();
		assertEquals(2, rows.getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("باب الصدق", ((TextView) first.findViewById(R.id.toptext)).getText().toString());
		clickRow(rows, 0);
		assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("pageId", 0));

		// In edit mode a row tap reveals that row's delete control and starts nothing. Its delete
		// button then removes note (3, 5) from both the list and the repository.
		list.findViewById(R.id.edit).performClick();
		View row = rows.getAdapter().getView(1, null, rows);
		rows.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.deleteControl).getVisibility());
		assertNull(shadowOf(list).getNextStartedActivity());
		row.findViewById(R.id.deletebutton).performClick();
		assertEquals(1, rows.getCount());
		assertEquals(1, repository.listNotes().size());
		assertNull(repository.getNote(3, 5));
	}
}
