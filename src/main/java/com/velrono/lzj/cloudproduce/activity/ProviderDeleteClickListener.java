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
        // The same position is removed from selectedIds and items so the two lists stay
        // index-aligned.
        holder.activity.selectedIds.remove(position);
        holder.items.remove(position);
        holder.activity.adapter.notifyDataSetChanged();

        // rebuild the comma-separated id list, "0" when nothing is selected
        holder.activity.selectedIdsText = "";
        // E.g. ids 3 and 8 build "3,8,", which is trimmed to "3,8".
        for (int i = 0; i < holder.activity.selectedIds.size(); i++) {
            holder.activity.selectedIdsText += holder.activity.selectedIds
                    .get(i)
                    + ",";
        }
        if (!holder.activity.selectedIdsText.equals("")) {
            holder.activity.selectedIdsText = holder.activity.selectedIdsText.substring(
                    0, holder.activity.selectedIdsText.length() - 1);
        } else {
            holder.activity.selectedIdsText = "0";
        }

        holder.activity.currentPage = 1;
        holder.activity.reloading = true;
        holder.activity.new LoadProvidersTask(holder.activity).execute();
    }
}
