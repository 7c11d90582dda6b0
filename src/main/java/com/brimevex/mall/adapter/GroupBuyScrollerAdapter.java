/*
 * Supplies the rows that a LimitScrollerView cycles through, one per open group-buy order.
 * setItems stores the order list, getCount reports its size, and getItemView builds a new row for
 * a position. The row shows the leader's avatar and name, how many members are still needed and a
 * countdown to the order deadline. The scroller given to the constructor is only kept so callers
 * can fetch it again through getScroller.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.LimitScrollerView;
import com.brimevex.mall.view.RoundImageView;

import java.util.List;

public class GroupBuyScrollerAdapter implements LimitScrollerView.LimitScrollerAdapter {


    private LimitScrollerView scroller;
    private List<GroupOrdersEntity.GroupOrdersItem> items;
    private Context context;

    public GroupBuyScrollerAdapter(Context context, LimitScrollerView scroller) {
        this.context = context;
        this.scroller = scroller;
    }

    public void setItems(List<GroupOrdersEntity.GroupOrdersItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the scroller can ask for the count before
        // setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItemView(int pos) {
        // A fresh row is inflated on every call with no view reuse, and the order is attached to
        // it as its tag.
        final View item = LoadingUtils.inflate2(AppResources.LayoutRes2.limit_scroller_item, null);
        CountdownView tvCountdown = item.findViewById(AppResources.IdRes2.details_item_fight_groups_time_tv);
        final GroupOrdersEntity.GroupOrdersItem orderItem = items.get(pos);
        item.setTag(orderItem);
        ImageView ivHeadBg = item.findViewById(AppResources.IdRes2.details_item_head_bg);
        RoundImageView rivHead = item.findViewById(AppResources.IdRes2.details_item_head_riv);
        TextView tvUserName = item.findViewById(AppResources.IdRes2.details_item_user_name_tv);
        TextView tvDesc = item.findViewById(AppResources.IdRes2.details_item_fight_groups_suc_tv);
        // The deadline is scaled from seconds to milliseconds before server time is subtracted: a
        // deadline of 100 with a server time of 40,000 leaves 60,000 ms.
        long time = orderItem.getDeadline() *1000L - TimeUtils.getServerTime();
        // The day field is toggled by TimeUtils.isOverOneDay on the remaining time, while hours,
        // minutes, seconds and milliseconds are always enabled.
        tvCountdown.customTimeShow(TimeUtils.isOverOneDay(time),true,true,true,true);
        updateCountdown(tvCountdown,time);

        ImageLoader.getInstance().display(orderItem.getMaster().getAvatar(), rivHead);
        tvUserName.setText(orderItem.getMaster().getUser_name());
        // Members still needed are the group size minus the followers minus the leader: a size of
        // 5 with 2 followers shows 2.
        tvDesc.setText(Html.fromHtml("还差<font color='#EF7575'>"+ (orderItem.getGroup_size()-(orderItem.getFollowers().size()+1)) +"人</font>拼成"));
        // Even and odd positions alternate between two head backgrounds, so neighbouring rows
        // differ.
        if(pos%2 == 0){
            ivHeadBg.setImageResource(AppResources.DrawableRes3.ic_details_limit1);
        } else {
            ivHeadBg.setImageResource(AppResources.DrawableRes3.ic_details_limit2);
        }

        return item;
    }

    /**
     * A positive remainder starts the countdown; zero or less stops it and shows all zeros, so an
     * expired order does not count. A null view is ignored.
     */
    private void updateCountdown(CountdownView tvCountdown, long time) {
        if(tvCountdown == null){
            return;
        }
        if (time > 0) {
            tvCountdown.start(time);
        } else {
            tvCountdown.stop();
            tvCountdown.allShowZero();
        }
    }

    public LimitScrollerView getScroller() {
        return scroller;
    }
}
