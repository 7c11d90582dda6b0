/*
 * Binds the profile header of the user page according to login state. When a profile with data is
 * present and the login model says logged in, it shows the user layout with avatar, nickname,
 * member crown and badge, plus an optional bind prompt. It also copies the avatar and nickname
 * into the IM model. Otherwise it shows the login button and the default avatar. Each bind then
 * sets the push-prompt coin text and decides whether the notification prompt appears. The last
 * bound view is kept in a field for the helpers and listeners, and isClickOpenNotify carries a "go
 * open push" tap across binds so the reward is reported once notifications are found enabled.
 */
package com.brimevex.mall.business.my.controller;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binding.ViewBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.business.my.view.UserInfoView;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.HtmlPageUrls;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.IntentNavigator;
import com.brimevex.mall.util.RewardCoinNotifier;
import com.brimevex.mall.util.StatisticsUtil;
import com.brimevex.mall.util.TextFormatter;
import com.solrato.base.util.NetworkUtil;
import com.report.PageTracker;

public class UserInfoController extends ViewBinder<UserInfoView, ProfileResponse> {

    private PageTracker page;

    /**
     * Last view passed to bind. handleClickEvent, setBind, setBindStatus and MyClickListener all
     * read it, so bind must assign it before calling them.
     */
    private UserInfoView view;

    /**
     * Set when "go open push" is tapped. It is cleared by a logged-out bind or once the reward is
     * reported, and judgeNotify reads it on later binds.
     */
    private boolean isClickOpenNotify;  // 点击了“去打开推送”按钮

    /**
     * The tracker is kept in this class's own field and passed to every navigation started from
     * this header.
     */
    public UserInfoController(PageTracker page) {
        this.page = page;
    }

