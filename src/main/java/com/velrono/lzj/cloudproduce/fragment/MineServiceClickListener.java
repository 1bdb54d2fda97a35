/*
 * Handles taps in the mine fragment's service list. If fragment.shopId is set, the tap opens the
 * service screen for that shop; otherwise it shows a toast.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.lzj.cloudproduce.activity.MyServiceActivity;

class MineServiceClickListener implements AdapterView.OnItemClickListener {
    final MineFragment fragment;

    MineServiceClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An empty shopId counts as no published service. The row position is never read, so every
        // row acts the same, and shopId must not be null.
        if (!fragment.shopId.equals("")) {
            Intent intent = new Intent(fragment.getActivity(), MyServiceActivity.class);
            intent.putExtra("sid", fragment.shopId);
            fragment.startActivity(intent);
        } else {
            fragment.showToast("您没有发布过服务");
        }
    }
}
