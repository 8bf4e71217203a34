package br.com.norrilia.teamvillasboas.objects;

/**
 * One chat message, row of table Message. dateTime is column created ("yyyy-MM-dd HH:mm:ss") and
 * content is column text. status is 22 while sending, 11 sent and 33 failed. type and senderName
 * have no column: type is 0 for a message from the other party, 1 for an own message and 2 for the
 * "load more" row.
 */
public class Chat {

	// Local row id
	private int _id;
	// Column message_id
	private int messageId;
	// Column sender_id (server id)
	private int senderId;
	// Column recipient_id (server id)
	private int recipientId;
	// Column created, yyyy-MM-dd HH:mm:ss
	private String dateTime;
	// Column text
	private String content;
	private int confirmed;
	private int read;
	// 22 sending, 11 sent, 33 failed
	private int status;
	// No column: 0 other party, 1 own message, 2 load-more row
	private int type;
	// No column
	private String senderName;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public int getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(int recipientId) {
		this.recipientId = recipientId;
	}

	public String getDateTime() {
		return dateTime;
	}

	/**
	 * The format has zero-padded fields, so sorting these strings as text puts them in time order.
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(int confirmed) {
		this.confirmed = confirmed;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Compare status with ==, because the codes do not follow progress order: 11 sent is below 22
	 * sending.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	/**
	 * type and senderName have no column, so they are lost when a Chat is stored and must be set
	 * again after reading.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
}
