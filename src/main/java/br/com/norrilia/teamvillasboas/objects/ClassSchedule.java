/*
 * Plain holder for one scheduled class: two int ids and eight text fields, each with a getter and
 * setter that store or return the value unchanged.
 */
package br.com.norrilia.teamvillasboas.objects;

/**
 * One class of the schedule, row of table Classschedule.
 */
public class ClassSchedule {

	// Local row id
	private int _id;
	// Column serverid
	private int server_id;
	/**
	 * Every field from here down is a String, so values such as a duration of "60" are kept as
	 * text and any parsing is left to the caller.
	 */
	private String weekday;
	// Start time, HH:mm
	private String init;
	// Minutes
	private String duration;
	private String name;
	private String objective;
	private String room;
	private String teacher;
	private String amount;

	/**
	 * No setter validates its input; null strings are accepted and ints stay 0 until set.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getServer_id() {
		return server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getInit() {
		return init;
	}

	public void setInit(String init) {
		this.init = init;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
