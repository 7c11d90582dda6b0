/*
 * Lists open group-buy orders, each with the host's avatar and name, how many more people are
 * needed, a countdown to the deadline and a join button. When more than nine orders arrive, only
 * the first ten are shown, followed by a footer row. data holds both order items and footer
 * entities, and getItemViewType chooses the holder by the object's class. Countdowns start on bind
 * and again on attach and stop on detach, so rows off screen stop ticking. The join button
 * finishes the hosting Activity, then opens the confirm screen for a logged-in user or stores the
 * order and goes through login.
 */
package com.brimevex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.activity.DetailsGroupOrdersConfirmActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.GroupOrdersFooterEntity;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.RoundImageView;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

public class DetailsGroupOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids: order rows are 0 and the footer is 1, and any unrecognised object also maps
     * to 0.
     */
    public int typeItem = 0;
    public int typeFooter = 1;

    /**
     * setOrders appends to this list and nothing here clears it, so repeated calls add to the rows
     * already present.
     */
    private List<Object> data = new ArrayList<>();
    private Context context;

    public DetailsGroupOrdersAdapter(Context context) {
        this.context = context;
    }

    public void setOrders(List<GroupOrdersEntity.GroupOrdersItem> mOrdersEntity) {
        List<Object> mData = new ArrayList<>();
        // With 12 orders, items 0 to 9 are copied and the footer goes at index 10, giving 11 rows;
        // with 9 or fewer, all are added and no footer appears.
        if (mOrdersEntity.size() > 9) {
            for (int i = 0; i < 10; i++) {
                GroupOrdersEntity.GroupOrdersItem entity = mOrdersEntity.get(i);
                mData.add(entity);
            }
            mData.add(10, new GroupOrdersFooterEntity());
            data.addAll(mData);
        } else {
            data.addAll(mOrdersEntity);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type matching neither id yields null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            View view = LoadingUtils.inflate(AppResources.LayoutRes2.details_group_orders_item, parent);
            holder = new GroupOrdersHolder(view);
        } else if (viewType == typeFooter) {
            View view = LoadingUtils.inflate(AppResources.LayoutRes2.details_group_orders_item_footer, parent);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data == null) {
            return;
        }

        Object object = data.get(position);
        if (object instanceof GroupOrdersEntity.GroupOrdersItem) {
            final GroupOrdersEntity.GroupOrdersItem entity = (GroupOrdersEntity.GroupOrdersItem) object;
            GroupOrdersHolder groupOrdersHolder = (GroupOrdersHolder) holder;
            ImageLoader.getInstance().display(entity.getMaster().getAvatar(), groupOrdersHolder.roundImageView);
            groupOrdersHolder.userName.setText(entity.getMaster().getUser_name());
            // The remaining count is group size minus followers minus the host, so a size of 5
            // with 2 followers shows 2; it sits inside an HTML font tag that colors it.
            String s = "还差<font color='#EF7575'>" + (entity.getGroup_size() - entity.getFollowers().size() - 1) + "人</font>拼成";

            groupOrdersHolder.fightGroupsSuc.setText(Html.fromHtml(s));

            // The deadline is multiplied by 1000 to match server time, so a deadline of 1000 with
            // a server time of 400000 leaves 600000 ms.
            long time = (entity.getDeadline() * 1000L) - TimeUtils.getServerTime();
            // The display format depends on whether the remaining time exceeds a day, as decided
            // by TimeUtils.
            groupOrdersHolder.countdownView.customTimeShow(TimeUtils.isOverOneDay(time), true, true, true, true);
            groupOrdersHolder.updateCountdown(time);
            groupOrdersHolder.fightGroups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                    if ((UserInfoModel.getInstance().getUserProfile() != null) && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                        // ClickUtils.isFastClick(350L) decides whether a tap is too quick to act
                        // on; when it returns true, the confirm screen is not opened.
                        if (!ClickUtils.isFastClick(350L)) {
                            ActivityNavigator.openGroupOrdersConfirm((Activity) context, entity);
                        }
                    } else {
                        // Without a login, the order goes both to the store and into the intent
                        // extra for the confirm screen opened through login; the context is passed
                        // as reporter only when it implements PageReporter.
                        GroupOrdersStore.getInstance().postGroupOrder(entity);
                        Intent intent = new Intent(context, DetailsGroupOrdersConfirmActivity.class);
                        intent.putExtra("group_orders_item", entity);
                        PageReporter reporter = null;
                        if (context instanceof PageReporter) {
                            reporter = (PageReporter) context;
                        }
                        ActivityNavigator.openLogin(context, intent, reporter);
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof GroupOrdersHolder) {
            // Remaining time is computed again on attach, because detach stopped the countdown and
            // time has passed since.
            int position = holder.getAdapterPosition();
            GroupOrdersEntity.GroupOrdersItem entity = (GroupOrdersEntity.GroupOrdersItem) data.get(position);
            GroupOrdersHolder groupOrdersHolder = (GroupOrdersHolder) holder;

            long time = (entity.getDeadline() * 1000L) - TimeUtils.getServerTime();
            groupOrdersHolder.updateCountdown(time);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof GroupOrdersHolder) {
            GroupOrdersHolder groupOrdersHolder = (GroupOrdersHolder) holder;
            // Stops ticking while the row is off screen, and onViewAttachedToWindow starts it
            // again.
            groupOrdersHolder.countdownView.stop();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data == null) {
            return typeItem;
        } else if (data.get(position) instanceof GroupOrdersEntity.GroupOrdersItem) {
            return typeItem;
        } else if (data.get(position) instanceof GroupOrdersFooterEntity) {
            return typeFooter;
        }
        return typeItem;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class GroupOrdersHolder extends RecyclerView.ViewHolder {
        @BindView(2131427695)
        RoundImageView roundImageView;
        @BindView(2131427696)
        TextView userName;
        @BindView(2131427690)
        TextView fightGroupsSuc;
        @BindView(2131427689)
        Button fightGroups;
        @BindView(2131427691)
        CountdownView countdownView;

        public GroupOrdersHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * When no time remains, the timer is stopped and shows all zeros instead of starting.
         */
        public void updateCountdown(long time) {
            if (time > 0) {
                countdownView.start(time);
            } else {
                countdownView.stop();
                countdownView.allShowZero();
            }
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
