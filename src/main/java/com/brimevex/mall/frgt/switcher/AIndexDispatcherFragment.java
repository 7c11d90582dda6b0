package com.brimevex.mall.frgt.switcher;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.common.event.FlashSaleStatusUpdateEvent;
import com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent;
import com.brimevex.mall.business.common.event.GradientPriceStatusUpdateEvent;
import com.brimevex.mall.business.home.fragment.HomePageFragment;
import com.brimevex.mall.frgt.BaseHomeFragment;
import com.brimevex.mall.frgt.floaticon.FloatIconModel;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.PageInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * Base of a home tab page (the V3 "rubik" home): a home fragment (status bar, loading pager, page
 * reports) that, while its view exists, follows the app events a home page acts on — a refresh
 * asked for by an H5 page, login and logout, flash-sale and tiered-price updates, and the float
 * icon an H5 dialog leaves behind — and reports the nodes of its loading process.
 */
public abstract class AIndexDispatcherFragment extends BaseHomeFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * An H5 page asked for a page to refresh; the page named "index" (the home page) reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByJs(PageNeedRefreshActionProcess.PageNeedRefreshEvent event) {
        if (event != null && "index".equals(event.pageName)) {
            loadRetry();
        }
    }

    /**
     * The user signed in: the content may differ per user, so it is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        loadRetry();
    }

    /**
     * The sign-in state changed (e.g. logout): the content is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.AuthEvent event) {
        loadRetry();
    }

    /**
     * A flash sale shown in the list changed state; pages without flash-sale cells ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFlashSaleStatus(FlashSaleStatusUpdateEvent event) {
    }

    /**
     * A tiered-price offer shown in the list changed state; pages without such cells ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGradientPriceStatus(GradientPriceStatusUpdateEvent event) {
    }

    /**
     * Another flash-sale tab was picked; pages without flash-sale cells ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFlashSaleWhenTabChecked(FlashSaleTabCheckEvent event) {
    }

    /**
     * An H5 dialog closed into a float icon; the page shows it through {@link #addFloatIcon}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFloatEvent(HomePageFragment.AddFloatEvent event) {
        if (event == null || TextUtils.isEmpty(event.icon)) {
            return;
        }
        addFloatIcon(new FloatIconModel(event.icon, event.link));
    }

    /**
     * Shows the float icon over the page.
     */
    protected abstract void addFloatIcon(FloatIconModel iconEntity);

    /**
     * A node of the page's loading process: 0 the cached content is shown (impressions wait), 1
     * the network content is shown (impressions flow again), anything else the load failed.
     */
    protected void reportProcessNode(int node) {
        if (node == 0) {
            reportProcessCacheResumeFinish(Collections.<String, String>emptyMap());
        } else if (node == 1) {
            reportProcessNetResumeFinish(null);
        } else {
            ArrayMap<String, String> info = new ArrayMap<>();
            info.put("source", "error");
            reportProcessResumeError(info);
        }
    }

    /**
     * Calls {@link #notifyPvRefresh()} when a new page view was actually reported.
     */
    @Override
    public void reportPV(int eventType) {
        PageInfo before = getCurrentPageInfo();
        String beforeId = before == null ? null : before.pageId;
        boolean beforeReported = before != null && before.reported;
        super.reportPV(eventType);
        PageInfo after = getCurrentPageInfo();
        if (after != null && after.reported && (!beforeReported || !TextUtils.equals(beforeId, after.pageId))) {
            notifyPvRefresh();
        }
    }

    /**
     * A new page view was reported, so what was counted for the previous one (e.g. how deep the
     * list was read) starts over.
     */
    protected void notifyPvRefresh() {
    }
}
