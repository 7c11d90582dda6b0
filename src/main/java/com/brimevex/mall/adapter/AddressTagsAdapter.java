/*
 * Shows address tag strings as a single-choice row. Selection flags are kept per adapter position
 * in a SparseBooleanArray: selectTag toggles the tapped position, clears every other one and
 * redraws, and bindTag paints each row as selected or unselected from those flags and reports an
 * impression when a reporter is set. The position passed to the constructor is both the first
 * selection and the fallback value that getSelectedPosition returns after the current choice is
 * toggled off.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.List;

public class AddressTagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Keyed by adapter position; a missing key reads as false.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    /**
     * Restored into selectedPosition whenever selectTag does not newly select a row.
     */
    private int defaultPosition = -1;

    PageReporter reporter;

    /**
     * Kept equal to the adapter data through the constructor and setNewData, because selectTag
     * uses it for the size check.
     */
    private List<String> tags;

    public AddressTagsAdapter(int layoutResId, @Nullable List<String> data, int position) {
        super(layoutResId, data);
        this.tags = data;
        selectedPosition = position;
        defaultPosition = position;
        // A position of -1 matches no index in the loop, so every flag is cleared and nothing is
        // highlighted.
        selectTag(selectedPosition);
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        bindTag(helper, s);
    }


    @Override
    public void setNewData(@Nullable List<String> data) {
        super.setNewData(data);
        // Flags in selectedStates are not cleared here, so they stay attached to positions in the
        // new list.
        tags = data;
    }


    protected void bindTag(BaseViewHolder holder, String tag) {
        TextView itemContentTv = (TextView) holder.getView(AppResources.IdRes2.item_content_tv);
        itemContentTv.setText(tag);
        boolean isSelected = selectedStates.get(holder.getAdapterPosition());
        if (isSelected) {
            itemContentTv.setBackgroundResource(AppResources.DrawableRes2.bg_address_tag_on);
            itemContentTv.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.white));
        } else {
            itemContentTv.setBackgroundResource(AppResources.DrawableRes2.bg_address_tag_off);
            itemContentTv.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_202020));
        }
        if (reporter != null) {
            ResImp resImp = new ResImp();
            // The position id is 1-based: the row at adapter position 0 reports "address_tag1".
            resImp.posId = "address_tag" + (holder.getAdapterPosition() + 1);
            resImp.resId = tag;
            reporter.reportResImp(resImp);
        }
    }

    public void selectTag(int position) {
        // A null or empty list, or a position past the end, leaves the selection unchanged and
        // only redraws.
        if (CollectionUtils.isEmpty(tags) || position >= tags.size()) {
            notifyDataSetChanged();
            return;
        }
        // Reset to the default first; only a newly selected position replaces it. With default 0,
        // tapping row 2 selects 2; tapping row 2 again clears its flag and getSelectedPosition
        // returns 0 even though no row is highlighted.
        selectedPosition = defaultPosition;
        int tagsSize = tags.size();
        for (int i = 0; i < tagsSize; i++) {
            if (i == position) {
                // Tapping the row that is already selected deselects it.
                if (selectedStates.get(position)) {
                    selectedStates.put(position, false);
                } else {
                    selectedPosition = position;
                    selectedStates.put(position, true);
                }
            } else {
                selectedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        reportDetached(holder);
    }

    public void reportDetached(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, reporter);
    }
}
