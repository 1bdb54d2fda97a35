/*
 * Holds one row of a quote with every value kept as a String, null until set.
 */
package com.velrono.lzj.cloudproduce.model;

/**
 * A row of a quote: item, remark, quantity, unit, unit price and subtotal, as the texts shown or typed.
 */
public class QuoteDetail {
	private String quoteDetailId;
	private String detailName;
	private String remark;
	/**
	 * quantity, price and subtotal are text, and nothing here checks that subtotal equals quantity
	 * times price, so a caller that needs them to agree must compute it.
	 */
	private String quantity;
	private String unit;
	private String price;
	private String subtotal;

	public String getQuoteDetailId() {
		return quoteDetailId;
	}

	public void setQuoteDetailId(String quoteDetailId) {
		this.quoteDetailId = quoteDetailId;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
