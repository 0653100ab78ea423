/*
 * Records one bookmark: its own id, the book and page it marks, and the contents path of that
 * page.
 */
package net.lornevia.hadith.transferobject;

import java.util.List;

public class BookmarkTO {

	/**
	 * This id belongs to the bookmark itself, separate from the book and page pair it points to.
	 */
	private int id;

	private int bookId;

	private int pageId;

	/**
	 * The page's contents entries, from its section up to the book's root.
	 */
	private List<TocTO> pagePath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public List<TocTO> getPagePath() {
		return pagePath;
	}

	public void setPagePath(List<TocTO> pagePath) {
		this.pagePath = pagePath;
	}

}
