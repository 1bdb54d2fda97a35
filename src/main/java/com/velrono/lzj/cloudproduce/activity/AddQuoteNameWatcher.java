/*
 * Keeps a quote row's name in step with its edit field. After each change the new text is written
 * into the QuoteDetail whose index is stored as the name field's tag.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Copies the name field into its row in quoteDetails.
 */
class AddQuoteNameWatcher implements TextWatcher
{

	public AddQuoteNameWatcher(AddQuoteActivity.QuoteItemAdapter adapter, AddQuoteActivity.QuoteItemAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	public void afterTextChanged(Editable s)
	{
		Log.d("s", s.toString());
		// Empty text is skipped, so clearing the field leaves the row's last non-empty name in
		// quoteDetails.
		if (s != null && !"".equals(s.toString()))
		{
			// The tag must hold an Integer row index. It is read on every change, so it follows
			// whatever row the holder is bound to at that moment.
			int p = ((Integer)holder.name_edit.getTag()).intValue();
			adapter.activity.quoteDetails.get(p).setDetailName(s.toString());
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
