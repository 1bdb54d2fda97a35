/*
 * Holds one demand as string fields for display, filled by setters with no parsing or checks.
 * Counts, money amounts and times are all kept as text, so any arithmetic or date handling needs a
 * parse first. Each field stays null until its setter runs, so a getter can return null.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * A demand of the demand lists (the hall, my purchase demands, the intentions received).
 */
public class DemandItem {
	private String demandId;
	private String demandName;
	/**
	 * demandNumber and demandNo are separate fields, and setting one leaves the other untouched.
	 */
	private String demandNumber;
	private String demandNo;
	private String type;
	private String fieldName;
	private String enterpriseName;
	private String brief;
	/**
	 * budget and quantity are strings, so numeric ordering or sums must parse them first.
	 */
	private String budget;
	private String quantity;
	/**
	 * quoteCount and intentionCount are text as well, and an empty or null value is passed through
	 * as it is.
	 */
	private String quoteCount;
	private String intentionCount;
	private String quoteId;
	/**
	 * intentionDemandStatus is separate from status, and each one is set on its own.
	 */
	private String intentionDemandStatus;
	private String status;
	/**
	 * addTime, endTime and stopTime are stored as given, and no format is enforced here.
	 */
	private String addTime;
	private String endTime;
	private String stopTime;
	/**
	 * endTimeName is a separate string from endTime and is not derived from it in this class.
	 */
	private String endTimeName;
	/**
	 * truthValid is held as a string, and the class gives it no meaning.
	 */
	private String truthValid;

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getDemandName() {
		return demandName;
	}

	public void setDemandName(String demandName) {
		this.demandName = demandName;
	}

	public String getDemandNumber() {
		return demandNumber;
	}

	public void setDemandNumber(String demandNumber) {
		this.demandNumber = demandNumber;
	}

	public void setDemandNo(String demandNo) {
		this.demandNo = demandNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuoteCount() {
		return quoteCount;
	}

	public void setQuoteCount(String quoteCount) {
		this.quoteCount = quoteCount;
	}

	public String getIntentionCount() {
		return intentionCount;
	}

	public void setIntentionCount(String intentionCount) {
		this.intentionCount = intentionCount;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}

	public String getIntentionDemandStatus() {
		return intentionDemandStatus;
	}

	public void setIntentionDemandStatus(String intentionDemandStatus) {
		this.intentionDemandStatus = intentionDemandStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getEndTimeName() {
		return endTimeName;
	}

	public void setEndTimeName(String endTimeName) {
		this.endTimeName = endTimeName;
	}

	public String getTruthValid() {
		return truthValid;
	}

	public void setTruthValid(String truthValid) {
		this.truthValid = truthValid;
	}
}
