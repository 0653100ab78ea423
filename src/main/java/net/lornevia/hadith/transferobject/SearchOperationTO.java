/*
 * Records a search: its id, the searched word, the scope as a string of book ids, and a list of
 * books.
 */
package net.lornevia.hadith.transferobject;

import java.util.List;

public class SearchOperationTO {

	private int id;

	private String searchWord;

	/**
	 * The searched book ids, comma separated, for example "1,3".
	 */
	private String searchScope;

	/**
	 * BookTO.equals accepts an Integer, so a book here can be matched against an id parsed from
	 * the scope. For example, book 3 equals the Integer 3 taken from "1,3".
	 */
	private List<BookTO> booksList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public String getSearchScope() {
		return searchScope;
	}

	public void setSearchScope(String searchScope) {
		this.searchScope = searchScope;
	}

	public List<BookTO> getBooksList() {
		return booksList;
	}

	public void setBooksList(List<BookTO> booksList) {
		this.booksList = booksList;
	}

}
