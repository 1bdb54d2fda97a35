package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

/**
 * Deletes one detail row, but the last remaining row is always kept.
 */
class AddQuoteDeleteColumnListener implements android.view.View.OnClickListener
{

	AddQuoteDeleteColumnListener(AddQuoteActivity.QuoteItemAdapter quoteitemadapter, int i)
	{
		row = quoteitemadapter;
		position = i;
	}

	public void onClick(View v)
	{
		// With only one row left, a message is shown and nothing is removed.
		if (row.activity.quoteDetails.size() > 1)
		{
			row.activity.quoteDetails.remove(position);
			row.activity.adapter.notifyDataSetChanged();
		} else
		{
			row.activity.showMessage("\u6700\u540E\u4E00\u5217\u4E0D\u80FD\u5220\u9664\uFF01");
		}
	}

	final AddQuoteActivity.QuoteItemAdapter row;
	final int position;
}
