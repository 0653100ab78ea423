/*
 * Holds two int ids and a rawidetails string; the fields are package-private, so code in the same
 * package can skip the getters and setters.
 */
package net.lornevia.hadith.transferobject;

public class RawiTO extends CommonTO {
	int rawiId;
	int id;
	String rawidetails;

	public int getRawiId() {
		return rawiId;
	}

	public void setRawiId(int rawiId) {
		this.rawiId = rawiId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRawidetails() {
		return rawidetails;
	}

	public void setRawidetails(String rawidetails) {
		this.rawidetails = rawidetails;
	}

}
