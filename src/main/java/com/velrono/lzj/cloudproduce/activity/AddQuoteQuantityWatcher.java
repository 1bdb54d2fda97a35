/*
 * Recomputes a quote row when its quantity changes. The text is stored in the row's QuoteDetail
 * and the subtotal field is set to price times quantity. That subtotal is copied back into the row
 * and the activity's total is recomputed from all rows. When priceLoaded is set, pirce is also
 * cleared.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class AddQuoteQuantityWatcher implements TextWatcher
{

	public AddQuoteQuantityWatcher(AddQuoteActivity.QuoteItemAdapter adapter, AddQuoteActivity.QuoteItemAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	public void afterTextChanged(Editable s)
	{
		Log.d("s", s.toString());
		// Empty text is ignored, so clearing the quantity leaves the stored quantity, subtotal and
		// total as they were.
		if (s != null && !"".equals(s.toString()))
		{
			// The quantity field's tag carries the row index used to find the QuoteDetail.
			int p = ((Integer)holder.num_edit.getTag()).intValue();
			adapter.activity.quoteDetails.get(p).setQuantity(s.toString());
			// A zero, empty or lone "." (begun with its decimal point) price or quantity gives "0".
			// For example, "3" × "1.5" gives "4.5".
			if (!holder.dj_edit.getText().toString().equals("") && !holder.dj_edit.getText().toString().equals("0") && !holder.dj_edit.getText().toString().equals(".") &&
					!s.toString().equals("") && !s.toString().equals("0") && !s.toString().equals("."))
			{
				// Both texts are parsed as doubles and the product is appended as a double, so "2"
				// times "3" shows "6.0".
				holder.xiaoji.setText((new StringBuilder()).append(Double.parseDouble(holder.dj_edit.getText().toString()) * Double.parseDouble(s.toString())).toString());
			} else
			{
				holder.xiaoji.setText("0");
			}
			
			// The stored subtotal is read back from the field, so it matches what is shown,
			// including "0".
			adapter.activity.quoteDetails.get(p).setSubtotal(holder.xiaoji.getText().toString());
			
			// The total is recomputed over the whole list on each edit, not adjusted by a
			// difference.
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
