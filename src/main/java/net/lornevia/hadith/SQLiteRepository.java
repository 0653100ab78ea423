/*
 * Wraps a single SQLite database for a hadith reader, turning rows from book, table-of-contents,
 * page, commentary and subject-link tables into transfer objects, and writing user bookmarks,
 * notes and settings. The constructor prepares the database through DatabaseHelper and keeps one
 * handle that every method shares. Page hits, bookmarks and notes reuse getPagePath to climb the
 * Doc_Tree hierarchy from a page to its root. A group of recently-opened tables acts as
 * size-bounded caches, where each cacheX method first counts rows, evicts the lowest general_ID
 * entry at capacity and then inserts. Settings are loaded into and saved from static fields of
 * Settings.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lornevia.hadith.transferobject.BookTO;
import net.lornevia.hadith.transferobject.BookmarkTO;
import net.lornevia.hadith.transferobject.HitTO;
import net.lornevia.hadith.transferobject.NoteTO;
import net.lornevia.hadith.transferobject.PageTO;
import net.lornevia.hadith.transferobject.RawiTO;
import net.lornevia.hadith.transferobject.SearchOperationTO;
import net.lornevia.hadith.transferobject.Settings;
import net.lornevia.hadith.transferobject.SharhTO;
import net.lornevia.hadith.transferobject.SubjectHitTO;
import net.lornevia.hadith.transferobject.TafseerTO;
import net.lornevia.hadith.transferobject.TakhreejTO;
import net.lornevia.hadith.transferobject.TocTO;

public class SQLiteRepository
{

	/**
	 * Owns database creation; kept after construction but only used by the constructor.
	 */
	DatabaseHelper myDbHelper = null;
	/**
	 * The one handle behind every query and write in this class; set once by the constructor and
	 * never reopened.
	 */
	SQLiteDatabase sqliteDatabase=null;
	/**
	 * Database preparation and opening run synchronously here, so the repository is usable as soon
	 * as construction returns.
	 */
	public SQLiteRepository(Context context)
	{
		myDbHelper = new DatabaseHelper(context);
		try
		{
			// Must run before getReadableDatabase so the database exists when it is opened; an
			// IOException becomes an Error, which ordinary Exception catches in callers will not
			// intercept.
			myDbHelper.createDataBase();
		}
		catch (IOException ioe)
		{
				throw new Error("Unable to create database");
		}
		// The same handle from getReadableDatabase serves both the reads and the insert, update
		// and delete statements further down.
		sqliteDatabase=myDbHelper.getReadableDatabase();
	}
	/**
	 * Returns every row of books_Names ordered by id, using column 0 as id and column 1 as name.
	 */
	public List  listAllBook()
	{
		List<BookTO> books=new ArrayList<BookTO>();

		try
		{
			Cursor cursor=sqliteDatabase.rawQuery("select * from books_Names order by id",null);
			// The do-while reads the first row before any check, so on an empty table the first
			// getInt throws, the catch prints it, and an empty list is returned.
			cursor.moveToFirst();
			do
			{
				BookTO book=new BookTO();

				book.setId(cursor.getInt(0));
				book.setName(cursor.getString(1));

				books.add(book);
			}while(cursor.moveToNext());
			cursor.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return books;
	}

	/**
	 * Lists the direct children of one tree node in a book; the caller passes the node id as
	 * parentId, and a top-level id for the root level.
	 */
	public List listTOC(int bookid,int parentId)
	{

		List<TocTO> tocs=new ArrayList<TocTO>();
		try
		{
			// Columns are read by position: 1 id, 2 book, 3 name, 5 and 6 the page range, 7 the
			// leaf flag.
			Cursor cursor=sqliteDatabase.rawQuery("select * from Doc_Tree where DocId="+bookid+" and ParentID="+parentId+" order by id",null);
			cursor.moveToFirst();

				do
					{
				TocTO toc =new TocTO();
				toc.setId(cursor.getInt(1));
				toc.setBookId(cursor.getInt(2));
				toc.setName(cursor.getString(3));
				toc.setPageIdFrom(cursor.getInt(5));
				toc.setPageIdTo(cursor.getInt(6));
				// Leaf is true only when column 7 holds exactly 1; unlike toTocTO this mapping
				// never sets parentId, so these nodes cannot be used to climb the tree.
				toc.setLeaf(cursor.getInt(7)==1);
				tocs.add(toc);

			}while(cursor.moveToNext());
			cursor.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return tocs;
	}

	/**
	 * Returns the page whose id and book_id both match.
	 */
	public PageTO getPage(int bookId, int pageId)
	{
		// No try block here, so a missing page makes the first getInt throw to the caller rather
		// than yielding an empty object.
		Cursor cursor=sqliteDatabase.rawQuery("select * from Doc_Pages where id="+pageId+" and book_id="+bookId,null);
		cursor.moveToFirst();
		PageTO pageTO=new PageTO();
		pageTO.setId(cursor.getInt(0));
		pageTO.setBookId(cursor.getInt(1));
		pageTO.setParagraphId(cursor.getInt(2));
		pageTO.setData(cursor.getString(3));
		pageTO.setDataWithout(cursor.getString(4));
		pageTO.setTakhreejId(cursor.getInt(5));
		cursor.close();
		return pageTO;
	}


	/**
	 * Builds the chain of tree nodes from the node covering a page up to the root. Element 0 is
	 * the deepest covering node and the last element has parentId 0. For example, if the page
	 * falls under node 12 whose parent is 5, and node 5 has parent 0, the result is [12, 5].
	 */
	public List getPagePath(int bookId,int pageId)
	{
		List<TocTO> toc=new ArrayList<TocTO>();
		TocTO pageToc=getPageToc(bookId,pageId);
		toc.add(pageToc);
		// Terminates only when a node with parentId 0 is reached; each step costs one getToc
		// query.
		while (pageToc.getParentId()!=0)
		{
			pageToc=getToc(bookId,pageToc.getParentId());
			toc.add(pageToc);
		}

		return toc;
	}

	public TocTO getToc(int bookId,int id)
	{
		TocTO toc=null;
		try
		{
			Cursor cursor=sqliteDatabase.rawQuery("select * from Doc_Tree where id="+id+" and docid="+bookId,null);
			cursor.moveToFirst();
			toc=toTocTO(cursor);
			cursor.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return toc;
	}

	/**
	 * Picks the tree node whose [idfrom, idto] page range contains the page.
	 */
	private TocTO getPageToc(int bookId,int pageId)
	{
		TocTO toc=null;
		try
		{
			// Several nested nodes can cover the same page; ordering by id descending and reading
			// the first row picks the one with the highest id.
			Cursor cursor=sqliteDatabase.rawQuery("select * from Doc_Tree where idfrom<="+pageId+" and idto>="+pageId+" and docid="+bookId+" order by id desc",null);
			cursor.moveToFirst();
			toc=toTocTO(cursor);
			cursor.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return toc;
	}

	/**
	 * Shared mapping for single-node lookups; column 0 is skipped and column 1 is used as the node
	 * id, matching listTOC, and column 4 supplies parentId, which getPagePath depends on.
	 */
	private TocTO toTocTO(Cursor cursor)
	{
		TocTO toc=new TocTO();
		toc.setId(cursor.getInt(1));
		toc.setBookId(cursor.getInt(2));
		toc.setName(cursor.getString(3));
		toc.setParentId(cursor.getInt(4));
		toc.setPageIdFrom(cursor.getInt(5));
		toc.setPageIdTo(cursor.getInt(6));
		return toc;
	}

	/**
	 * Finds tree nodes of one book whose MyText contains the search word anywhere.
	 */
	public List searchTOC(int bookId,String searchWord)
	{
		List<TocTO> tocs=new ArrayList<TocTO>();
		try
		{
			// The word is bound as a parameter wrapped in % on both sides, so "sal" matches any
			// title containing it; an empty result is absorbed by the catch and yields an empty
			// list.
			Cursor cursor=sqliteDatabase.rawQuery("select * from Doc_Tree where DocId="+bookId +" and MyText like ? order by id",new String[]{"%"+searchWord+"%"});
			cursor.moveToFirst();

			do
			{
				TocTO toc=toTocTO(cursor);
				tocs.add(toc);
			}while(cursor.moveToNext());
			cursor.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return tocs;
	}

	/**
	 * Reruns the full title search on every call and picks one element, so an index outside the
	 * result size throws IndexOutOfBoundsException.
	 */
	public TocTO getSearchTOC(int bookId,String searchWord,int index)
	{
		List<?> tocs=searchTOC(bookId,searchWord);
		return (TocTO)tocs.get(index);
	}

	/**
	 * Counts commentary rows for one hadith that have a non-null, non-empty sharah_Id; query
	 * failures propagate to the caller.
	 */
	public boolean hasSharh(int bookId, int hadithId)
	{
		Cursor cursor=sqliteDatabase.rawQuery("select count(*) from hadith_sharah where book_id="+bookId+" and id="+hadithId+" and sharah_Id is not null and sharah_Id!=''",null);
		cursor.moveToFirst();
		boolean sharhExists=cursor.getInt(0)>0;
		cursor.close();
		return sharhExists;
	}

	/**
	 * Same count as hasSharh, but any failure is turned into 0.
	 */
	public int getSharhCount(int bookId, int hadithId)
	{
		int count=0;
		try
		{
			Cursor cursor=sqliteDatabase.rawQuery("select count(*) from hadith_sharah where book_id="+bookId+" and id="+hadithId+" and sharah_Id is not null and sharah_Id!=''",null);
			cursor.moveToFirst();
			count=cursor.getInt(0);
			cursor.close();
		}
		catch(Exception ex)
		{
			count=0;
		}
		return count;
	}

	/**
	 * Lists commentary references for a hadith; each row triggers one extra Sharh_books_names
	 * lookup inside toSharhTO.
	 */
	public List listSharh(int bookId, int hadithId)
	{
		List<SharhTO> sharhes=new ArrayList<SharhTO>();
		try
		{
			Cursor cursor=sqliteDatabase.rawQuery("select * from hadith_sharah where book_Id="+bookId+" and id="+hadithId+" and sharah_Id is not null and sharah_Id!='' order by id",null);
			cursor.moveToFirst();

			do
			{
				SharhTO sharh=toSharhTO(cursor,false);
				sharhes.add(sharh);

			}while(cursor.moveToNext());
			cursor.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return sharhes;
	}

	/**
	 * Maps two row shapes: the short form from hadith_sharah by column position, and the detailed
	 * form from Last_Hadith_Sharah_Opered by column name including the text.
	 */
	private SharhTO toSharhTO(Cursor cursor,boolean isDetailed)
	{
		SharhTO sharh=new SharhTO();
		if(!isDetailed)
		{
			sharh.setBookId(cursor.getInt(2));
			sharh.setPageId(cursor.getInt(1));
			sharh.setSharhBookId(cursor.getInt(3));
			sharh.setSharhId(cursor.getInt(4));
			// Resolves the commentary book's name with a separate query; null when no such book
			// row exists.
			sharh.setSharhBookName(getSharhBook(sharh.getSharhBookId()));
		}else
		{
			sharh.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
			sharh.setPageId(cursor.getInt(cursor.getColumnIndex("hadith_Id")));
			sharh.setSharhBookId(cursor.getInt(cursor.getColumnIndex("sharah_book_id")));
			sharh.setSharhId(cursor.getInt(cursor.getColumnIndex("sharah_ID")));
			sharh.setSharhText(cursor.getString(cursor.getColumnIndex("hadith_sharah")));

		}

		return sharh;
	}

	/**
	 * Full-text page search over the comma-separated book ids in searchedBooks, returned in pages
	 * of at most 10 hits ordered by general_id. To fetch the next page, pass the general_id of the
	 * last hit received; the first call passes a value below every general_id, e.g. 0.
	 */
	public List searchPage(String searchedBooks,  String searchWord,int startingElement)
	{
		String []searchWords=searchWord.split(" ");

		String  whereCondition=" TextData_Without like ?";

		Cursor  cursor=null;
		List<HitTO> hits=new ArrayList<HitTO>();

		try
		{
			 // The whole search string is bound as one %word% pattern against TextData_Without;
			 // the book ids are spliced into IN(...), so searchedBooks must look like "1,4,7".
			 cursor=sqliteDatabase.rawQuery("select  book_id,paragraphid,textdata_without,book_name,general_id from Doc_Pages inner join books_names on books_names.id=book_id where Book_Id in("+searchedBooks+") and ("+whereCondition+") and general_id>"+startingElement+" order by general_id LIMIT 10 ",new String[]{"%"+searchWord+"%"});
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
			do	{
				HitTO hit=toHitTO(cursor);
				// Column 4 is general_id, which the caller feeds back as startingElement for
				// paging.
				hit.setGeneralId(cursor.getInt(4));
				// Each hit runs a tree climb; element 1 of the path is the parent of the deepest
				// covering node, so tocName is set only when the page sits at least two levels
				// deep.
				List pagePath=getPagePath(cursor.getInt(0),cursor.getInt(1));
				if(pagePath.size()>1)
					hit.setTocName(((TocTO)pagePath.get(1)).getName());
				hits.add(hit);

				}while(cursor.moveToNext());
			}
			cursor.close();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return hits;
	}

	/**
	 * Maps the five-column search row: 0 book id, 1 paragraph id, 2 plain text, 3 book name.
	 */
	private HitTO toHitTO(Cursor rawHit)
	{
		HitTO hit=new HitTO();
		hit.setBookId(rawHit.getInt(0));
		hit.setBookName(rawHit.getString(3));
		hit.setDataWithout(rawHit.getString(2));
		hit.setParagraphId(rawHit.getInt(1));

		return hit;
	}


	/**
	 * Searches subject titles restricted to books whose flag column is set.
	 */
	public List<SubjectHitTO> searchSubject(String searchedBooks, String searchWord)
	{
		List<SubjectHitTO> subjectHits=new ArrayList<SubjectHitTO>();
		Cursor  cursor=null;

		// Turns the id list into an OR of flag columns. Trace for "1,3": replace gives "1=1 or
		// book3", the prefix makes "book1=1 or book3", and the suffix yields "book1=1 or book3=1".
		searchedBooks="book"+searchedBooks.replace(",", "=1 or book");
		searchedBooks+="=1";

		try
		{
			cursor=sqliteDatabase.rawQuery("select  * from links_ad where ("+searchedBooks+") and Title like ? ",new String[]{"%"+searchWord+"%"});
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				do
				{
					SubjectHitTO subjectHitTO=toSubjectHitTO(cursor);
					subjectHits.add(subjectHitTO);
				}while(cursor.moveToNext());
			}
			cursor.close();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return subjectHits;
	}

	/**
	 * Reads title, link id and link count by name, then collects which of the flag columns are
	 * set.
	 */
	private SubjectHitTO toSubjectHitTO(Cursor cursor)
	{
		SubjectHitTO subjectTO=new SubjectHitTO();

		subjectTO.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
		subjectTO.setLinkId(cursor.getInt(cursor.getColumnIndex("LinkID")));
		subjectTO.setLinkCount(cursor.getInt(cursor.getColumnIndex("LinkCount")));
		ArrayList<Integer> books=new ArrayList<Integer>();

		// Checks columns Book0 through Book8; a column holding 1 adds its index, so Book2=1 and
		// Book5=1 give [2, 5].
		for(int i=0;i<9;i++)
		{
			if(cursor.getInt(cursor.getColumnIndex("Book"+i))==1)
			{
				books.add(i);
			}
		}
		subjectTO.setBooks(books);

		return subjectTO;
	}

	/**
	 * Lists pages attached to one subject link inside the chosen books; searchedBooks uses the
	 * same "1,4,7" form as searchPage.
	 */
	public List listPagesByLinkId(String searchedBooks, int linkId)
	{
		Cursor  cursor=null;
		 List<HitTO> hits=new ArrayList<HitTO>();

		try
		{
			 cursor=sqliteDatabase.rawQuery("select  * from SubTreeHits_Books9 where SubTreeHits_Books9.DocId in("+searchedBooks+") and LinkID = "+linkId,null);
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				do
				{HitTO hit=new HitTO();
					hit.setBookId(cursor.getInt(0));
					hit.setBookName(getBook(cursor.getInt(0)).getName());
					// Per row this issues a book lookup, a page lookup and a tree climb, and any
					// one of them failing ends the loop with the hits gathered so far.
					hit.setDataWithout(getPage(cursor.getInt(0),cursor.getInt(1)).getDataWithout());
					hit.setParagraphId(cursor.getInt(1));
					List pagePath=getPagePath(cursor.getInt(0),cursor.getInt(1));
					if(pagePath.size()>1)
						hit.setTocName(((TocTO)pagePath.get(1)).getName());
					hits.add(hit);

				}while(cursor.moveToNext());
			}
			cursor.close();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return hits;
	}

	/**
	 * Single-book lookup by id; a missing id throws from getInt since nothing catches it here.
	 */
	public BookTO getBook(int id)
	{
		BookTO book=new BookTO();
		Cursor  cursor=sqliteDatabase.rawQuery("select * from books_Names where id="+id,null);
		cursor.moveToFirst();
		book.setId(cursor.getInt(0));
		book.setName(cursor.getString(1));
		cursor.close();
		return book;
	}

	/**
	 * Reads title from column 0 and link count from column 1; link id and book flags are left
	 * unset.
	 */
	public SubjectHitTO getSubjectHitTO(int linkId)
	{
		Cursor  cursor=sqliteDatabase.rawQuery("select * from links_ad where linkid="+linkId,null);
		cursor.moveToFirst();
		SubjectHitTO sub=new SubjectHitTO();
		sub.setLinkCount(cursor.getInt(1));
		sub.setTitle(cursor.getString(0));
		cursor.close();
		return sub;
	}

	/**
	 * True when at least one bookmark row matches the book and page.
	 */
	public boolean isBookmarked(int BookId,int pageId)
	{
		Cursor cursor=sqliteDatabase.rawQuery("select count(*) from Bookmarks where book_id="+BookId +" and id="+pageId,null);
		cursor.moveToFirst();
		boolean bookmarked=cursor.getInt(0)>0;
		cursor.close();
		return bookmarked;
	}

	/**
	 * Insert failures are printed and swallowed, so the caller cannot tell whether the bookmark
	 * was stored.
	 */
	public void addBookmark(int bookId,int pageId)
	{
		try
		{
			sqliteDatabase.execSQL("insert into Bookmarks(book_Id,id) values("+bookId+","+pageId+")");
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Deletes every bookmark row for the pair; unlike addBookmark, an SQLException reaches the
	 * caller.
	 */
	public void removeBookmark(int bookId,int pageId)
	{
		sqliteDatabase.execSQL("delete from Bookmarks where book_Id="+bookId +" and id="+pageId);
	}

	/**
	 * Returns all bookmarks ordered by book then page, each carrying the page's tree path.
	 */
	public List listBookmarks()
	{
		List<BookmarkTO> bookmarks=new ArrayList<BookmarkTO>();
		Cursor cursor = null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Bookmarks order by book_id,id",
					null);
			cursor.moveToFirst();

			if(cursor.getCount()>0)
			{
				do
				{
					BookmarkTO bm=new BookmarkTO();
					bm.setId(cursor.getInt(cursor.getColumnIndex("BookMark_ID")));
					bm.setBookId(cursor.getInt(cursor.getColumnIndex("Book_Id")));
					bm.setPageId(cursor.getInt(cursor.getColumnIndex("ID")));
					// One getPagePath call per bookmark, so cost grows with bookmarks times tree
					// depth.
					bm.setPagePath(getPagePath(cursor.getInt(cursor.getColumnIndex("Book_Id")),cursor.getInt(cursor.getColumnIndex("ID"))));
					bookmarks.add(bm);
				} while (cursor.moveToNext());
			}
			cursor.close();


		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return bookmarks;
	}

	public boolean isRemarked(int BookId,int pageId)
	{
		Cursor cursor=sqliteDatabase.rawQuery("select count(*) from User_Notes where Book_id="+BookId +" and ID="+pageId,null);
		cursor.moveToFirst();
		boolean remarked=cursor.getInt(0)>0;
		cursor.close();
		return remarked;
	}

	/**
	 * Returns null when the page has no note; when several match, the first row is used.
	 */
	public NoteTO getNote(int bookId, int pageId)
	{
		 Cursor	cursor=sqliteDatabase.rawQuery("select * from User_Notes where Book_Id="+bookId +" and ID="+pageId,null);
		cursor.moveToFirst();
		NoteTO note=cursor.getCount()>0?ToNoteTO(cursor,false):null;
		cursor.close();
		return note;
	}

	/**
	 * Maps a User_Notes row by column name; the tree path is fetched only when doGetPath is true,
	 * because getNote does not need it but listNotes does.
	 */
	private NoteTO ToNoteTO(Cursor cursor,boolean doGetPath)
	{
		NoteTO note=new NoteTO();
		note.setBookId(cursor.getInt(cursor.getColumnIndex("Book_Id")));
		note.setId(cursor.getInt(cursor.getColumnIndex("Note_ID")));
		note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
		note.setPageId(cursor.getInt(cursor.getColumnIndex("ID")));
		if(doGetPath)
			note.setPagePath(getPagePath(cursor.getInt(cursor.getColumnIndex("Book_Id")),cursor.getInt(cursor.getColumnIndex("ID"))));
		return note;
	}

	/**
	 * Only the note text is bound as a parameter; String.valueOf turns a null note into the text
	 * "null".
	 */
	public void saveNote(int bookId, int pageId, String userNote)
	{
		try
		{
			sqliteDatabase.execSQL("insert into User_Notes(Book_id,ID,Note) values("+bookId+","+pageId+",?)",new Object[]{String.valueOf(userNote)});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Rewrites the text of the note with the given Note_ID.
	 */
	public void updateNote(int id, String userNote)
	{
		try
		{
			sqliteDatabase.execSQL("update User_Notes set Note=? where Note_ID="+id,new Object[]{String.valueOf(userNote)});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * All notes ordered by book then page, each with its tree path.
	 */
	public List listNotes()
	{
		List<NoteTO> notes=new ArrayList<NoteTO>();
		Cursor cursor = null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from User_Notes order by book_id,id",
					null);
			cursor.moveToFirst();

			if(cursor.getCount()>0)
			{
				do
				{
					NoteTO note=ToNoteTO(cursor,true);
					notes.add(note);
				} while (cursor.moveToNext());
			}
			cursor.close();


		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return notes;
	}

	public void deleteNote(int id)
	{
		sqliteDatabase.execSQL("delete from User_Notes where Note_ID="+id);
	}

	/**
	 * Reads the cached tafseer list for a sura and aya, ordered by collection_order; empty when
	 * nothing is cached.
	 */
	public List listTafaseer(Integer soraNo, Integer ayaNo)
	{
		List<TafseerTO>	tafseers=new ArrayList<TafseerTO>();
		Cursor cursor = null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Last_Aya_Tfsier_Opened_List where surano="+soraNo+" and ayano="+ayaNo+" order by collection_order",
					null);
			cursor.moveToFirst();

			if(cursor.getCount()>0)
			{
				do
				{
					TafseerTO tafseer=ToTafseerTO(cursor,false) ;
					tafseers.add(tafseer);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return tafseers;
	}

	/**
	 * The flag selects which extra fields are read: the tafseer text for the detail cache, or the
	 * book name and order for the list cache.
	 */
	private TafseerTO ToTafseerTO(Cursor cursor,boolean getTafseerText)
	{
		TafseerTO tafseer=new TafseerTO();
		tafseer.setBookId(cursor.getInt(cursor.getColumnIndex("Tfsier_bookID")));
		tafseer.setId(cursor.getInt(cursor.getColumnIndex("general_ID")));
		tafseer.setSuraNo(cursor.getInt(cursor.getColumnIndex("surano")));
		tafseer.setAyaNo(cursor.getInt(cursor.getColumnIndex("ayano")));
		if(getTafseerText)
			tafseer.setTafseerText(cursor.getString(cursor.getColumnIndex("Aya_tfsier")));
		else
		{
			tafseer.setName(cursor.getString(cursor.getColumnIndex("Tfsier_book")));
			tafseer.setOrder(cursor.getInt(cursor.getColumnIndex("collection_order") ));
		}
		return tafseer;
	}

	/**
	 * Adds one list entry per element; the capacity check runs once before the loop, so the whole
	 * list is stored even if it exceeds the cache size.
	 */
	public void cacheTafseerList(List<TafseerTO> tafaseer)
	{ Integer count=getTafseerListCount();
		// A null count from a failed query skips eviction.
		if(count!=null && count>= Settings.CACHE_SIZE)
			removeLastTafseerList();

		for (int i=0;i<tafaseer.size();i++)
		{
			try
			{
				sqliteDatabase.execSQL("insert into Last_Aya_Tfsier_Opened_List(Tfsier_bookID,Tfsier_book,surano,ayano,collection_order) values("+tafaseer.get(i).getBookId()+",?,"+tafaseer.get(i).getSuraNo()+","+tafaseer.get(i).getAyaNo()+","+tafaseer.get(i).getOrder()+")",new Object[]{String.valueOf(tafaseer.get(i).getName())});
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}
		}
	}

	/**
	 * Evicts the oldest cached aya: the row with the smallest general_ID is read first, then its
	 * sura and aya are removed from the detail cache and every list row with that pair is deleted.
	 */
	private void removeLastTafseerList()
	{
		// Has to be read before the deletes below, which would otherwise remove the row that
		// identifies the pair.
		TafseerTO tafseer=getLastCachedTafseer();
		removeLastTafseer(tafseer.getSuraNo(),tafseer.getAyaNo());
		try
		{
			sqliteDatabase.execSQL("delete from Last_Aya_Tfsier_Opened_List where surano="+tafseer.getSuraNo()+" and ayano="+tafseer.getAyaNo());
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}

	}

	/**
	 * Clears detail rows for one sura and aya; errors are printed only.
	 */
	private void removeLastTafseer(Integer suraNo, Integer ayaNo)
	{
		try
		{
			sqliteDatabase.execSQL("delete from Last_Aya_Tfsier_Opened where surano="+suraNo+" and ayano="+ayaNo);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Finds the lowest general_ID in the list cache and loads that row.
	 */
	private TafseerTO getLastCachedTafseer()
	{
		Cursor cursor=null;
		TafseerTO tafseer=null;
		try
		{
			 cursor = sqliteDatabase.rawQuery( "select Min(general_ID) from Last_Aya_Tfsier_Opened_List",
					null);
			cursor.moveToFirst();

			if(cursor.getCount()>0)
			{
				tafseer=getTafseerById(cursor.getInt(0));
			}
			cursor.close();

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return tafseer;
	}

	private TafseerTO getTafseerById(int id)
	{
		Cursor cursor=null;
		TafseerTO tafseer=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Last_Aya_Tfsier_Opened_List where general_ID="+id,
					null);
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				tafseer=ToTafseerTO(cursor,false);
			}
			cursor.close();

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return tafseer;
	}

	/**
	 * Returns the count column of the first row of the grouped result, i.e. how many list rows
	 * share the first (sura, aya) pair returned; 0 when the table has no rows.
	 */
	private Integer getTafseerListCount()
	{
		Cursor cursor=null;
		Integer count=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(*) from Last_Aya_Tfsier_Opened_List group by surano,ayano",
					null);
			cursor.moveToFirst();
			count=cursor.getCount()>0?cursor.getInt(0):0;
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return count;
	}

	/**
	 * Looks up cached tafseer text for one tafseer book at a sura and aya; null when not cached.
	 */
	public TafseerTO getTafaseer(int tafaseerId, int soraNo, int ayaNo)
	{
		Cursor cursor=null;
		TafseerTO tafseer=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Last_Aya_Tfsier_Opered where surano="+soraNo+" and ayano="+ayaNo+" and Tfsier_bookID="+tafaseerId,
					null);
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				tafseer=ToTafseerTO(cursor,true);
			}
			cursor.close();

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return tafseer;
	}

	/**
	 * Inserts the detail text with no capacity check; a null text throws NullPointerException
	 * before any SQL runs.
	 */
	public void cacheTafseer(TafseerTO tafseer)
	{
		try
		{
			// Single quotes in the text are replaced by double quotes before the value is bound.
			sqliteDatabase.execSQL("insert into Last_Aya_Tfsier_Opered(Tfsier_bookID,surano,ayano,Aya_tfsier) values("+tafseer.getBookId() +","+tafseer.getSuraNo() +","+tafseer.getAyaNo()  +",?)",new Object[]{String.valueOf(tafseer.getTafseerText().replaceAll("'","\""))});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}

	}

	/**
	 * Returns the cached narrator with this ID, or null when not cached or on failure.
	 */
	public RawiTO getRawiByRawiId(Integer rawiId)
	{
		RawiTO rawi=null;
		Cursor cursor=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Last_Rawi_Opered where ID="+rawiId,
					null);
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				rawi=ToRawiTO(cursor) ;
			}
			cursor.close();
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return rawi;
	}

	private RawiTO ToRawiTO(Cursor cursor)
	{
		RawiTO rawi =new RawiTO();
		rawi.setRawiId(cursor.getInt(cursor.getColumnIndex("ID")));
		rawi.setId(cursor.getInt(cursor.getColumnIndex("general_ID")));
		rawi.setName(cursor.getString(cursor.getColumnIndex("rawi_name")));
		rawi.setRawidetails(cursor.getString(cursor.getColumnIndex("rawi_details")));
		return rawi;
	}

	/**
	 * Keeps the narrator cache bounded: when it already holds CACHE_SIZE rows, the oldest is
	 * removed before the new one is inserted, so the count stays at CACHE_SIZE.
	 */
	public void cacheRawi(RawiTO rawi)
	{
		Integer count=getRawiCount();
		if(count !=null && count>= Settings.CACHE_SIZE)
			removeFirstRawi();
		try
		{
			// The details must be non-null because replace is called on them; a null name is
			// stored as the text "null".
			sqliteDatabase.execSQL("insert into Last_Rawi_Opered(ID,rawi_name,rawi_details) values("+rawi.getRawiId()+",?,?)",new Object[]{String.valueOf(rawi.getName()),String.valueOf(rawi.getRawidetails().replace("'","\""))});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	private Integer getRawiCount()
	{
		Cursor cursor=null;
		Integer count=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(*) from Last_Rawi_Opered",
					null);
			cursor.moveToFirst();
			count=(cursor.getCount()>0)?cursor.getInt(0):0;
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return count;
	}

	/**
	 * Deletes the row with the smallest general_ID, taken as the oldest entry.
	 */
	private void removeFirstRawi()
	{
		try
		{
			sqliteDatabase.execSQL("DELETE FROM Last_Rawi_Opered WHERE  general_ID = (SELECT MIN(general_ID) FROM Last_Rawi_Opered)");
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Returns every cached takhreej chapter row for one TakID.
	 */
	public List<TakhreejTO> listTakhreej(Integer takId)
	{
		List<TakhreejTO> takhreejList=new ArrayList<TakhreejTO>();
		Cursor cursor = null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Last_Tkharig_OpenedBab_List where TakID="+takId,
					null);
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				do{
					takhreejList.add(toTakhreejTO(cursor,false));
				}while(cursor.moveToNext());

			}
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return takhreejList;
	}

	/**
	 * Both forms derive the book id from a link's bookid query parameter, so a link such as
	 * "...?bookid=3" gives book 3; a missing or non-numeric parameter throws and the row is not
	 * mapped.
	 */
	private TakhreejTO toTakhreejTO(Cursor cursor,boolean isDetailed)
	{
		TakhreejTO takhreej=new TakhreejTO();
		takhreej.setId(cursor.getInt(cursor.getColumnIndex("general_ID")));
		Uri babLink=null;

		if(isDetailed)
		{
			// Detailed form reads the single-hadith cache, whose link column is tkharig_link.
			babLink=Uri.parse(cursor.getString(cursor.getColumnIndex("tkharig_link")));
			takhreej.setBookId(new Integer(babLink.getQueryParameter("bookid")));
			takhreej.setBookName(getBook(takhreej.getBookId()).getName());
			takhreej.setBabLink(cursor.getString(cursor.getColumnIndex("tkharig_link")));
			takhreej.setTakhreejText(cursor.getString(cursor.getColumnIndex("Hadith_Tkharig")));
		}
		else
		{
			babLink=Uri.parse(cursor.getString(cursor.getColumnIndex("Tkharig_bablink")));
			takhreej.setBookId(new Integer(babLink.getQueryParameter("bookid")));
			takhreej.setBookName(getBook(takhreej.getBookId()).getName());
			takhreej.setBabLink(cursor.getString(cursor.getColumnIndex("Tkharig_bablink")));
			takhreej.setBabName(cursor.getString(cursor.getColumnIndex("Tkharig_bab_name")));
			takhreej.setTakhreejId(cursor.getInt(cursor.getColumnIndex("TakID")));
			takhreej.setAbbreviation(cursor.getString(cursor.getColumnIndex("Abbrev")));
		}

		return takhreej;
	}

	/**
	 * The cache counts whole TakID groups, not rows, so one call stores an entire list as one
	 * entry.
	 */
	public void cacheTakhreejList(ArrayList<TakhreejTO> takhreejList)
	{
		// Compared against distinct TakID values, so a list of any length uses one cache slot.
		Integer count=getTakhreejListCount();
		if(count!=null && count>= Settings.CACHE_SIZE)
			removeFirstTakhreejList();
		for (int i=0;i<takhreejList.size();i++)
		{
			try
			{
				sqliteDatabase.execSQL("insert into Last_Tkharig_OpenedBab_List(TakID,book_ref,Tkharig_bab_name,Tkharig_bablink,Abbrev) values("+takhreejList.get(i).getTakhreejId()+"," +takhreejList.get(i).getBookId()+",?,?,?)",new Object[]{String.valueOf(takhreejList.get(i).getBabName()),String.valueOf(takhreejList.get(i).getBabLink()),String.valueOf(takhreejList.get(i).getAbbreviation())});
			}catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}
		}
	}

	/**
	 * Removes every row sharing the TakID of the oldest row, so a whole list is evicted together.
	 */
	private  void removeFirstTakhreejList()
	{
		try
		{
			sqliteDatabase.execSQL("DELETE FROM Last_Tkharig_OpenedBab_List WHERE TakID = (SELECT TakID FROM Last_Tkharig_OpenedBab_List WHERE general_ID = (SELECT MIN(general_ID) FROM Last_Tkharig_OpenedBab_List))");
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Counts distinct TakID values; 0 for an empty table, null if the query fails.
	 */
	private Integer getTakhreejListCount()
	{
		Cursor cursor=null;
		Integer count=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(distinct TakID) from Last_Tkharig_OpenedBab_List",
					null);
			cursor.moveToFirst();
			count=cursor.getCount()>0?cursor.getInt(0):0;
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return count;
	}

	/**
	 * Exact-match lookup on the bound link; returns null when not cached.
	 */
	public TakhreejTO getTakhreejByLink(String link)
	{
		Cursor cursor = sqliteDatabase.rawQuery( "select * from Last_Hadith_Tkharig_Opened where tkharig_link=?",
				new String[]{String.valueOf(link)});
		cursor.moveToFirst();
		TakhreejTO takhreej=cursor.getCount()>0?toTakhreejTO(cursor,true):null;
		cursor.close();
		return takhreej;
	}

	/**
	 * Bounded cache of single takhreej texts, evicting the oldest row once CACHE_SIZE is reached.
	 */
	public void  cacheTakhreej(TakhreejTO takhreej)
	{
		Integer count=getCachedTakhreejCount();
		if(count!=null && count>= Settings.CACHE_SIZE)
			removeFirstCachedTakhreej();
		try
		{
			sqliteDatabase.  execSQL("insert into Last_Hadith_Tkharig_Opened(tkharig_link,Hadith_Tkharig) values(?,?)",new Object[]{String.valueOf(takhreej.getBabLink()),String.valueOf(takhreej.getTakhreejText().replace("'","\""))});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Unlike the other eviction helpers, an SQLException here reaches cacheTakhreej's caller.
	 */
	private	void removeFirstCachedTakhreej()
	{
		sqliteDatabase.execSQL("delete from Last_Hadith_Tkharig_Opened where general_ID=(select min(general_ID) from Last_Hadith_Tkharig_Opened)");
	}

	/**
	 * Failures are swallowed silently, leaving null, which makes cacheTakhreej skip eviction.
	 */
	private Integer getCachedTakhreejCount()
	{
		Cursor cursor=null;
		Integer count=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(*) from Last_Hadith_Tkharig_Opened",
					null);
			cursor.moveToFirst();
			count=cursor.getCount()>0?cursor.getInt(0):0;
			cursor.close();
		}
		catch (Exception ex)
		{
		}

		return count;
	}

	/**
	 * Looks up cached commentary text by all four keys; null when absent.
	 */
	public SharhTO getSharh(Integer bookId, Integer hadithId, Integer sharhBookId, Integer sharhId)
	{
		Cursor cursor=sqliteDatabase.rawQuery("select * from Last_Hadith_Sharah_Opered where book_id="+bookId +" and hadith_Id="+hadithId+" and sharah_book_id="+sharhBookId+" and sharah_ID="+sharhId,null);
		cursor.moveToFirst();
		SharhTO sharh=cursor.getCount()>0?toSharhTO(cursor,true):null;
		cursor.close();
		return sharh;
	}

	/**
	 * Commentary cache with a fixed limit of two rows rather than CACHE_SIZE.
	 */
	public void cacheSharh(SharhTO sharh)
	{
		Integer count=getCachedSharhCount();
		// With two rows present, the oldest is deleted and the new one inserted, so the table
		// holds at most two rows after each call.
		if(count!=null && count>=2)
			removeFirstCachedSharh();
		try
		{
			sqliteDatabase.execSQL("insert into Last_Hadith_Sharah_Opered(book_id,hadith_Id,sharah_book_id,sharah_ID,hadith_sharah) values("+sharh.getBookId()+","+sharh.getPageId()+","+sharh.getSharhBookId()+","+sharh.getSharhId()+",?)",new Object[]{String.valueOf(sharh.getSharhText().replace("'","\""))});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	private void removeFirstCachedSharh()
	{
		try
		{
			sqliteDatabase.execSQL("DELETE FROM Last_Hadith_Sharah_Opered WHERE  general_ID = (SELECT MIN(general_ID) FROM Last_Hadith_Sharah_Opered)");
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	private Integer getCachedSharhCount()
	{
		Cursor cursor=null;
		Integer count=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(*) from Last_Hadith_Sharah_Opered",
					null);
			cursor.moveToFirst();
			count=cursor.getCount()>0?cursor.getInt(0):0;
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return count ;
	}

	/**
	 * Returns the commentary book's name, or null when the id has no row.
	 */
	public String getSharhBook(int sharhBookId)
	{
		Cursor cursor=sqliteDatabase.rawQuery("select book_name from Sharh_books_names where ID="+sharhBookId,null);
		cursor.moveToFirst();
		String bookName=cursor.getCount()>0?cursor.getString(cursor.getColumnIndex("book_name")):null;
		cursor.close();
		return bookName;
	}

	/**
	 * Records a search as the newest entry. A repeat of the same keyword and books is deleted and
	 * reinserted, moving it to the newest position without touching capacity; a new search evicts
	 * the oldest entry once CACHE_SIZE is reached.
	 */
	public void cacheSearch(String searchedBooks,String searchWrd)
	{
		// Matching needs both the keyword and the exact books string, so "1,2" and "2,1" count as
		// different searches.
		if(isSearchCached(searchedBooks,searchWrd))
		{
			deleteCachedSearch(searchedBooks,searchWrd);
		}
		else
		{
			Integer count=getCachedSearchCount();
			if(count!=null && count>=Settings.CACHE_SIZE)
				removeFirstCachedSearch();
		}
		try
		{
			sqliteDatabase.execSQL("insert into Last_Search_Operations(Keyword,Books_Selected) values(?,?)",new Object[]{String.valueOf(searchWrd),String.valueOf(searchedBooks)});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Returns false when the query fails, which makes cacheSearch treat the search as new.
	 */
	private boolean isSearchCached(String searchedBooks, String searchWrd)
	{
		Cursor cursor=null;
		boolean isCached=false;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(*) from Last_Search_Operations  WHERE  Keyword=? and Books_Selected=?",
					new String[]{String.valueOf(searchWrd),String.valueOf(searchedBooks)});
			cursor.moveToFirst();
			if(cursor.getInt(0)>0)
				isCached=true;
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return isCached;
	}

	private void	deleteCachedSearch(String searchedBooks, String searchWord)
	{
		try
		{
			sqliteDatabase.execSQL("DELETE FROM Last_Search_Operations WHERE  Keyword=? and Books_Selected=?",new Object[]{String.valueOf(searchWord),String.valueOf(searchedBooks)});
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	private void removeFirstCachedSearch()
	{
		try
		{
			sqliteDatabase.execSQL("DELETE FROM Last_Search_Operations WHERE  general_ID = (SELECT MIN(general_ID) FROM Last_Search_Operations)");
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	private Integer getCachedSearchCount()
	{
		Cursor cursor=null;
		Integer count=null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select count(*) from Last_Search_Operations",
					null);
			cursor.moveToFirst();
			count=cursor.getCount()>0?cursor.getInt(0):0;
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return count;
	}

	/**
	 * Returns stored searches ordered by descending ID.
	 */
	public List listLastSearchOperation()
	{
		List<SearchOperationTO>  searchOperations=new ArrayList<SearchOperationTO>();
		Cursor cursor = null;
		try
		{
			cursor = sqliteDatabase.rawQuery( "select * from Last_Search_Operations order by ID desc",
					null);
			cursor.moveToFirst();
			if(cursor.getCount()>0)
			{
				// Loaded once and given to every entry, so all returned operations share the same
				// book list instance.
				List<BookTO> booksList=listAllBook();
				do
				{
					searchOperations.add(toSearchOperationTO(cursor,booksList));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return searchOperations;
	}

	private SearchOperationTO toSearchOperationTO(Cursor cursor,List<BookTO> booksList)
	{
		SearchOperationTO searchOperation=new SearchOperationTO();
		searchOperation.setId(cursor.getInt(cursor.getColumnIndex("ID")));
		searchOperation.setSearchWord(cursor.getString(cursor.getColumnIndex("Keyword")));
		searchOperation.setSearchScope(cursor.getString(cursor.getColumnIndex("Books_Selected")));
		searchOperation.setBooksList(booksList);
		return searchOperation;
	}

	public void deleteSearchOperation(int id)
	{
		try
		{
			sqliteDatabase.execSQL("DELETE FROM Last_Search_Operations WHERE  ID = "+id);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Reads settings row id 1 into static fields of Settings; the returned object is a new
	 * instance and the values are read through Settings' static getters.
	 */
	public Settings loadSettings( )
	{
		Cursor cursor=sqliteDatabase.rawQuery("select * from main_setting where id=1",null);
		Settings settings=new Settings();
		cursor.moveToFirst();
		if(cursor.getCount()>0)
		{
			// When no row exists the static fields keep whatever values they already had.
			Settings.setFontSize(cursor.getInt(cursor.getColumnIndex("font_size")));
			Settings.setId(cursor.getInt(cursor.getColumnIndex("id")));
			Settings.setNightReading(cursor.getInt(cursor.getColumnIndex("night_reading"))==1);
			Settings.setScreenClosing(cursor.getInt(cursor.getColumnIndex("screen_closing"))==1);
		}
		cursor.close();
		return settings;
	}

	/**
	 * The statement takes every value from Settings' static getters, including the id in the WHERE
	 * clause, not from the argument's fields.
	 */
	public void updateSettings(Settings settings)
	{
		try
		{
			// Booleans are stored as 1 or 0, matching the ==1 checks in loadSettings.
			sqliteDatabase.execSQL("update main_setting set screen_closing="+(Settings.isScreenClosing()?1:0)+",night_reading="+(Settings.isNightReading()?1:0)+",font_size="+Settings.getFontSize() + "   where id="+Settings.getId());
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}
}
