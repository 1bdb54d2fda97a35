package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

import com.velrono.lzj.cloudproduce.model.QuoteDetail;

/**
 * Appends a blank detail row and redraws the quote list.
 */
class AddQuoteAddRowListener implements android.view.View.OnClickListener
{

	AddQuoteAddRowListener(AddQuoteActivity.QuoteItemAdapter quoteitemadapter)
	{
		row = quoteitemadapter;
	}

	public void onClick(View v)
	{
			// Every field starts as "" rather than null, so code that reads the new row gets
			// strings.
			QuoteDetail detail = new QuoteDetail();
			detail.setRemark("");
			detail.setDetailName("");
			detail.setQuantity("");
			detail.setPrice("");
			detail.setUnit("");
			detail.setSubtotal("");
			row.activity.quoteDetails.add(detail);
			row.activity.adapter.notifyDataSetChanged();
	}

	final AddQuoteActivity.QuoteItemAdapter row;
}
