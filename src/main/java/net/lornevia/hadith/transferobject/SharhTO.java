/*
 * Holds one sharh entry: four int ids plus the sharh book name and text, each exposed through a
 * plain getter and setter. Unlike PageTO and HitTO, it does not extend CommonTO.
 */
package net.lornevia.hadith.transferobject;

public class SharhTO {
	/**
	 * These fields are package-private ints, so an id that was never set reads as 0, not null.
	 */
	int sharhId;
	int bookId;
	int pageId;
	int sharhBookId;
	String sharhBookName;
	String sharhText;

	public String getSharhBookName() {
		return sharhBookName;
	}

	public void setSharhBookName(String sharhBookName) {
		this.sharhBookName = sharhBookName;
	}

	public String getSharhText() {
		return sharhText;
	}

	public void setSharhText(String sharhText) {
		this.sharhText = sharhText;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getSharhId() {
		return sharhId;
	}

	public void setSharhId(int sharhId) {
		this.sharhId = sharhId;
	}

	public int getSharhBookId() {
		return sharhBookId;
	}

	public void setSharhBookId(int sharhBookId) {
		this.sharhBookId = sharhBookId;
	}

}
