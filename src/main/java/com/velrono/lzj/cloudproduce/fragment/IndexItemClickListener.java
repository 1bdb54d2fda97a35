/*
 * Opens the detail screen for an article tapped in the index fragment's list, passing the
 * article's id and the type "0".
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.lzj.cloudproduce.activity.InformationDetailActivity;

class IndexItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;

    IndexItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(fragment.getActivity(),
                InformationDetailActivity.class);
        // The click position indexes fragment.articles directly, with no offset of one as in the
        // pull-to-refresh lists. Row n therefore opens articles.get(n), so the rows must follow
        // the list's order.
        intent.putExtra("id", fragment.articles.get(position).getArticleId());
        intent.putExtra("type", "0");
        fragment.startActivity(intent);
    }
}
