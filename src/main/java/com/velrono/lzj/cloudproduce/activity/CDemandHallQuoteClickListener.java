package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.bean.DemandItem;

/**
 * Opens quote info for the demand at this row.
 */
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
		intent.putExtra("DemandID",((DemandItem)adapter.items.get(position)).getDemandId());
		intent.putExtra("type", ((DemandItem)adapter.items.get(position)).getType());
		intent.putExtra("time", ((DemandItem)adapter.items.get(position)).getEndTimeName());
		intent.putExtra("bjd",((DemandItem)adapter.items.get(position)).getQuoteCount());
        intent.putExtra("cjyx",((DemandItem)adapter.items.get(position)).getIntentionCount());
        // QuoteID must be an integer string. parseInt throws on anything else, including null.
        intent.putExtra("QuoteID", Integer.parseInt(((DemandItem)adapter.items.get(position)).getQuoteId()));
		adapter.activity.startActivity(intent);
	}

	final CDemandHallActivity.HallAdapter adapter;
	final int position;
}
