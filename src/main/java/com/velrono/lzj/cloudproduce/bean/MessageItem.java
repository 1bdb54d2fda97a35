/*
 * Holds one message's id, title, time and read state as strings, with no checks.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * A message of the three message lists.
 */
public class MessageItem {
	private String smsId;
	private String title;
	private String time;
	/**
	 * isRead is a string, not a boolean, so callers compare its text.
	 */
	private String isRead;

	public String getSmsId() {
		return smsId;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
