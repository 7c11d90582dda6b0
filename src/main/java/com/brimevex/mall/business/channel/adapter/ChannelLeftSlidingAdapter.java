/*
 * Shows GoodsListResponse.Opt entries as text rows. Each row's title shows the entry's name in a
 * color chosen by its select flag, and the title is registered for child-click callbacks. Each
 * constructor passes its arguments to BaseQuickAdapter.
 */
package com.brimevex.mall.business.channel.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.response.GoodsListResponse;

import java.util.List;

public class ChannelLeftSlidingAdapter extends BaseQuickAdapter<GoodsListResponse.Opt, BaseViewHolder> {
    public ChannelLeftSlidingAdapter(int layoutResId, @Nullable List<GoodsListResponse.Opt> data) {
        super(layoutResId, data);
    }

    public ChannelLeftSlidingAdapter(@Nullable List<GoodsListResponse.Opt> data) {
        super(data);
    }

    public ChannelLeftSlidingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListResponse.Opt item) {
        // If helper or item is null, the recycled row keeps its old content. A select value of 1
        // uses app_color; any other value uses c_666666.
        if (null != helper && null != item){
            TextView indicator = helper.getView(AppResources.IdRes2.channel_page_left_sliding_title);
            if (item.select == 1) {
            indicator.setTextColor(indicator.getResources().getColor(AppResources.ColorRes.app_color));
            } else {
                indicator.setTextColor(indicator.getResources().getColor(AppResources.ColorRes.c_666666));
            }
            indicator.setText(item.name);
            // Taps on the title reach the adapter's item-child click listener rather than an item
            // click listener.
            helper.addOnClickListener(AppResources.IdRes2.channel_page_left_sliding_title);
        }
    }
}
