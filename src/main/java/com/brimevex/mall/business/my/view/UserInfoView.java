/*
 * init, which every constructor calls, builds a vertical stack of rows in code and exposes each
 * child through a getter. Outside callers set all text, images, visibility and listeners
 * afterwards. Most widgets start visible and empty. The user row, crown, member badge, bind
 * prompt, countdown text, CountdownView and notify row start gone. Sizes pass through dp, which
 * scales by screen density and rounds.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.app.AppResources;

/**
 * Header card of the "my" page, built in code: the user row (avatar, name, crown, member badge)
 * or the login prompt, the bind prompt, the coin area in its short and full forms, the red-package
 * area with its countdown, and the "open push" prompt. UserInfoController and UserInfoCell fill
 * it; the views they route clicks by carry the ids they compare with.
 */
public class UserInfoView extends LinearLayout {

    /**
     * Starts gone while loginBtn starts visible, so a fresh view shows the login prompt until a
     * caller swaps them.
     */
    private LinearLayout userLayout;
    private ImageView imageView;
    private TextView userName;
    private ImageView crown;
    private ImageView memberBadge;
    private TextView loginBtn;
    private TextView bindInfo;

    /**
     * Short coin row. coinsAllLayout holds the full form, and both start visible, so a caller has
     * to hide one of them.
     */
    private LinearLayout coinsLayout;
    private TextView todayGetCoinNum;
    private TextView nowHaveCoinNum;
    private TextView coinHint;
    private TextView totalMoney;

    private LinearLayout coinsAllLayout;
    private TextView todayGetCoinNumAll;
    private TextView nowHaveCoinNumAll;
    private TextView coinHintAll;

    /**
     * The ¥ sign, amount, hint and countdown text sit side by side in one horizontal row.
     */
    private LinearLayout redPackageLayout;
    private TextView redPackageTitle;
    private TextView rmb;
    private TextView redPackageMoney;
    private TextView redPackageHint;
    private TextView redPackageCountDown;
    /**
     * Never shown: it only keeps time, and the cell writes the remaining time into
     * redPackageCountDown.
     */
    private CountdownView countdownView;

    /**
     * Starts gone. goNofity and closeNotify carry the ids that click handling compares against.
     */
    private LinearLayout notifyLayout;
    private TextView getCoins;
    private TextView goNofity;
    private TextView closeNotify;

    /**
     * Every constructor ends in init, so a view made in code and one inflated from XML get the
     * same children.
     */
    public UserInfoView(Context context) {
        super(context);
        init();
    }

