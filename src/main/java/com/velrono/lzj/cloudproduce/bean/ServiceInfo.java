/*
 * Holds the text of one entry in the service, shop and resource lists as a plain mutable bean.
 * Every field is a String that stays null until its setter runs, and each getter returns the
 * stored value unchanged. setResourceId is the one setter whose name does not match its field: it
 * writes id, so it and setId share one slot.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * A service or a resource of the lists of services, shops and resources.
 */
public class ServiceInfo {
	/**
	 * Written by both setId and setResourceId, so whichever runs last decides what getId returns;
	 * neither of them touches serviceId.
	 */
	private String id;
	private String serviceId;
	/**
	 * name, serviceName and title are three independent fields, so setting one leaves the others
	 * null and a reader must use the one that was filled.
	 */
	private String name;
	private String serviceName;
	private String title;
	private String type;
	private String fieldName;
	private String brief;
	private String details;
	private String company;
	private String shopName;
	private String address;
	private String area;
	/**
	 * price and offer keep the text as given, with no parsing, so any number formatting or
	 * comparison is left to the reader.
	 */
	private String price;
	private String offer;
	/**
	 * cover, image, imageUrl and logo are separate fields that never fill one another, so a getter
	 * returns null for any of them that was not set.
	 */
	private String cover;
	private String image;
	private String imageUrl;
	private String logo;
	/**
	 * These four fields also exist on ShopInfo and ProviderInfo with the same names and String
	 * type, so values can be moved between them field by field.
	 */
	private String certifyRole;
	private String yzb;
	private String validComp;
	private String rmdArea;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * A resource's id is its id: the resource lists read it back through getId.
	 */
	public void setResourceId(String resourceId) {
		// Same assignment as setId, so any id set before is overwritten.
		this.id = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
