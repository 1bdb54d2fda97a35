/*
 * Opens the quote information screen for the row at a fixed position. The demand id, type,
 * end-time name, quote and intention counts and the quote id are passed as extras.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class CDemandHallQuoteClickListener implements android.view.View.OnClickListener
{

	CDemandHallQuoteClickListener(CDemandHallActivity.HallAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity, QuoteInfoActivity.class);
		intent.putExtra("DemandID",adapter.items.get(position).getDemandId());
		intent.putExtra("type", adapter.items.get(position).getType());
		intent.putExtra("time", adapter.items.get(position).getEndTimeName());
		// The extras under keys bjd and cjyx carry the quote count and intention count.
		intent.putExtra("bjd",adapter.items.get(position).getQuoteCount());
        intent.putExtra("cjyx",adapter.items.get(position).getIntentionCount());
        // getQuoteId() is parsed with Integer.parseInt, so a non-numeric id throws
        // NumberFormatException at click time.
        intent.putExtra("QuoteID", Integer.parseInt(adapter.items.get(position).getQuoteId()));
		adapter.activity.startActivity(intent);
	}

	final CDemandHallActivity.HallAdapter adapter;
	final int position;
}
