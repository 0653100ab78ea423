/*
 * One entry of a book's contents tree. Entries link upward by parentId, with 0 at the root, and
 * each entry covers the page range pageIdFrom to pageIdTo.
 */
package net.lornevia.hadith.transferobject;

public class TocTO extends CommonTO {

	private int id;

	private int bookId;

	private int parentId;

	private int pageIdFrom;

	private int pageIdTo;

	/**
	 * In BrowseReadTest, tapping a leaf opens its first page, while an entry with Leaf set to 0
	 * lists its children. For example, entry 7 covering pages 3 to 4 opens page 3.
	 */
	private boolean leaf;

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

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getPageIdFrom() {
		return pageIdFrom;
	}

	public void setPageIdFrom(int pageIdFrom) {
		this.pageIdFrom = pageIdFrom;
	}

	public int getPageIdTo() {
		return pageIdTo;
	}

	public void setPageIdTo(int pageIdTo) {
		this.pageIdTo = pageIdTo;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

}
