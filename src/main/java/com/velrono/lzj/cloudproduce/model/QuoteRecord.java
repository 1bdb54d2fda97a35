/*
 * Holds one attachment's id, name and path; only the name has a getter, so id and path can be set
 * but not read back through this class.
 */
package com.velrono.lzj.cloudproduce.model;

/**
 * An attachment of a quote.
 */
public class QuoteRecord {
	private String attachId;
	private String attachName;
	private String attachPath;

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}
}
