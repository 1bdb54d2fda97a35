/*
 * Deletes the quote row at a fixed position on click, but never the only row left, so quoteDetails
 * always keeps at least one entry.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class AddQuoteDeleteRowListener implements android.view.View.OnClickListener
{

	AddQuoteDeleteRowListener(AddQuoteActivity.QuoteItemAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v)
	{
		if (adapter.activity.quoteDetails.size() > 1)
		{
			// position is fixed when the listener is built, so it must still match the row's index
			// in quoteDetails when clicked.
			adapter.activity.quoteDetails.remove(position);
			adapter.activity.adapter.notifyDataSetChanged();
		} else
		{
			// When only one row remains, nothing is removed and a message is shown instead.
			adapter.activity.showMessage("\u6700\u540E\u4E00\u5217\u4E0D\u80FD\u5220\u9664\uFF01");
		}
	}

	final AddQuoteActivity.QuoteItemAdapter adapter;
	final int position;
}
