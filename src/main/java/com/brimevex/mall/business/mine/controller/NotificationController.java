/*
 * Fills the notification-prompt cell: on each bind and each refresh it wires the tap handler and
 * sets the prompt text. A tap opens login, passing along the notification settings intent, or
 * opens the notification settings directly, and in both cases posts a NotifySettingClickEvent. The
 * text mentions a coin reward only when the shared config carries a positive push_coins value.
 */
package com.brimevex.mall.business.mine.controller;

import com.solrato.base.utils.NotificationUtils;
import com.solrato.entity.Events;
import com.brimevex.mall.R;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.NotificationHolder;
import com.brimevex.mall.business.my.view.NotificationTipView;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.LoginUtils;
import com.brimevex.mall.utils.ResourceUtils;
import com.report.IPvPage;

public class NotificationController extends BaseMineController<NotificationHolder> {

    public NotificationController(IPvPage pv) {
        super(pv);
    }

    @Override
    public void onBindViewHolder(MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        checkNotification();
    }

    @Override
    public void refresh() {
        super.refresh();
        checkNotification();
    }

    private void checkNotification() {
        if (!checkViewStateIsLegal()) {
            return;
        }

        final NotificationTipView contentView = viewHolder.getContentView();
        // The listener is replaced on every call, so repeated binds leave a single handler on the
        // view.
        contentView.notifyLayout.setOnClickListener(view -> {
            // Login state is read at tap time, not when the cell is bound.
            if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                LoginUtils.openLogin(contentView.getContext(), NotificationUtils.getIntent(contentView.getContext()), ipvPage);
            } else {
                NotificationUtils.openSettings(contentView.getContext());
            }
            EventBusHelper.post(new Events.NotifySettingClickEvent());
        });

        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        // Example: a push_coins value of 20 gives the formatted reward text with 20. A missing
        // config, missing reward info, or a value of 0 or below gives the plain prompt.
        if (commonEntity == null || commonEntity.getReward_point() == null || commonEntity.getReward_point().getPush_coins() <= 0) {
            contentView.txtOpenNotify.setText(ResourceUtils.getStringRes(R.string.notify_go_open));
            return;
        }

        contentView.txtOpenNotify.setText(ResourceUtils.getFormattedStringRes(R.string.notify_go_open_get_coins, commonEntity.getReward_point().getPush_coins()));
    }
}
