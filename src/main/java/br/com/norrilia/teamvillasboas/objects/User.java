package br.com.norrilia.teamvillasboas.objects;

/**
 * Logged-in user, one row of table User. The _id is the local row id (saved as the "AdminId"
 * preference); serverid is the user's id on the server and trainerid the server id of the trainer.
 */
public class User {

	// Local row id
	private int _id;
	private String apiKey;
	private String createdAt;
	private String email;
	private String firstName;
	private String lastName;
	// Access level; 4 is the trainee level
	private int level;
	// Id of the user on the server
	private int serverid;
	// Server id of the user's trainer
	private int trainerid;

	/**
	 * The local id, also used as Profile.userId and saved as the AdminId preference; not
	 * interchangeable with serverid.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public int getLevel() {
		return level;
	}

	/**
	 * No range check; 4 is the only level this class names.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public int getServerid() {
		return serverid;
	}

	public void setServerid(int serverid) {
		this.serverid = serverid;
	}

	/**
	 * A server id, not a local row id.
	 */
	public int getTrainerid() {
		return trainerid;
	}

	public void setTrainerid(int trainerid) {
		this.trainerid = trainerid;
	}
}