    @Override
    public void bind(final UserInfoView view, final ProfileResponse profile) {
        if (view == null) {
            return;
        }

        // Assigned before handleClickEvent, which dereferences this field.
        this.view = view;
        // Fresh listeners are attached on every bind, replacing the ones set by the previous bind.
        handleClickEvent();

        // All three conditions must hold. Profile data that is still cached while the login model
        // reports logged out falls to the logged-out branch.
        if (profile != null && profile.data != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            view.getLoginBtn().setVisibility(View.GONE);
            view.getLoginBtn().setText("");
            view.getUserLayout().setVisibility(View.VISIBLE);
            // The IM id is read from the IM account entity inside a block that catches Throwable.
            // A failure anywhere in that chain is printed, and the rest of bind still runs.
            ImAccountsEntity.DataBean.ItemsBean itemsBean = new ImAccountsEntity.DataBean.ItemsBean();
            setBind(profile);
            // The WeChat flag comes from this response, while the mobile number checked in
            // setBindStatus comes from the cached UserInfoModel profile.
            setBindStatus(profile.data.wechat);
            try {
                if (IMModel.getInstance().getImAccountEntity() != null) {
                    itemsBean.setIm_id(IMModel.getInstance().getImAccountEntity().getData().getU());
                    itemsBean.setAvatar(profile.data.avatar);
                    itemsBean.setNick(profile.data.nickname);
                    IMModel.getInstance().setInfo(itemsBean);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }


        } else {
            view.getCrown().setVisibility(View.GONE);
            view.getUserLayout().setVisibility(View.GONE);
            view.getLoginBtn().setVisibility(View.VISIBLE);
            view.getLoginBtn().setText(TextFormatter.getStringRes(AppResources.StringIds.click_login));
            view.getImageView().setImageResource(AppResources.DrawableIds2.ic_head_default);
            view.getBindInfo().setVisibility(View.GONE);
            // A logged-out bind drops any pending push tap, so the reward cannot be reported for
            // it later.
            isClickOpenNotify = false;
        }

        CommonEntity entity = CommonModel.getInstance().getCommonEntity();
        // A positive push_coins value puts the coin count into the prompt text. A missing entity,
        // missing reward point or zero coins gives the generic wording.
        if (null != entity && null != entity.getReward_point() && entity.getReward_point().getPush_coins() > 0) {
            view.getGetCoins().setText(TextFormatter.getStringWithArgs(AppResources.StringIds.notify_go_open_get_coins, entity.getReward_point().getPush_coins()));
        } else {
            view.getGetCoins().setText(TextFormatter.getStringRes(AppResources.StringIds.notify_go_open));
        }

        // Runs on every bind, whether logged in or not.
        judgeNotify(view.getNotifyLayout());
    }

    private void handleClickEvent() {
        view.getUserLayout().setOnClickListener(new MyClickListener());
        view.getImageView().setOnClickListener(new MyClickListener());
        view.getLoginBtn().setOnClickListener(new MyClickListener());
        view.getCloseNotify().setOnClickListener(new MyClickListener());
        view.getGoNofity().setOnClickListener(new MyClickListener());
        view.getCoinsLayout().setOnClickListener(new MyClickListener());
        view.getCoinsAllLayout().setOnClickListener(new MyClickListener());
        view.getUserName().setOnClickListener(new MyClickListener());

    }

    /**
     * Does nothing when the response or its data is null.
     */
    private void setBind(final ProfileResponse response) {
        if (null != response && null != response.data) {
            ImageLoader.getInstance().loadCircleImageWithPlaceholder(response.data.avatar, view.getImageView(), AppResources.DrawableIds2.ic_head_default);

            view.getUserName().setText(response.data.nickname);

            // Members get the crown and the badge, with the badge image loaded from member_badge.
            // Non-members have both hidden.
            if (response.data.is_member) {
                view.getCrown().setVisibility(View.VISIBLE);
                view.getMemberBadge().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(response.data.member_badge, view.getMemberBadge());
            } else {
                view.getCrown().setVisibility(View.GONE);
                view.getMemberBadge().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The prompt is hidden first. It is shown only when the reward point's isBind is true and a
     * cached profile with data exists. The phone prompt takes precedence: an empty mobile shows
     * it. With a mobile set but WeChat unbound, the WeChat prompt shows, and with both bound it
     * hides again.
     */
    private void setBindStatus(boolean isBindWechat) {
        view.getBindInfo().setVisibility(View.GONE);
        CommonEntity entity = CommonModel.getInstance().getCommonEntity();
        if (null != entity && null != entity.getReward_point()) {
            if (entity.getReward_point().isBind()) {
                UserProfile profile = UserInfoModel.getInstance().getUserProfile();
                if (profile != null && profile.getData() != null) {
                    view.getBindInfo().setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(profile.getData().getMobile())) {
                        Drawable drawable = view.getResources().getDrawable(AppResources.DrawableIds2.icon_my_phone);
                        view.getBindInfo().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        view.getBindInfo().setText(TextFormatter.getStringRes(AppResources.StringIds.bind_phone_get_coins));
                        view.getBindInfo().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.fromPath("bind_mobile")
                                        .withId("")
                                        .withPageReporter(page)
                                        .navigate(v.getContext());
                            }
                        });
                    } else if (!isBindWechat) {
                        Drawable drawable = view.getResources().getDrawable(AppResources.DrawableIds2.icon_my_wet);
                        view.getBindInfo().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        view.getBindInfo().setText(TextFormatter.getStringRes(AppResources.StringIds.bind_weixin_get_coins));
                        view.getBindInfo().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.fromPath("bind_wechat")
                                        .withPageReporter(page)
                                        .navigate(v.getContext());
                            }
                        });
                    } else {
                        view.getBindInfo().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 判断notify
     */
    private void judgeNotify(View view) {
        // With notifications enabled, the prompt hides. The reward is reported only when a "go
        // open push" tap is pending, and the flag is then cleared so later binds do not report it
        // again.
        if (NetworkUtil.isNotificationEnabled(view.getContext())) {
            view.setVisibility(View.GONE);
            // 打开推送，奖励金币
            if (isClickOpenNotify) {
                new RewardCoinNotifier().reportOpenPushReward();
                isClickOpenNotify = false;
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by view id. Login and the notify layout use the stored outer view, and the other
     * navigations use the clicked view's context.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Three ids share this branch. Each tap is tracked, then opens login when logged out
            // or the person_info page when logged in.
            if (id == AppResources.ViewIds.image_header
                    || id == AppResources.ViewIds.tv_login_info
                    || id == AppResources.ViewIds.tv_username) {
                StatisticsUtil.trackEvent("my_head_portrait");
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    IntentNavigator.loginWithReport(UserInfoController.this.view.getContext(), page);
                } else {
                    UrlRouter.fromPath("person_info")
                            .withId("")
                            .withPageReporter(page)
                            .navigate(view.getContext());
                }
            } else if (id == AppResources.ViewIds.tv_notify) {   // 消失推送消息
                // Only hides the layout. The next bind's judgeNotify shows it again if
                // notifications are still disabled.
                UserInfoController.this.view.getNotifyLayout().setVisibility(View.GONE);
            } else if (id == AppResources.ViewIds.layout_go_notify) {    // 去打开推送
                // When logged out, login is started with the notification settings intent as its
                // target. The flag is set in both branches, so the next bind that finds
                // notifications enabled reports the reward.
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    IntentNavigator.loginWithTarget(UserInfoController.this.view.getContext(),
                            NetworkUtil.getNotificationSettingsIntent(UserInfoController.this.view.getContext()),
                            page);
                } else {
                    NetworkUtil.openNotificationSettings(UserInfoController.this.view.getContext());
                }
                isClickOpenNotify = true;
            } else if (id == AppResources.ViewIds.layout_coins || id == AppResources.ViewIds.layout_coins_all) {
                // Both coin ids open the coin flow page and then track the same event.
                UrlRouter.fromUrl(HtmlPageUrls.getCoinFlowUrl())
                        .withPageReporter(page)
                        .navigate(view.getContext());
                StatisticsUtil.trackEvent("my_coin_value");
            }
        }
    }
}
