/*
 * Reloads a page's data when it comes back into view after too long or after the login state has
 * changed. Attaching an AppActivity or AppFragment sets currentPage. onResume acts only when that
 * page is the activity and onVisible only when it is the fragment, and both call checkAndRefresh.
 * The first check records the time and login state as a baseline without loading anything; later
 * checks call loadData when isDataExpired holds and then reset the baseline.
 */
package com.solrato.base.lifecycle2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solrato.base.AppActivity;
import com.solrato.base.AppFragment;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.AppLogger;
import com.obvelia.base.MvpView;
import com.obvelia.base.delegate.ActivityDelegate;
import com.obvelia.base.delegate.FragmentDelegate;

public class TimeoutRefreshDelegate implements ActivityDelegate, FragmentDelegate {

    //Activity相关变量
    private AppActivity activity;
    //fragment相关变量
    private AppFragment fragment;
    //页面数据最后更新时间戳
    private long lastRefreshTime = Long.MAX_VALUE;
    /**
     * 刷新间隔 默认使用一小时
     */
    private long refreshInterval = 1000 * 60 * 60;

    /**
     * 上次刷新时的登录状态
     */
    private Boolean loginStatus = null;

    /**
     * Milliseconds; the new value is used at the next check.
     */
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * Before the first check, lastRefreshTime is Long.MAX_VALUE, so the current time minus it is
     * negative and the time test fails, while a null loginStatus makes the login test false.
     * Example: with the default hour, a baseline at t and a check at t plus 3600001 ms counts as
     * expired; a login change in between counts as expired at any time.
     */
    public boolean isDataExpired() {
        return (System.currentTimeMillis() - lastRefreshTime > refreshInterval ||
                (loginStatus != null && LoginAndRefreshTokenModel.getInstance().getIsLogin() != loginStatus.booleanValue()));
    }

    /**
     * Set by whichever attach call ran last with a matching type.
     */
    private MvpView currentPage;

    @Override
    public void attachActivity(Activity activity) {
        if (activity instanceof AppActivity) {
            this.activity = (AppActivity) activity;
            currentPage = this.activity;
        }
    }

    @Override
    public void attachFragment(Fragment fragment) {
        if (fragment instanceof AppFragment) {
            this.fragment = (AppFragment) fragment;
            currentPage = this.fragment;
        }
    }


    private void checkAndRefresh() {
        // The first call only sets the baseline, so the page's initial display does not trigger a
        // reload.
        if (loginStatus == null) {
            lastRefreshTime = System.currentTimeMillis();
            loginStatus = LoginAndRefreshTokenModel.getInstance().getIsLogin();
        } else {
            AppLogger.debug("TimeOutAndLoginStatusChangeLoadDelegate：校验是否刷新");
            if (isDataExpired() && currentPage != null) {
                AppLogger.debug("TimeOutAndLoginStatusChangeLoadDelegate：：数据过期或者登录状态改变：开始重新刷新数据");
                currentPage.loadData();
                // The baseline is reset right after loadData returns, not when any loading it
                // starts completes.
                lastRefreshTime = System.currentTimeMillis();
                loginStatus = LoginAndRefreshTokenModel.getInstance().getIsLogin();
            }
        }
    }

    /**
     * activity#onResume检查
     */
    @Override
    public void onResume() {
        if (this.currentPage != null) {
            // Returns when a fragment was attached after the activity, because currentPage then
            // points at the fragment.
            if (currentPage != activity) {
                return;
            }
        } else {
            return;
        }
        checkAndRefresh();
    }

    /**
     * fragment#onVisible 检查
     */
    @Override
    public void onVisible() {
        if (this.fragment != null) {
            // Same guard for fragments: a later activity attach moves currentPage away, and
            // onVisible then does nothing.
            if (currentPage != fragment) {
                return;
            }
        } else {
            return;
        }
        AppLogger.debug("TimeOutAndLoginStatusChangeLoadDelegate：appFragment#onVisible校验是否刷新");
        checkAndRefresh();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }


    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onInvisible() {
    }

}
