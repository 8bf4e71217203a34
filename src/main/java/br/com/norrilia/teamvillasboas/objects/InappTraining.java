/*
 * Holds one store training row as private fields, exposed through paired getters and setters that
 * copy values in and out without checks. The price stays a string, so no currency parsing happens
 * here. Status, isonlineadvisor and days are raw ints that start at 0 on a new object, while every
 * string starts null.
 */
package br.com.norrilia.teamvillasboas.objects;

/**
 * A training on sale in the store, row of table InappTraining.
 */
public class InappTraining {

	// Local row id
	private int _id;
	// Column trainingid
	private int trainingId;
	/**
	 * Stored as a plain string; this class neither checks it nor uses it.
	 */
	private String publickey;
	// Column inappid: the store SKU
	private String inappid;
	private String name;
	private String description;
	private String price;
	// Column video: YouTube id
	private String video;
	private int isonlineadvisor;
	/**
	 * A raw int with no named values in this class; callers decide what each number means.
	 */
	private int status;
	private String image;
	private String image2;
	private int days;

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

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public String getInappid() {
		return inappid;
	}

	public void setInappid(String inappid) {
		this.inappid = inappid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public int getIsonlineadvisor() {
		return isonlineadvisor;
	}

	public void setIsonlineadvisor(int isonlineadvisor) {
		this.isonlineadvisor = isonlineadvisor;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public int getDays() {
		return days;
	}

	/**
	 * Any int is stored, including 0 or a negative number, since there is no range check.
	 */
	public void setDays(int days) {
		this.days = days;
	}
}
