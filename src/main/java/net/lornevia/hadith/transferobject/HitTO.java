/*
 * Holds one result row as plain values: three int ids, a dataWithout text and two display names,
 * each stored and returned unchanged by its setter and getter. The class extends CommonTO.
 */
package net.lornevia.hadith.transferobject;

public class HitTO extends CommonTO {
	private int generalId;

	private int bookId;

	private int paragraphId;

	/**
	 * Returned exactly as stored, unlike PageTO.getDataWithout, which adds a stylesheet link and
	 * trailing breaks.
	 */
	private String dataWithout;

	private String bookName;

	private String tocName;

	public int getGeneralId() {
		return generalId;
	}

	public void setGeneralId(int generalId) {
		this.generalId = generalId;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getParagraphId() {
		return paragraphId;
	}

	public void setParagraphId(int paragraphId) {
		this.paragraphId = paragraphId;
	}

	public String getDataWithout() {
		return dataWithout;
	}

	public void setDataWithout(String dataWithout) {
		this.dataWithout = dataWithout;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getTocName() {
		return tocName;
	}

	public void setTocName(String tocName) {
		this.tocName = tocName;
	}

}
