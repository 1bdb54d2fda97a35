/*
 * Holds one shop entry as plain String fields, each null until set, with getters that return the
 * stored value unchanged.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * A shop of the provider list.
 */
public class ShopInfo {
	/**
	 * Nothing here checks that shopId is set or unique, so code that looks shops up by it must
	 * handle null or repeated ids itself.
	 */
	private String shopId;
	private String shopName;
	/**
	 * serviceField is a single text value, with no list form on this class.
	 */
	private String serviceField;
	private String address;
	private String logo;
	/**
	 * These four fields match those of ServiceInfo and ProviderInfo in name and type.
	 */
	private String certifyRole;
	private String yzb;
	private String validComp;
	private String rmdArea;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getServiceField() {
		return serviceField;
	}

	public void setServiceField(String serviceField) {
		this.serviceField = serviceField;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCertifyRole() {
		return certifyRole;
	}

	public void setCertifyRole(String certifyRole) {
		this.certifyRole = certifyRole;
	}

	public String getYzb() {
		return yzb;
	}

	public void setYzb(String yzb) {
		this.yzb = yzb;
	}

	public String getValidComp() {
		return validComp;
	}

	public void setValidComp(String validComp) {
		this.validComp = validComp;
	}

	public String getRmdArea() {
		return rmdArea;
	}

	public void setRmdArea(String rmdArea) {
		this.rmdArea = rmdArea;
	}
}
