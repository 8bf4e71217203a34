package br.com.norrilia.teamvillasboas.objects;

/**
 * Last-update stamps of each kind of data, the single row of table Dates. The design stamp is stored
 * in column desing.
 */
public class Update {

	// Local row id
	private int _id;
	// Column desing
	private String design;
	private String blog;
	private String chat;
	private String featured;
	private String trainerInfo;
	private String training;
	private String trainee;
	private String profile;
	private String classschedule;

	/**
	 * Stamp given to every date by {@link #Update(boolean)}: older than any server date, so each
	 * kind of data counts as never updated.
	 */
	public static final String DEFAULT_DATE = "1970-01-01 00:00:00";

	/**
	 * Leaves every stamp null; use Update(true) when a row needs starting stamps.
	 */
	public Update() {
	}

	/**
	 * With init true every stamp starts at {@link #DEFAULT_DATE}, for a new row about to be
	 * inserted; with false the stamps stay null, as with the no-arg constructor.
	 */
	public Update(boolean init) {
		// Being in yyyy-MM-dd HH:mm:ss form, DEFAULT_DATE sorts before any later stamp of the same
		// form in a plain string compare.
		if (init) {
			// Every stamp field is set here; a new stamp field must be added too, or it stays null
			// on a new row.
			design = DEFAULT_DATE;
			blog = DEFAULT_DATE;
			chat = DEFAULT_DATE;
			featured = DEFAULT_DATE;
			trainerInfo = DEFAULT_DATE;
			training = DEFAULT_DATE;
			trainee = DEFAULT_DATE;
			profile = DEFAULT_DATE;
			classschedule = DEFAULT_DATE;
		}
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Named design in code, but the column is spelled desing; queries must use the column
	 * spelling.
	 */
	public String getDesign() {
		return design;
	}

	public void setDesign(String design) {
		this.design = design;
	}

	public String getBlog() {
		return blog;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

	public String getFeatured() {
		return featured;
	}

	public void setFeatured(String featured) {
		this.featured = featured;
	}

	public String getTrainerInfo() {
		return trainerInfo;
	}

	public void setTrainerInfo(String trainerInfo) {
		this.trainerInfo = trainerInfo;
	}

	public String getTraining() {
		return training;
	}

	public void setTraining(String training) {
		this.training = training;
	}

	public String getTrainee() {
		return trainee;
	}

	public void setTrainee(String trainee) {
		this.trainee = trainee;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getClassschedule() {
		return classschedule;
	}

	public void setClassschedule(String classschedule) {
		this.classschedule = classschedule;
	}
}
