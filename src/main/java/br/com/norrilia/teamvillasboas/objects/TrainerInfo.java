/*
 * Holds the trainer's profile as private string fields plus the int row id, each with a getter and
 * setter that store and return the value unchanged. Dates such as birthday and lastUpdate stay
 * strings, so no parsing or format check happens here. Any field not yet set reads as null, and
 * the id reads as 0.
 */
package br.com.norrilia.teamvillasboas.objects;

/**
 * The trainer's profile, the single row of table TrainerInfo.
 */
public class TrainerInfo {

	// Local row id
	private int _id;
	private String biography;
	private String birthday;
	private String email;
	/**
	 * The social and website fields hold whatever text they were given; nothing here checks that
	 * they form valid links.
	 */
	private String facebook;
	private String firstName;
	private String gender;
	// Column image: URL of the photo
	private String image;
	private String lastName;
	private String lastUpdate;
	/**
	 * The phone number is kept as text, so leading zeros and symbols are preserved, and no format
	 * check is applied.
	 */
	private String phone;
	private String twitter;
	private String website;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography(String biography) {
		this.biography = biography;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * The value is stored as given; nothing here compares it with other stamps or checks its
	 * format.
	 */
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
