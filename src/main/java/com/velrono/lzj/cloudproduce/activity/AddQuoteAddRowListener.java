/*
 * Adds a blank quote row on click. A new QuoteDetail goes onto the end of the activity's
 * quoteDetails, and the activity's list adapter redraws so the new row appears.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

import com.velrono.lzj.cloudproduce.model.QuoteDetail;

class AddQuoteAddRowListener implements android.view.View.OnClickListener
{

	AddQuoteAddRowListener(AddQuoteActivity.QuoteItemAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View v)
	{
			// Every text field of the new row is set to an empty string before the row is shown.
			QuoteDetail detail = new QuoteDetail();
			detail.setRemark("");
			detail.setDetailName("");
			detail.setQuantity("");
			detail.setPrice("");
			detail.setUnit("");
			detail.setSubtotal("");
			adapter.activity.quoteDetails.add(detail);
			// Without this call the list keeps drawing the old row count until something else
			// refreshes it.
			adapter.activity.adapter.notifyDataSetChanged();
	}

	final AddQuoteActivity.QuoteItemAdapter adapter;
}
