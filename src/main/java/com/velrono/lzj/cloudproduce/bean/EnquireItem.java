/*
 * Holds one enquiry as string fields that are set and read without checks, and every value starts
 * null.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * An enquiry of the lists of enquiries sent and received.
 */
public class EnquireItem {
	private String enquireId;
	private String enqName;
	/**
	 * enquireId and enquireNo are separate fields, both kept as strings.
	 */
	private String enquireNo;
	/**
	 * serviceName and shopName are display text, and no id for either is held here.
	 */
	private String serviceName;
	private String shopName;
	private String addTime;
	/**
	 * status and statusText are set independently, and nothing here keeps them in step, so a
	 * caller that updates one should set the other.
	 */
	private String status;
	private String statusText;
	/**
	 * quoteId is stored as given and stays null until it is set.
	 */
	private String quoteId;

	public String getEnquireId() {
		return enquireId;
	}

	public void setEnquireId(String enquireId) {
		this.enquireId = enquireId;
	}

	public String getEnqName() {
		return enqName;
	}

	public void setEnqName(String enqName) {
		this.enqName = enqName;
	}

	public String getEnquireNo() {
		return enquireNo;
	}

	public void setEnquireNo(String enquireNo) {
		this.enquireNo = enquireNo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}
}
