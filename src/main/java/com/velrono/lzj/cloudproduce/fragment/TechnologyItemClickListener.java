/*
 * Opens the detail screen for an article tapped in the technology list, passing the article's id
 * and the type "2".
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.lzj.cloudproduce.activity.InformationDetailActivity;

class TechnologyItemClickListener implements AdapterView.OnItemClickListener {
    final TechnologyFragment fragment;

    TechnologyItemClickListener(TechnologyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(fragment.getActivity(),
                InformationDetailActivity.class);
        // The list index is the row position minus one, so position 1 opens articles.get(0).
        intent.putExtra("id", fragment.articles.get(position - 1).getArticleId());
        intent.putExtra("type", "2");
        fragment.startActivity(intent);
    }
}