    /**
     * attrs go only to LinearLayout, and this class reads none of them.
     */
    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The order of addView calls sets the top-to-bottom order: user row, login prompt, bind
     * prompt, short coins, full coins, red package, notify row.
     */
    private void init() {
        setOrientation(VERTICAL);

        // 56 dp avatar, then the name, then a 16 dp square crown and a badge 16 dp high whose
        // width follows its image.
        userLayout = row();
        imageView = new ImageView(getContext());
        // Only views that clicks are routed by get ids; the rest are reached through getters.
        imageView.setId(AppResources.ViewIds.image_header);
        userLayout.addView(imageView, new LayoutParams(dp(56), dp(56)));
        userName = text();
        userName.setId(AppResources.ViewIds.tv_username);
        userLayout.addView(userName);
        crown = new ImageView(getContext());
        crown.setVisibility(GONE);
        userLayout.addView(crown, new LayoutParams(dp(16), dp(16)));
        memberBadge = new ImageView(getContext());
        memberBadge.setVisibility(GONE);
        userLayout.addView(memberBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16)));
        userLayout.setVisibility(GONE);
        addView(userLayout);

        loginBtn = text();
        loginBtn.setId(AppResources.ViewIds.tv_login_info);
        addView(loginBtn);

        bindInfo = text();
        bindInfo.setVisibility(GONE);
        addView(bindInfo);

        coinsLayout = row();
        coinsLayout.setId(AppResources.ViewIds.layout_coins);
        todayGetCoinNum = text();
        nowHaveCoinNum = text();
        coinHint = text();
        totalMoney = text();
        coinsLayout.addView(todayGetCoinNum);
        coinsLayout.addView(nowHaveCoinNum);
        coinsLayout.addView(coinHint);
        coinsLayout.addView(totalMoney);
        addView(coinsLayout);

        coinsAllLayout = row();
        coinsAllLayout.setId(AppResources.ViewIds.layout_coins_all);
        todayGetCoinNumAll = text();
        nowHaveCoinNumAll = text();
        coinHintAll = text();
        coinsAllLayout.addView(todayGetCoinNumAll);
        coinsAllLayout.addView(nowHaveCoinNumAll);
        coinsAllLayout.addView(coinHintAll);
        addView(coinsAllLayout);

        redPackageLayout = row();
        redPackageTitle = text();
        rmb = text();
        // This fixed label and the × below are the only texts set here; every other text starts
        // empty.
        rmb.setText("¥");
        redPackageMoney = text();
        redPackageHint = text();
        redPackageCountDown = text();
        redPackageCountDown.setVisibility(GONE);
        // Added to the row but gone, so it keeps time without taking space.
        countdownView = new CountdownView(getContext());
        countdownView.setVisibility(GONE);
        redPackageLayout.addView(redPackageTitle);
        redPackageLayout.addView(rmb);
        redPackageLayout.addView(redPackageMoney);
        redPackageLayout.addView(redPackageHint);
        redPackageLayout.addView(redPackageCountDown);
        redPackageLayout.addView(countdownView);
        addView(redPackageLayout);

        notifyLayout = row();
        getCoins = text();
        goNofity = text();
        goNofity.setId(AppResources.ViewIds.layout_go_notify);
        closeNotify = text();
        closeNotify.setId(AppResources.ViewIds.tv_notify);
        closeNotify.setText("×");
        notifyLayout.addView(getCoins);
        notifyLayout.addView(goNofity);
        notifyLayout.addView(closeNotify);
        notifyLayout.setVisibility(GONE);
        addView(notifyLayout);
    }

    /**
     * Horizontal, with children centred vertically, so mixed text and image heights line up.
     */
    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    /**
     * Sets only 4 dp side and 2 dp top and bottom padding, so size and colour keep TextView
     * defaults.
     */
    private TextView text() {
        TextView textView = new TextView(getContext());
        textView.setPadding(dp(4), dp(2), dp(4), dp(2));
        return textView;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density 2.625,
     * dp(4) gives 10.5 + 0.5 = 11.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The row getters return plain View, which is enough for callers to switch visibility or
     * attach listeners.
     */
    public View getUserLayout() {
        return userLayout;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getUserName() {
        return userName;
    }

    public ImageView getCrown() {
        return crown;
    }

    public ImageView getMemberBadge() {
        return memberBadge;
    }

    public TextView getLoginBtn() {
        return loginBtn;
    }

    public TextView getBindInfo() {
        return bindInfo;
    }

    public View getCoinsLayout() {
        return coinsLayout;
    }

    public TextView getTodayGetCoinNum() {
        return todayGetCoinNum;
    }

    public TextView getNowHaveCoinNum() {
        return nowHaveCoinNum;
    }

    public TextView getCoinHint() {
        return coinHint;
    }

    public TextView getTotalMoney() {
        return totalMoney;
    }

    public View getCoinsAllLayout() {
        return coinsAllLayout;
    }

    public TextView getTodayGetCoinNumAll() {
        return todayGetCoinNumAll;
    }

    public TextView getNowHaveCoinNumAll() {
        return nowHaveCoinNumAll;
    }

    public TextView getCoinHintAll() {
        return coinHintAll;
    }

    public View getRedPackageLayout() {
        return redPackageLayout;
    }

    public TextView getRedPackageTitle() {
        return redPackageTitle;
    }

    public TextView getRmb() {
        return rmb;
    }

    public TextView getRedPackageMoney() {
        return redPackageMoney;
    }

    public TextView getRedPackageHint() {
        return redPackageHint;
    }

    public TextView getRedPackageCountDown() {
        return redPackageCountDown;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public View getNotifyLayout() {
        return notifyLayout;
    }

    public TextView getGetCoins() {
        return getCoins;
    }

    /**
     * Returned as View, since callers only need its id and click handling.
     */
    public View getGoNofity() {
        return goNofity;
    }

    public View getCloseNotify() {
        return closeNotify;
    }
}
