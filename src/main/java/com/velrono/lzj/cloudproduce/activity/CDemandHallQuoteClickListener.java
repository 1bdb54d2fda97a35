package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.bean.DemandItem;

/**
 * Opens quote info for the demand at this row.
 */
class CDemandHallQuoteClickListener implements android.view.View.OnClickListener
{

	CDemandHallQuoteClickListener(CDemandHallActivity.HallAdapter halladapter, int i)
	{
		holder = halladapter;
		position = i;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(holder.activity, QuoteInfoActivity.class);
		intent.putExtra("DemandID",((DemandItem)holder.items.get(position)).getDemandId());
		intent.putExtra("type", ((DemandItem)holder.items.get(position)).getType());
		intent.putExtra("time", ((DemandItem)holder.items.get(position)).getEndTimeName());
		intent.putExtra("bjd",((DemandItem)holder.items.get(position)).getQuoteCount());
        intent.putExtra("cjyx",((DemandItem)holder.items.get(position)).getIntentionCount());
        // QuoteID must be an integer string. parseInt throws on anything else, including null.
        intent.putExtra("QuoteID", Integer.parseInt(((DemandItem)holder.items.get(position)).getQuoteId()));
		holder.activity.startActivity(intent);
	}

	final CDemandHallActivity.HallAdapter holder;
	final int position;
}
