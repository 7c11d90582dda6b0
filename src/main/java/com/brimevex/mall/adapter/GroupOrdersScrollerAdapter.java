/*
 * Supplies rows to a LimitScrollerView, one for each open group order. Each row shows the leader's
 * avatar and name, how many more people are needed, and a countdown to the order's deadline
 * measured against server time. Every call inflates a new view with no reuse, and the order is
 * stored as the view's tag. setGroupOrders only swaps the list and does not tell the scroller, so
 * the caller must refresh it afterwards.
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
import com.brimevex.mall.util.DateUtil;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.view.LimitScrollerView;
import com.brimevex.mall.view.RoundImageView;

import java.util.List;

public class GroupOrdersScrollerAdapter implements LimitScrollerView.ScrollerAdapter{
    private Context context;
    private List<GroupOrdersEntity.GroupOrdersItem> groupOrders;
    private LimitScrollerView scroller;

    public GroupOrdersScrollerAdapter(Context context, LimitScrollerView scroller) {
        this.context = context;
        this.scroller = scroller;
    }

    public void setGroupOrders(List<GroupOrdersEntity.GroupOrdersItem> groupOrders) {
        this.groupOrders = groupOrders;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return groupOrders == null ? 0 : groupOrders.size();
    }

    @Override
    public View getView(int position) {
        // A new view is inflated on every call because this interface passes in no view to reuse.
        View itemView = UiUtils.inflateView(AppResources.LayoutIds.limit_scroller_item, null);
        CountdownView countdownView = itemView.findViewById(AppResources.ViewIds.details_item_fight_groups_time_tv);
        GroupOrdersEntity.GroupOrdersItem order = groupOrders.get(position);
        // The order is stored as the tag so code that holds only the view can read the order back.
        itemView.setTag(order);
        final ImageView headBg = itemView.findViewById(AppResources.ViewIds.details_item_head_bg);
        RoundImageView headImage = itemView.findViewById(AppResources.ViewIds.details_item_head_riv);
        TextView userName = itemView.findViewById(AppResources.ViewIds.details_item_user_name_tv);
        TextView groupText = itemView.findViewById(AppResources.ViewIds.details_item_fight_groups_suc_tv);

        // The deadline is in seconds and server time in milliseconds, for example deadline 100 s
        // and server time 90000 ms leave 10000 ms.
        final long timeToDeadLine = order.getDeadline() * 1000L - DateUtil.getServerTime();
        // The first flag comes from the remaining time, so whether the day field shows depends on
        // how much time is left.
        countdownView.customTimeShow(DateUtil.isOverOneDay(timeToDeadLine),true, true, true, true);
        updateCountdown(countdownView, timeToDeadLine);
        ImageLoader.getInstance().loadImage(order.getMaster().getAvatar(), headImage);
        userName.setText(order.getMaster().getUser_name());
        // People still needed equals group size minus followers minus one for the leader, for
        // example size 5 with 2 followers gives 2. The value is not clamped.
        groupText.setText(Html.fromHtml("还差<font color='#EF7575'>"
                + (order.getGroup_size() - order.getFollowers().size() - 1) + "人</font>拼成"));
        // Even and odd positions alternate between two head backgrounds.
        if (position%2==0){
            headBg.setImageResource(AppResources.DrawableIds2.ic_details_limit1);
        }else{
            headBg.setImageResource(AppResources.DrawableIds2.ic_details_limit2);
        }
        return itemView;
    }

    private void updateCountdown(CountdownView countdownView, long timeToDeadLine) {
        if(countdownView == null) return;
        final long timeCount = timeToDeadLine;
        // Zero or negative time left stops the timer and shows all zeros instead of starting a
        // countdown.
        if (timeCount > 0) {
            countdownView.start(timeCount);
        } else {
            countdownView.stop();
            countdownView.allShowZero();
        }
    }

    public LimitScrollerView getScroller() {
        return scroller;
    }
}
