/*
 * Handles a tap on a ZhanNei message. An unread message is marked read and the list redrawn, then
 * the message detail screen opens with type 3 and the message's sms id.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.lzj.cloudproduce.activity.MessageDetailActivity;

class ZhanNeiItemClickListener implements AdapterView.OnItemClickListener {
    final ZhanNeiFragment fragment;

    ZhanNeiItemClickListener(ZhanNeiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 将已读状态修改为1
        if (fragment.messages.get(position - 1).getIsRead().equals("0")) {
            // Row position 1 maps to messages.get(0). Only a message whose flag is exactly "0" is
            // updated, and notifyDataSetChanged makes the adapter redraw it as read before the
            // detail screen opens.
            fragment.messages.get(position - 1).setIsRead("1");
            fragment.adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(fragment.getActivity(), MessageDetailActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("id", fragment.messages.get(position - 1).getSmsId());
        fragment.startActivity(intent);
    }
}
