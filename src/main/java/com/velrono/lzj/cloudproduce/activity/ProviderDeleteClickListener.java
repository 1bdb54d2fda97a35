/*
 * Handles the delete button on one selected-category row of ProviderActivity: it drops that
 * category, rebuilds the comma-separated id filter and reloads the shop list from page one.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ProviderDeleteClickListener implements View.OnClickListener {
    final ProviderActivity.CategoryAdapter adapter;

    final int position;

    ProviderDeleteClickListener(ProviderActivity.CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The same position is removed from categoryIds and names so the two lists stay
        // index-aligned.
        adapter.activity.categoryIds.remove(position);
        adapter.names.remove(position);
        adapter.activity.categoryAdapter.notifyDataSetChanged();

        // rebuild the comma-separated id list, "0" when nothing is selected
        adapter.activity.fieldId = "";
        for (int i = 0; i < adapter.activity.categoryIds.size(); i++) {
            adapter.activity.fieldId += adapter.activity.categoryIds
                    .get(i)
                    + ",";
        }
        if (!adapter.activity.fieldId.equals("")) {
            // Strips the trailing comma; for ids 3 and 7 the loop builds "3,7," which becomes
            // "3,7".
            adapter.activity.fieldId = adapter.activity.fieldId.substring(
                    0, adapter.activity.fieldId.length() - 1);
        } else {
            adapter.activity.fieldId = "0";
        }

        // Going back to page 1 with refresh set makes ShopListTask load the newly filtered list
        // afresh instead of continuing from the old page.
        adapter.activity.currentPage = 1;
        adapter.activity.refresh = true;
        adapter.activity.new ShopListTask(adapter.activity).execute();
    }
}
