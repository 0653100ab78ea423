/*
 * A book with an id and a searchable flag, named through CommonTO. Equality and hash rest on the
 * id alone.
 */
package net.lornevia.hadith.transferobject;

public class BookTO extends CommonTO {

	private int id;

	private boolean searchable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	/**
	 * A book equals another book or an Integer with the same id, so a book list can be matched
	 * against the ids of a search scope.
	 */
	@Override
	public boolean equals(Object other) {
		// The rule holds only when a book is the receiver: book.equals(3) can be true, while
		// Integer.equals(book) is always false. For example, idList.contains(book) matches, but
		// bookList.contains(3) does not.
		if (other instanceof Integer)
			return ((Integer) other).intValue() == id;
		return other instanceof BookTO && ((BookTO) other).id == id;
	}

	@Override
	public int hashCode() {
		// The hash is the id itself, which also equals an Integer id's hash.
		return id;
	}

}
