package com.velrono.lzj.cloudproduce.bean;

/**
 * A service field with its count, or an attribute of a service with its value.
 */
public class ServiceItem {
	private String fieldId;
	private String fieldName;
	private String count;
	private String title;
	private String value;

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
