/*
 * Holds one tafseer entry: an id, sura and aya numbers, a book id, an order value and the text,
 * each with a plain getter and setter.
 */
package net.lornevia.hadith.transferobject;

public class TafseerTO extends CommonTO {
	/**
	 * All numbers are boxed Integers, so a field that was never set stays null, and unboxing it
	 * into an int throws NullPointerException.
	 */
	Integer id;
	Integer suraNo;
	Integer ayaNo;
	Integer bookId;
	Integer order;
	String tafseerText;

	public String getTafseerText() {
		return tafseerText;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSuraNo() {
		return suraNo;
	}

	public void setSuraNo(Integer suraNo) {
		this.suraNo = suraNo;
	}

	public Integer getAyaNo() {
		return ayaNo;
	}

	public void setAyaNo(Integer ayaNo) {
		this.ayaNo = ayaNo;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setTafseerText(String tafseerText) {
		this.tafseerText = tafseerText;
	}

}
