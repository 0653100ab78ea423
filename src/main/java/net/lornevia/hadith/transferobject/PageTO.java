/*
 * Carries one page's ids and two HTML bodies, data and dataWithout, and builds display-ready HTML
 * when they are read. Both body getters check Settings.isNightReading on every call, so switching
 * night reading changes the next read without setting the text again.
 */
package net.lornevia.hadith.transferobject;

public class PageTO extends CommonTO {

	private int id;

	private int bookId;

	private int paragraphId;

	private String data;

	private String dataWithout;

	private int takhreejId;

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

	/**
	 * With night reading on, data "<p>x</p>" yields a link to style_nr.css, then "<p>x</p>", then
	 * six <br/> tags; a null data is concatenated as the text "null".
	 */
	public String getData() {
		String cssName = "style.css";
		if (Settings.isNightReading())
			cssName = "style_nr.css";

		return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssName + "\" />" + data
				+ "<br/><br/><br/><br/><br/><br/>";
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDataWithout() {
		String cssName = "style.css";
		if (Settings.isNightReading())
			cssName = "style_nr.css";
		return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssName + "\" />" + dataWithout
				+ "<br/><br/><br/><br/><br/><br/>";
	}

	public void setDataWithout(String dataWithout) {
		this.dataWithout = dataWithout;
	}

	public int getTakhreejId() {
		return takhreejId;
	}

	public void setTakhreejId(int takhreejId) {
		this.takhreejId = takhreejId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
