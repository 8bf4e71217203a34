/*
 * Holds one exercise preview row as plain private fields, each with a getter and setter that store
 * and return the value as given, with no checks. Null strings and any int are accepted. A new
 * object starts with every int at 0 and every string null until a setter runs, so an id that was
 * never set reads as 0. It points to its series only through the int serieId and holds no
 * reference to a DemoSerie object.
 */
package br.com.norrilia.teamvillasboas.objects;

/**
 * Preview of an exercise of a store training's series, row of table DemoExercise (columns exercise_*, linked to
 * DemoSeries by serie_id).
 */
public class DemoExercise {

	// Local row id
	private int _id;
	// Column serie_id
	private int serieId;
	// Column exercise_id
	private int exerciseId;
	// Column exercise_execution
	private String execution;
	// Column exercise_circuit_id
	private int circuitId;
	// Column exercise_order
	private int order;
	// Column exercise_name
	private String name;
	// Column exercise_type
	private String type;
	// Column exercise_video
	private String video;
	// Column exercise_instruction
	private String instruction;
	// Column exercise_description
	private String description;
	// Column exercise_muscle
	private String muscle;
	// Column exercise_icon
	private String icon;
	// Column exercise_rel_exerciseid
	private int relExerciseId;
	// Column exercise_iscrircuit
	private int isCircuit;
	// Column exercise_image1
	private String image1;
	// Column exercise_image2
	private String image2;

	/**
	 * Returns 0 until set_id is called, because nothing else in this class assigns the field.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * This value should equal DemoSerie.getSerieId of the matching series, but nothing here checks
	 * that the two agree.
	 */
	public int getSerieId() {
		return serieId;
	}

	public void setSerieId(int serieId) {
		this.serieId = serieId;
	}

	public int getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getExecution() {
		return execution;
	}

	public void setExecution(String execution) {
		this.execution = execution;
	}

	public int getCircuitId() {
		return circuitId;
	}

	public void setCircuitId(int circuitId) {
		this.circuitId = circuitId;
	}

	/**
	 * The order is only stored; nothing in this class sorts by it or checks it for duplicates.
	 */
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getRelExerciseId() {
		return relExerciseId;
	}

	public void setRelExerciseId(int relExerciseId) {
		this.relExerciseId = relExerciseId;
	}

	/**
	 * Returns the raw column int; this class never turns it into a boolean, so callers compare it
	 * to a number themselves.
	 */
	public int getIsCircuit() {
		return isCircuit;
	}

	/**
	 * Any int is stored, not only 0 or 1.
	 */
	public void setIsCircuit(int isCircuit) {
		this.isCircuit = isCircuit;
	}

	/**
	 * The two images are separate fields, not a list, so a caller that needs both reads each
	 * getter.
	 */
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
}
