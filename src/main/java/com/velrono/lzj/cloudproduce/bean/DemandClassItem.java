/*
 * Carries one class's id, name, parent link, sort value and selection flag, all set and read
 * without checks.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * A demand class (field): top-level when parentId is "0"; selected is "1" or "0".
 */
public class DemandClassItem {
	private String id;
	private String name;
	private String parentId;
	/**
	 * orders is the only int field and is 0 when it was never set.
	 */
	private int orders;
	/**
	 * The flag is a string, so comparisons need equals rather than ==.
	 */
	private String selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
