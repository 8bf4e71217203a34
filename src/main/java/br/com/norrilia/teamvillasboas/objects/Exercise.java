/*
 * Carries one exercise row as a bean of private fields, each read and written through its own
 * getter and setter with no checks or conversion. Flags such as isCircuit, isDone and isHistory
 * are plain ints, not booleans. A new object starts them and every id at 0, and every string at
 * null. Load, rest, serie and repeat are held as text, so no number parsing or unit handling
 * happens in this class.
 */
package br.com.norrilia.teamvillasboas.objects;

/**
 * One exercise of a series, row of table Exercise. trainingId holds the server id of the series
 * (Serie.serieId). Exercises inside a circuit are stored as plain rows with isCircuit 0, the same
 * trainingId and the circuit's id in circuitId.
 */
public class Exercise {

	// Local row id
	private int _id;
	// Column instruction
	private String fullInstruction;
	// Column exerciseId
	private int exerciseID;
	private String fullDescription;
	// Column fullExecution
	private String execution;
	private String icon;
	// 1 when this exercise is a circuit
	private int isCircuit;
	/**
	 * Stays 0 unless set, so an exercise that was never given a circuit reads as circuit 0.
	 */
	private int circuitId;
	/**
	 * This int flag changes only through setIsDone, so any progress must be written back by the
	 * caller.
	 */
	private int isDone;
	private String muscle;
	// Column mName
	private String name;
	// Column mOrder
	private int order;
	// Server id of the series (Serie.serieId)
	private int trainingId;
	// Server id of the trainee
	private int traineeId;
	private String type;
	private String image1;
	private String image2;
	/**
	 * These fields keep whatever text they were set to, including an empty string or null, with no
	 * range or format check.
	 */
	private String load;
	private String rest;
	private String serie;
	private String repeat;
	private int isHistory;
	private String video;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getFullInstruction() {
		return fullInstruction;
	}

	public void setFullInstruction(String fullInstruction) {
		this.fullInstruction = fullInstruction;
	}

	public int getExerciseID() {
		return exerciseID;
	}

	public void setExerciseID(int exerciseID) {
		this.exerciseID = exerciseID;
	}

	public String getFullDescription() {
		return fullDescription;
	}

	public void setFullDescription(String fullDescription) {
		this.fullDescription = fullDescription;
	}

	public String getExecution() {
		return execution;
	}

	public void setExecution(String execution) {
		this.execution = execution;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsCircuit() {
		return isCircuit;
	}

	/**
	 * Any int is accepted; the class does not reject values other than 0 and 1.
	 */
	public void setIsCircuit(int isCircuit) {
		this.isCircuit = isCircuit;
	}

	public int getCircuitId() {
		return circuitId;
	}

	public void setCircuitId(int circuitId) {
		this.circuitId = circuitId;
	}

	public int getIsDone() {
		return isDone;
	}

	/**
	 * Stores the value as is; saving it to the table is left to the caller.
	 */
	public void setIsDone(int isDone) {
		this.isDone = isDone;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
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

	public int getTrainingId() {
		return trainingId;
	}

	public void setTrainingId(int trainingId) {
		this.trainingId = trainingId;
	}

	public int getTraineeId() {
		return traineeId;
	}

	public void setTraineeId(int traineeId) {
		this.traineeId = traineeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getLoad() {
		return load;
	}

	public void setLoad(String load) {
		this.load = load;
	}

	public String getRest() {
		return rest;
	}

	public void setRest(String rest) {
		this.rest = rest;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public int getIsHistory() {
		return isHistory;
	}

	/**
	 * Takes any int, like the other flags, with no check.
	 */
	public void setIsHistory(int isHistory) {
		this.isHistory = isHistory;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
