/*
 * Adapter for a single-choice list of price ranges. Each row shows the range's expression and is
 * drawn red on a checked background when its position is flagged, and dark grey otherwise. Both
 * selection methods rewrite the flag of every position in the current list and then redraw all
 * rows. getSelectedPosition returns the index they last chose.
 */
package com.brimevex.mall.business.channel.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;

import java.util.List;

public class PriceSectionAdapter extends BaseQuickAdapter<ChannelGoodsListResponse.PriceSection, BaseViewHolder> {

    /**
     * Kept in step with the base adapter's data so the selection methods can check positions
     * against its size.
     */
    private List<ChannelGoodsListResponse.PriceSection> mTags;

    private SparseBooleanArray selectSpars = new SparseBooleanArray();

    private int selectedPosition = -1;
    /**
     * Start index from the constructor, where -1 means none; deselecting falls back to it.
     */
    private int defaultSelection = -1;

    public PriceSectionAdapter(int layoutResId, @Nullable List data, int selectPosition) {
        super(layoutResId, data);
        mTags = data;
        selectedPosition = selectPosition;
        defaultSelection = selectPosition;
        // A start of -1 clears every flag, since no row index matches it.
        setInitSelectSpars(selectedPosition);
    }

    @Override
    public void setNewData(@Nullable List<ChannelGoodsListResponse.PriceSection> data) {
        super.setNewData(data);
        mTags = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelGoodsListResponse.PriceSection item) {
        TextView tag = (TextView) holder.getView(AppResources.IdRes2.item_content_tv);
        tag.setText(item.expression);
        if (selectSpars.get(holder.getAdapterPosition())) {
            tag.setBackgroundResource(AppResources.DrawableRes2.price_section_checked_bg);
            tag.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_ff0e48));
        } else {
            tag.setBackgroundResource(AppResources.DrawableRes2.price_section_normal_bg);
            tag.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_202020));
        }
    }

    /**
     * 切换选中状态
     */
    public void setInitSelectSpars(int selectPos) {
        // Choosing the checked index again unchecks it and sets selectedPosition back to
        // defaultSelection; any other index becomes the only checked one. For example, with a
        // default of -1, choosing 2 twice gives 2 and then -1. An empty list or an index at or
        // past the size leaves the flags alone, but the rows still redraw.
        if (!CollectionUtils.isEmpty(mTags) && selectPos < mTags.size()) {
            selectedPosition = defaultSelection;
            int size = mTags.size();
            for (int i = 0; i < size; i++) {
                if (i == selectPos) {
                    if (selectSpars.get(i)) {
                        selectSpars.put(i, false);
                    } else {
                        selectedPosition = i;
                        selectSpars.put(i, true);
                    }
                } else {
                    selectSpars.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 直接重置选中
     */
    public void resetSelectSpars(int selectPos) {
        // Unlike the toggle above, this leaves selectPos checked even when it already was.
        if (!CollectionUtils.isEmpty(mTags) && selectPos < mTags.size()) {
            int size = mTags.size();
            selectedPosition = selectPos;
            for (int i = 0; i < size; i++) {
                if (i == selectPos) {
                    selectedPosition = i;
                    selectSpars.put(i, true);
                } else {
                    selectSpars.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
