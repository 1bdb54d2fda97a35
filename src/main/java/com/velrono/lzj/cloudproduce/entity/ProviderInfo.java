/*
 * Holds one map-search entry, a service together with its shop's id, name, address parts and
 * coordinates, all as Strings that are null until set. copy builds a new object and assigns each
 * of the 18 fields one by one. Because every field is a String, which cannot change, later setter
 * calls on the original and on the copy do not affect each other.
 */
package com.velrono.lzj.cloudproduce.entity;

/**
 * A service of the map search and its shop; entries of one shop are merged, joining their values with commas.
 */
public class ProviderInfo {
	private String shopId;
	private String shopName;
	private String serviceId;
	private String serviceName;
	private String accept;
	private String acceptState;
	/**
	 * priceFlag and mergeFlag are texts, not booleans, so any test on them compares strings.
	 */
	private String priceFlag;
	private String mergeFlag;
	/**
	 * province, city, area and address are kept as separate parts; nothing here joins them.
	 */
	private String province;
	private String city;
	private String area;
	private String address;
	/**
	 * lat and lng are text, so a caller that builds a map position must parse them and handle null
	 * or bad text itself.
	 */
	private String lat;
	private String lng;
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

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String getAcceptState() {
		return acceptState;
	}

	public void setAcceptState(String acceptState) {
		this.acceptState = acceptState;
	}

	public String getPriceFlag() {
		return priceFlag;
	}

	public void setPriceFlag(String priceFlag) {
		this.priceFlag = priceFlag;
	}

	public String getMergeFlag() {
		return mergeFlag;
	}

	public void setMergeFlag(String mergeFlag) {
		this.mergeFlag = mergeFlag;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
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

	/**
	 * A separate object with the same values, so that merging this one leaves the copy as it was.
	 */
	public ProviderInfo copy() {
		// A field added to this class must also be assigned here, or the copy keeps it null.
		ProviderInfo info = new ProviderInfo();
		// Plain reference assignment is enough, since a String value cannot be changed through
		// either object.
		info.shopId = shopId;
		info.shopName = shopName;
		info.serviceId = serviceId;
		info.serviceName = serviceName;
		info.accept = accept;
		info.acceptState = acceptState;
		info.priceFlag = priceFlag;
		info.mergeFlag = mergeFlag;
		info.province = province;
		info.city = city;
		info.area = area;
		info.address = address;
		info.lat = lat;
		info.lng = lng;
		info.certifyRole = certifyRole;
		info.yzb = yzb;
		info.validComp = validComp;
		info.rmdArea = rmdArea;
		return info;
	}
}
