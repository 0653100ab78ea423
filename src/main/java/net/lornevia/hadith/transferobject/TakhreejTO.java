/*
 * Holds one takhreej record: two ids, a book id and name, a bab name and link, an abbreviation and
 * the takhreej text, each stored and returned unchanged by its setter and getter. It does not
 * extend CommonTO.
 */
package net.lornevia.hadith.transferobject;

public class TakhreejTO {

	private Integer id;

	/**
	 * A boxed Integer like id and bookId, so it is null until set, while PageTO keeps its
	 * takhreejId as an int that defaults to 0; a missing value shows as null here but as 0 there.
	 */
	private Integer takhreejId;

	private Integer bookId;

	private String bookName;

	private String babName;

	private String babLink;

	private String abbreviation;

	private String takhreejText;

	public String getTakhreejText() {
		return takhreejText;
	}

	public void setTakhreejText(String takhreejText) {
		this.takhreejText = takhreejText;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getTakhreejId() {
		return takhreejId;
	}

	public void setTakhreejId(Integer takhreejId) {
		this.takhreejId = takhreejId;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBabName() {
		return babName;
	}

	public void setBabName(String babName) {
		this.babName = babName;
	}

	public String getBabLink() {
		return babLink;
	}

	public void setBabLink(String babLink) {
		this.babLink = babLink;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

}
