package br.com.norrilia.teamvillasboas.objects;

/**
 * One finished training, row of table History. endDate is "yyyy-MM-dd HH:mm:ss"; isSync is 1 once
 * the entry is known to the server.
 */
public class History {

	// Local row id
	private int _id;
	// yyyy-MM-dd HH:mm:ss
	private String endDate;
	// 1 synced with the server, 0 not yet sent
	private int isSync;
	// Id of the entry on the server
	private int historyId;
	// Server id of the series
	private int trainingId;
	private String trainingName;
	private String userDescription;
	private int isClass;
	// Server id of the trainee
	private int traineeId;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * Stored as given; nothing here checks the yyyy-MM-dd HH:mm:ss form.
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	/**
	 * The server's id, kept apart from the local _id; a new object has 0 here.
	 */
	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	/**
	 * The series' server id, so it matches Serie.serieId and Exercise.trainingId.
	 */
	public int getTrainingId() {
		return trainingId;
	}

	public void setTrainingId(int trainingId) {
		this.trainingId = trainingId;
	}

	public String getTrainingName() {
		return trainingName;
	}

	public void setTrainingName(String trainingName) {
		this.trainingName = trainingName;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public int getIsClass() {
		return isClass;
	}

	public void setIsClass(int isClass) {
		this.isClass = isClass;
	}

	public int getTraineeId() {
		return traineeId;
	}

	/**
	 * Server id of the trainee, not the local User _id.
	 */
	public void setTraineeId(int traineeId) {
		this.traineeId = traineeId;
	}
}
