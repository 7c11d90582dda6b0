/*
 * Wires a floating button so that each tap opens a left-side sliding panel listing the channel's
 * options. One adapter, made in the constructor, serves every panel. Each tap inflates fresh panel
 * content, fills the adapter with the same option list, opens the panel and scrolls to the
 * selected option. Tapping an option's title closes the panel, marks that option as the only
 * selected one in the shared list, and hands it to the listener so the caller can reload.
 */
package com.brimevex.mall.business.channel.controller;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.channel.adapter.ChannelLeftSlidingAdapter;
import com.brimevex.mall.business.channel.listener.ChannelLeftSlidingListener;
import com.brimevex.mall.business.channel.view.ChannelSuspensionView;
import com.brimevex.mall.business.common.response.GoodsListResponse;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.LeftSlidingView;
import com.brimevex.mall.view.recyclerview.HomeActivityMarginDecoration;

import java.util.ArrayList;

public class ChannelSuspensionController {

    /**
     * Shared across openings; its data and child-click handler are set again on each tap.
     */
    private ChannelLeftSlidingAdapter channelLeftSlidingAdapter;
    private ChannelLeftSlidingListener channelLeftSlidingListener;

    public ChannelSuspensionController(ChannelLeftSlidingListener channelLeftSlidingListener){
        this.channelLeftSlidingListener = channelLeftSlidingListener;
        channelLeftSlidingAdapter = new ChannelLeftSlidingAdapter(AppResources.LayoutRes2.channel_page_left_sliding_item);
    }

    /**
     * Returns without wiring the tap when the container or view is null or the option list is
     * empty. The listeners keep the list and change it in place.
     */
    public void bind(final RelativeLayout relativeLayout, ChannelSuspensionView suspensionView, final ArrayList<GoodsListResponse.Opt> model) {
        if (relativeLayout == null || suspensionView == null || CollectionUtils.isEmpty(model)) {
            return;
        }

        suspensionView.getChannel_page_suspension_lv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //归类显示
                View contentView = LayoutInflater.from(relativeLayout.getContext()).inflate(AppResources.LayoutRes2.channel_page_left_sliding, null);
                RecyclerView channel_page_left_sliding_rv = (RecyclerView) contentView.findViewById(AppResources.IdRes2.channel_page_left_sliding_rv);
                LinearLayoutManager manager = new LinearLayoutManager(relativeLayout.getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);

                channel_page_left_sliding_rv.addItemDecoration(new HomeActivityMarginDecoration(relativeLayout.getContext()));
                channel_page_left_sliding_rv.setLayoutManager(manager);
                channel_page_left_sliding_rv.setAdapter(channelLeftSlidingAdapter);
                // The tapped view's context must be an Activity, or the cast throws.
                final LeftSlidingView mSlideViewLeft = LeftSlidingView.create((Activity) view.getContext(), LeftSlidingView.Positon.LEFT);
                mSlideViewLeft.setChannelSuspensionController(channelLeftSlidingListener);
                mSlideViewLeft.attach(relativeLayout, contentView);
                // Panel width is 27% of the screen width, truncated; for example, 1080px gives
                // 291px.
                mSlideViewLeft.setMenuWidth((int)(DisplayUtils.getScreenWidth(view.getContext()) * 0.27F));

                channelLeftSlidingAdapter.setNewData(model);
                if (!mSlideViewLeft.isOpened()) {
                    mSlideViewLeft.open();
                }

                // Scrolls to each option with select set to 1, so if several are marked, the last
                // one wins.
                for (int i = 0; i < model.size(); i++) {
                    if (model.get(i).select == 1) {
                        channel_page_left_sliding_rv.scrollToPosition(i);
                    }
                }

                channelLeftSlidingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                        // Acts only on taps on the title child, and only when a listener exists.
                        // The select flags are rewritten so the next opening scrolls to this
                        // option.
                        if (view.getId() == AppResources.IdRes2.channel_page_left_sliding_title &&channelLeftSlidingListener != null) {
                            mSlideViewLeft.close();
                            for (int i = 0; i < model.size(); i++) {
                                if (i == position) {
                                    model.get(i).select = 1;
                                } else {
                                    model.get(i).select = 0;
                                }
                            }
                            channelLeftSlidingListener.refreshData(model.get(position), position);
                        }
                    }
                });
            }

        });
    }
}
