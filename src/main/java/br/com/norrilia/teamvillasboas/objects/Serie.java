package br.com.norrilia.teamvillasboas.objects;

/**
 * One training series, row of table Serie. serieId is the server id of the series (exercises are
 * linked to it through Exercise.trainingId). Normal series have treinoIsNormal 1 and treinoId 0;
 * shelf and assessoria series have treinoIsNormal 0 and treinoId set to the purchased training id
 * or digital product id.
 */
public class Serie {

	// Local row id
	private int _id;
	/**
	 * Free text; nothing here checks its form.
	 */
	private String expireDate;
	private String fullDescription;
	private String lastUpdate;
	// Column mName
	private String name;
	// Column mOrder
	private int order;
	// 1, 2 or 3
	private int difficulty;
	// Server id of the trainee
	private int traineeId;
	// 1 when downloaded as history, 0 otherwise
	private int isHistory;
	// yyyy-MM-dd
	private String serieDateInit;
	// yyyy-MM-dd
	private String serieDateEnd;
	// Server id of the series
	private int serieId;
	// Column seriePublickey
	private String publickey;
	// Column serieStatus
	private int status;
	// Purchased training or digital product id; 0 for normal series
	private int treinoId;
	// 1 for a normal series, 0 for shelf and assessoria series
	private int treinoIsNormal;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getFullDescription() {
		return fullDescription;
	}

	public void setFullDescription(String fullDescription) {
		this.fullDescription = fullDescription;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getDifficulty() {
		return difficulty;
	}

	/**
	 * No check that the value is 1, 2 or 3.
	 */
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getTraineeId() {
		return traineeId;
	}

	public void setTraineeId(int traineeId) {
		this.traineeId = traineeId;
	}

	/**
	 * 0 in a new object, so a series counts as not history until set.
	 */
	public int getIsHistory() {
		return isHistory;
	}

	public void setIsHistory(int isHistory) {
		this.isHistory = isHistory;
	}

	public String getSerieDateInit() {
		return serieDateInit;
	}

	/**
	 * yyyy-MM-dd text sorts in date order, so a plain string compare of the init and end dates
	 * gives the same order as comparing the dates.
	 */
	public void setSerieDateInit(String serieDateInit) {
		this.serieDateInit = serieDateInit;
	}

	public String getSerieDateEnd() {
		return serieDateEnd;
	}

	public void setSerieDateEnd(String serieDateEnd) {
		this.serieDateEnd = serieDateEnd;
	}

	/**
	 * Exercises join here through Exercise.trainingId, and History.trainingId holds the same
	 * server id.
	 */
	public int getSerieId() {
		return serieId;
	}

	public void setSerieId(int serieId) {
		this.serieId = serieId;
	}

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 0 means a normal series with no purchase; otherwise compare it with
	 * InappPurchase.training_id or digitalproduct_id to find the purchase.
	 */
	public int getTreinoId() {
		return treinoId;
	}

	public void setTreinoId(int treinoId) {
		this.treinoId = treinoId;
	}

	/**
	 * Keep in step with treinoId: 1 goes with treinoId 0, and 0 goes with a purchased id.
	 */
	public int getTreinoIsNormal() {
		return treinoIsNormal;
	}

	public void setTreinoIsNormal(int treinoIsNormal) {
		this.treinoIsNormal = treinoIsNormal;
	}
}
