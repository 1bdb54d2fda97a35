package com.velrono.lzj.cloudproduce.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Keeps a row's price, subtotal and the quote total in step with the price field.
 */
class AddQuotePriceWatcher implements TextWatcher
{

	public AddQuotePriceWatcher(AddQuoteActivity.QuoteItemAdapter adapter, AddQuoteActivity.QuoteItemAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	public void afterTextChanged(Editable s)
	{
		Log.d("s", s.toString());
		// Empty text is skipped, so clearing the field leaves the previous price in the model.
		if (s != null && !"".equals(s.toString()))
		{
			// The field's tag holds the row index into quoteDetails.
			int p = ((Integer)holder.dj_edit.getTag()).intValue();
			adapter.activity.quoteDetails.get(p).setPrice(s.toString());
			// Empty, "0" or a lone "." (a number begun with its decimal point) on either side
			// gives a subtotal of "0".
			if (!s.toString().equals("") && !s.toString().equals("0") && !s.toString().equals(".") &&
					!holder.num_edit.getText().toString().equals("") && !holder.num_edit.getText().toString().equals("0") && !holder.num_edit.getText().toString().equals("."))
			{
				// For example, price "2.5" and quantity "4" give "10.0".
				holder.xiaoji.setText((new StringBuilder()).append(Double.parseDouble(s.toString()) * Double.parseDouble(holder.num_edit.getText().toString())).toString());
			} else
			{
				holder.xiaoji.setText("0");
			}
			adapter.activity.quoteDetails.get(p).setSubtotal(holder.xiaoji.getText().toString());
			Log.d("p", (new StringBuilder()).append(p).toString());
			adapter.activity.updateTotalPrice(adapter.activity.quoteDetails);
			// Once a loaded price exists, editing a row clears pirce.
			if(adapter.activity.priceLoaded) adapter.activity.pirce.setText("");
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	final AddQuoteActivity.QuoteItemAdapter adapter;
	private AddQuoteActivity.QuoteItemAdapter.ViewHolder holder;
}
