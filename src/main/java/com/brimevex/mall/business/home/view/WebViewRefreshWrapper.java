/*
 * Puts a pull-to-refresh SmartRefreshLayout around an MTWebView and offers calls that drive that
 * layout. wrap records the web view and its context, then replaceParent either adopts an existing
 * SmartRefreshLayout parent or builds one and swaps it into the web view's place. A pull calls the
 * web view's startRefresh. The other public methods do nothing until a refresh layout exists.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.business.my.refresh.BearAnimationHeadLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WebViewRefreshWrapper {
    private final String tag = WebViewRefreshWrapper.class.getSimpleName();
    private Context context;
    private SmartRefreshLayout refreshLayout;


    public enum RefreshHeaderStyle {
        DEFAULT, BEAR_PLANE
    }

    /**
     * Chooses which header initRefreshLayout builds; only BEAR_PLANE differs from the default
     * header.
     */
    private RefreshHeaderStyle refreshHeaderStyle;

    public WebViewRefreshWrapper(RefreshHeaderStyle refreshHeaderStyle) {
        this.refreshHeaderStyle = refreshHeaderStyle;
    }

    private boolean initRefreshLayout() {
        // Needs the context that wrap sets, so it returns false before wrap has run.
        if (context == null)
            return false;

        RefreshHeader refreshHeader;
        if (refreshHeaderStyle == RefreshHeaderStyle.BEAR_PLANE)
            refreshHeader = new BearAnimationHeadLayout(context);
        else
            refreshHeader = new AnimationHeadLayout(context);

        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.b(false);
        refreshLayout.h(true);
        refreshLayout.f(false);
        refreshLayout.c(false);
        refreshLayout.g(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mtWebView != null)
                    mtWebView.startRefresh();
            }
        });
        return true;
    }

    private MTWebView mtWebView;

    private View replaceParent(MTWebView mtWebView) {
        if (mtWebView == null) {
            return null;
        }

        ViewParent parent = mtWebView.getParent();
        // An existing refresh parent is reused as it is and no new layout is built.
        if (parent instanceof SmartRefreshLayout) {
            refreshLayout = (SmartRefreshLayout) parent;
            return refreshLayout;
        }

        ViewGroup parentGroup = null;
        if (parent instanceof ViewGroup) {
            parentGroup = (ViewGroup) parent;
        }

        ViewGroup.LayoutParams oldParams = mtWebView.getLayoutParams();
        // A view without layout params gives the new wrapper match-parent in both directions.
        if (oldParams == null) {
            oldParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A layout from an earlier call is reused; without a context the web view itself is
        // returned unwrapped.
        if (refreshLayout == null && !initRefreshLayout()) {
            return mtWebView;
        }
        // The wrapper takes the web view's index and params, so siblings keep their order and the
        // wrapper fills the same slot.
        if (parentGroup != null) {
            int oldIndex = parentGroup.indexOfChild(mtWebView);
            parentGroup.removeView(mtWebView);
            parentGroup.addView(refreshLayout, oldIndex, oldParams);
        } else {
            refreshLayout.setLayoutParams(oldParams);
        }
        refreshLayout.setRefreshContent(mtWebView);
        return refreshLayout;
    }

    /**
     * 将网页view外层嵌套一个刷新控件
     *
     * @param mtWebView 要刷新的网页内容view
     */
    public View wrap(MTWebView mtWebView) {
        if (mtWebView == null) {
            return null;
        }
        // context must be set before replaceParent runs, because initRefreshLayout builds the
        // header and layout from it.
        this.mtWebView = mtWebView;
        context = mtWebView.getRealContext();
        replaceParent(mtWebView);
        return replaceParent(mtWebView);
    }

    /**
     * 禁用下拉刷新
     */
    public void disableRefresh() {
        if (refreshLayout != null) {
            if (refreshLayout.i())
                refreshLayout.g();
            // Passes false to the same b call that initRefreshLayout makes; enableRefresh passes
            // true.
            refreshLayout.b(false);
        }
    }

    public void enableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.b(true);
        }
    }

    /**
     * 开始刷新
     */
    public void startRefreshAnim() {
        if (refreshLayout != null && !refreshLayout.i())
            refreshLayout.n();
    }

    /**
     * 强制完成刷新
     */
    public void finishRefreshAnim() {
        if (refreshLayout != null && refreshLayout.i())
            refreshLayout.g();
    }
}
