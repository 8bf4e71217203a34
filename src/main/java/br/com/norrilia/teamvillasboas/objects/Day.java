package br.com.norrilia.teamvillasboas.objects;

/**
 * One cell of the history calendar. month is 0-based, as in java.util.Calendar. The flags start
 * false.
 */
public class Day {

	/**
	 * Stored apart from month and year; nothing here checks that the three form a real date.
	 */
	private int day;
	// 0-based
	private int month;
	private int year;
	/**
	 * Display text, kept apart from day, month and year; nothing here keeps them in step.
	 */
	private String weekDay;
	private String monthName;
	// Day of the previous or next month
	private boolean outMonth;
	// A history entry exists on this day
	private boolean marked;
	/**
	 * Independent of marked, outMonth and today, so any mix of the four flags can be set at once.
	 */
	private boolean selected;
	private boolean today;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	/**
	 * Takes the 0-based value: January is 0 and December is 11.
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getMonthName() {
		return monthName;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}

	public boolean getOutMonth() {
		return outMonth;
	}

	public void setOutMonth(boolean outMonth) {
		this.outMonth = outMonth;
	}

	public boolean getMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}
}
