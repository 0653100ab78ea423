/*
 * Subclassed by BookTO and TocTO, which add their own ids. CommonAdapter shows such items through
 * getName.
 */
package net.lornevia.hadith.transferobject;

/**
 * Common base of the transfer objects: the name that lists show. The id stays in the subclasses,
 * whose getId return types differ.
 */
public class CommonTO {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
