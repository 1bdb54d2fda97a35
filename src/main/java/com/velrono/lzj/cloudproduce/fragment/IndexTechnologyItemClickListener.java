/*
 * Opens InformationDetailActivity for a tapped row of IndexFragment's technology list, passing the
 * article id and the type "2" as String extras.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrono.lzj.cloudproduce.activity.InformationDetailActivity;

class IndexTechnologyItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;

    /**
     * The fragment is kept rather than a list, so the technologies list is read at tap time and
     * reflects its latest contents.
     */
    IndexTechnologyItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(fragment.getActivity(),
                InformationDetailActivity.class);
        // Reads from technologies rather than articles, with no offset; type "2" is the same one
        // TechnologyItemClickListener sends.
        intent.putExtra("id", fragment.technologies.get(position).getArticleId());
        intent.putExtra("type", "2");
        fragment.startActivity(intent);
    }
}
