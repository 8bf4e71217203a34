package br.com.norrilia.teamvillasboas.objects;

/**
 * Preview of a series of a training in the store, row of table DemoSeries (columns training_id,
 * serie_id, serie_name, serie_publickey, serie_order, serie_description, serie_difficulty,
 * serie_islock).
 */
public class DemoSerie {

	// Local row id
	private int _id;
	// Column training_id
	private int trainingId;
	// Column serie_id
	private int serieId;
	// Column serie_name
	private String name;
	// Column serie_publickey
	private String publickey;
	// Column serie_order
	private int order;
	// Column serie_description
	private String description;
	// Column serie_difficulty
	private int difficulty;
	// Column serie_islock: 1 locked
	private int islock;

	/**
	 * Local row id only; the series is identified by serieId and its training by trainingId.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getTrainingId() {
		return trainingId;
	}

	public void setTrainingId(int trainingId) {
		this.trainingId = trainingId;
	}

	/**
	 * DemoExercise rows point back here through the same serie_id value.
	 */
	public int getSerieId() {
		return serieId;
	}

	public void setSerieId(int serieId) {
		this.serieId = serieId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	/**
	 * 0 in a new object, so a series counts as not locked until this is set to 1.
	 */
	public int getIslock() {
		return islock;
	}

	public void setIslock(int islock) {
		this.islock = islock;
	}
}
