/*
 * Records one subject hit: a title, a link id with its count, and a list of book ids.
 */
package net.lornevia.hadith.transferobject;

import java.util.List;

public class SubjectHitTO {

	private String title;

	private int linkId;

	private int linkCount;

	/**
	 * The ids are held as Integers, which is the form BookTO.equals compares against a book's id.
	 */
	private List<Integer> books;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public int getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}

	public List<Integer> getBooks() {
		return books;
	}

	public void setBooks(List<Integer> books) {
		this.books = books;
	}

}
