/*
 * Handles a tap on a row of the user's service list by opening ServiceDetailsActivity with that
 * service's ID, type, title, address and price flag.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击事件，跳转到服务详情
 */
class MyServiceItemClickListener implements AdapterView.OnItemClickListener {
    final MyServiceActivity activity;

    MyServiceItemClickListener(MyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of the services list: position 3 reads services[2], and
        // position 0 would give -1, which List.get rejects with an exception.
        int index = position - 1;
        Intent intent = new Intent(activity,
                ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", activity.services.get(index).getId());
        intent.putExtra("ServiceType", activity.services.get(index).getType());
        intent.putExtra("name", activity.services.get(index).getTitle());
        intent.putExtra("address", activity.services.get(index).getAddress());
        // An offer of "议价" is sent as "0" and any other offer as "1"; a null offer throws here.
        intent.putExtra("price", activity.services.get(index).getOffer().equals("议价") ? "0":"1");
        activity.startActivity(intent);
    }
}
