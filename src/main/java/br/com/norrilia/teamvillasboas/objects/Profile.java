package br.com.norrilia.teamvillasboas.objects;

/**
 * Profile of the logged-in user, row of table Profile. userId is the local User _id (column
 * userId_fk); the profile photo is stored under images/profile/<userId>.
 */
public class Profile {

	// Local row id
	private int _id;
	// Column userId_fk: local User _id
	private int userId;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * Text with no format enforced here.
	 */
	private String birthday;
	/**
	 * Height and weight are text, not numbers: parse before any calculation and expect whatever
	 * format was saved.
	 */
	private String height;
	private String weight;
	private String gender;
	private String photo;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * The local User._id, not User.serverid; the server id would point at a different row.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
