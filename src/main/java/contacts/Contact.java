/*
 * Holds one address-book entry for the contact picker: lookup key, id, phone, name, photo URI,
 * e-mail, company, address and a note, plus a selection flag. Instances are filled through
 * setters, and ContactAdapter and ContactFilter read the name and phone to display and match
 * entries.
 */
package contacts;

public class Contact {
	private String lookupKey;
	private String id;
	private String phone;
	private String name;
	private String photoUri;
	private String email;
	private String company;
	private String address;

	/**
	 * note has a setter but no getter, so its value can only be set from outside.
	 */
	private String note;
	/**
	 * Starts false, so a new contact is unselected until setSelected(true) is called.
	 */
	private boolean selected=false;

	public String getEmail() {
		return email;
	}

	public String getCompany() {
		return company;
	}

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
