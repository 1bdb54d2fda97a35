package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

/**
 * Removes one selected category and reloads the provider list from page 1 with the remaining
 * selection.
 */
class ProviderDeleteClickListener implements View.OnClickListener {
    final ProviderActivity.CategoryAdapter holder;

    final int position;

    ProviderDeleteClickListener(ProviderActivity.CategoryAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The same position is removed from categoryIds and names so the two lists stay
        // index-aligned.
        holder.activity.categoryIds.remove(position);
        holder.names.remove(position);
        holder.activity.categoryAdapter.notifyDataSetChanged();

        // rebuild the comma-separated id list, "0" when nothing is selected
        holder.activity.fieldId = "";
        // E.g. ids 3 and 8 build "3,8,", which is trimmed to "3,8".
        for (int i = 0; i < holder.activity.categoryIds.size(); i++) {
            holder.activity.fieldId += holder.activity.categoryIds
                    .get(i)
                    + ",";
        }
        if (!holder.activity.fieldId.equals("")) {
            holder.activity.fieldId = holder.activity.fieldId.substring(
                    0, holder.activity.fieldId.length() - 1);
        } else {
            holder.activity.fieldId = "0";
        }

        holder.activity.currentPage = 1;
        holder.activity.refresh = true;
        holder.activity.new ShopListTask(holder.activity).execute();
    }
}
