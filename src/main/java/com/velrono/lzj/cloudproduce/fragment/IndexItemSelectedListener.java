/*
 * Stores the text of the chosen item as the index fragment's currentType. Clearing the selection
 * leaves currentType unchanged.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class IndexItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final IndexFragment fragment;

    IndexItemSelectedListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The cast requires every item view to be a TextView.
        TextView tv = (TextView) view;

        fragment.currentType = tv.getText().toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
