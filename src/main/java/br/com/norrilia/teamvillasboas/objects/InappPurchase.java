package br.com.norrilia.teamvillasboas.objects;

/**
 * One in-app purchase, row of table InappPurchase. training_id and digitalproduct_id identify the
 * purchased training or digital product; sync is 1 once the purchase is known to the server.
 */
public class InappPurchase {

	// Local row id
	private int _id;
	// Column trainingid
	private int training_id;
	// Column digitalproductid
	private int digitalproduct_id;
	// Column transactionid
	private String transaction;
	// Column purchasedate
	private String datetime;
	/**
	 * Kept as text, so any currency formatting stays as it was set.
	 */
	private String price;
	private String inappid;
	private String name;
	private String description;
	private String video;
	// 1 for an online-advisor (assessoria) training
	private int isonlineadvisor;
	// YouTube id of the welcome video
	private String welcomevideo;
	// 1 for a normal training
	private int isnormaltraining;
	/**
	 * Free text; nothing here parses or checks it.
	 */
	private String expiration;
	private String image;
	private String image2;
	private int days;
	// 1 when the questionnaires are shown
	private int showanamnese;
	// 1 synced with the server, 0 not yet sent
	private int sync;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * For shelf and assessoria series this matches Serie.treinoId of the series the purchase
	 * unlocks.
	 */
	public int getTraining_id() {
		return training_id;
	}

	public void setTraining_id(int training_id) {
		this.training_id = training_id;
	}

	public int getDigitalproduct_id() {
		return digitalproduct_id;
	}

	/**
	 * May be what Serie.treinoId holds instead of training_id, since treinoId carries either kind
	 * of id.
	 */
	public void setDigitalproduct_id(int digitalproduct_id) {
		this.digitalproduct_id = digitalproduct_id;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * isonlineadvisor and isnormaltraining are separate flags; nothing here keeps them mutually
	 * exclusive.
	 */
	public int getIsonlineadvisor() {
		return isonlineadvisor;
	}

	public void setIsonlineadvisor(int isonlineadvisor) {
		this.isonlineadvisor = isonlineadvisor;
	}

	public String getWelcomevideo() {
		return welcomevideo;
	}

	public void setWelcomevideo(String welcomevideo) {
		this.welcomevideo = welcomevideo;
	}

	public int getIsnormaltraining() {
		return isnormaltraining;
	}

	public void setIsnormaltraining(int isnormaltraining) {
		this.isnormaltraining = isnormaltraining;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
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

	public void setDays(int days) {
		this.days = days;
	}

	public int getShowanamnese() {
		return showanamnese;
	}

	public void setShowanamnese(int showanamnese) {
		this.showanamnese = showanamnese;
	}

	/**
	 * 0 in a new object, so a purchase counts as not yet sent until this is set to 1.
	 */
	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}
}
