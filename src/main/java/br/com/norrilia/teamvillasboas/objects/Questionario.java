package br.com.norrilia.teamvillasboas.objects;

/**
 * Status of the four questionnaires of an assessoria, row of table Questionario. Each of q1..q4 is
 * 0 pending, 1 in progress or 2 done; a new object has all four pending.
 */
public class Questionario {

	// Local row id
	private int _id;
	// Training id of the purchased assessoria
	private int assessoriaId;
	/**
	 * One field per questionnaire; a fifth questionnaire would need its own field, column, getter
	 * and setter.
	 */
	private int q1;
	private int q2;
	private int q3;
	private int q4;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getAssessoriaId() {
		return assessoriaId;
	}

	public void setAssessoriaId(int assessoriaId) {
		this.assessoriaId = assessoriaId;
	}

	public int getQ1() {
		return q1;
	}

	/**
	 * Accepts any int; values outside 0 to 2 are stored as given.
	 */
	public void setQ1(int q1) {
		this.q1 = q1;
	}

	public int getQ2() {
		return q2;
	}

	public void setQ2(int q2) {
		this.q2 = q2;
	}

	public int getQ3() {
		return q3;
	}

	public void setQ3(int q3) {
		this.q3 = q3;
	}

	public int getQ4() {
		return q4;
	}

	public void setQ4(int q4) {
		this.q4 = q4;
	}
}
