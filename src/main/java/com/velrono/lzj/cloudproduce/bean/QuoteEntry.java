/*
 * Holds one quoting shop's ids, contact details, prices and logo as strings, set and read without
 * checks.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * A shop that quoted for a demand (purchase intentions received).
 */
public class QuoteEntry {
	/**
	 * Each field stays null until its setter runs.
	 */
	private String intDemId;
	private String quoteId;
	/**
	 * shopName and enterpriseName are separate fields, each set on its own.
	 */
	private String shopName;
	private String enterpriseName;
	/**
	 * The contact fields are stored as given, and nothing here checks the format of the mobile,
	 * email or qq value.
	 */
	private String linkName;
	private String linkMobile;
	private String linkEmail;
	private String qq;
	private String address;
	/**
	 * totalPrice and finalPrice are two separate strings, and neither is computed from the other
	 * here, so they can differ.
	 */
	private String totalPrice;
	private String finalPrice;
	/**
	 * shopLogo is held as given, and no URL is built from it here.
	 */
	private String shopLogo;

	public void setIntDemId(String intDemId) {
		this.intDemId = intDemId;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkMobile() {
		return linkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
	}

	public String getLinkEmail() {
		return linkEmail;
	}

	public void setLinkEmail(String linkEmail) {
		this.linkEmail = linkEmail;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
}
