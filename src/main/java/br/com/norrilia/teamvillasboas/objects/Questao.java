package br.com.norrilia.teamvillasboas.objects;

/**
 * One question of a questionnaire as shown in the list: its label, the hint shown while it is
 * unanswered and the current answer. The value is never null; no answer is "".
 */
public class Questao {

	private String label;
	private String hint;
	// Current answer, "" when unanswered
	private String value = "";

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Maps null to "", so getValue never returns null and callers can test isEmpty().
	 */
	public void setValue(String value) {
		this.value = (value == null) ? "" : value;
	}
}
