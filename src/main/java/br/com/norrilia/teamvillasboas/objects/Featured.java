package br.com.norrilia.teamvillasboas.objects;

/**
 * State of the featured images, row of table Featured. isVerified is 0 until the images have been
 * downloaded, and a new object also starts at 0.
 */
public class Featured {

	// Local row id
	private int _id;
	/**
	 * Free text; this class neither parses nor compares it.
	 */
	private String lastUpdate;
	private int imagesCount;
	// 0 images still to download, 1 downloaded
	private int isVerified;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getImagesCount() {
		return imagesCount;
	}

	public void setImagesCount(int imagesCount) {
		this.imagesCount = imagesCount;
	}

	public int getIsVerified() {
		return isVerified;
	}

	/**
	 * Expects 0 or 1; any other value is stored as given.
	 */
	public void setIsVerified(int isVerified) {
		this.isVerified = isVerified;
	}
}
