/*
 * Shows a highlight mask over chosen views of a screen and reports its show, highlight click and
 * close events to analytics. Callers pass targets to addHighLightTarget. bindRefreshLayout and
 * onRefreshStateChanged hold targets back while a pull-to-refresh runs and replay them once it is
 * idle again. The mask is created lazily on the first accepted target and attached to that
 * activity's content view. All state lives in one singleton, which also listens for login events
 * on EventBus and for activity destruction, and no target is accepted while the stored shown flag
 * is set.
 */
package com.brimevex.mall.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.utils.SpUtils;
import com.solrato.libs.HighLightMaskView;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页高亮遮罩
 * <p>
 * 刷新结束后展示；点击高亮、关闭、列表滑动或页面销毁后不再出现
 */

public class HighLightHelper {
    /**
     * Preference key whose stored value stays empty until markShown writes "1"; any non-empty
     * value blocks the mask.
     */
    private final String highLightKey = "highLight";
    private HighLightMaskView highLightView;
    private SmartRefreshLayout refreshLayout;
    private ViewGroup contentView;
    /**
     * Targets offered while a refresh is running, replayed by onRefreshStateChanged.
     */
    private List<View> pendingViews = new ArrayList<>();
    /**
     * Position id and top offset of each accepted target, used only to build the reported id list.
     */
    private List<HighLightItem> items = new ArrayList<>();
    /**
     * Held weakly so the singleton does not keep the page reporter alive; reports get null once it
     * is collected.
     */
    private WeakReference<PageReporter> reportRef;

    private String reportIds = "";

    /**
     * Mirrors the bound refresh layout's state; it starts as None so targets are accepted when no
     * layout is bound.
     */
    private RefreshState refreshState = RefreshState.None;

    private Application.ActivityLifecycleCallbacks activityWatcher = new ActivityDestroyWatcher();

    private ScrollStopListener scrollListener = new ScrollStopListener();

    /**
     * Registers the singleton with the event bus so the login subscriptions below receive events.
     */
    private HighLightHelper() {
        EventBusHelper.register(this);
    }

    public static HighLightHelper getInstance() {
        return HighLightHelperHolder.instance;
    }

    private static class HighLightHelperHolder {
        static HighLightHelper instance = new HighLightHelper();
    }

    /**
     * Unregistering first keeps the watcher registered at most once, however often this runs.
     */
    private void reRegisterActivityCallbacks() {
        MainApp.getContext().unregisterActivityLifecycleCallbacks(activityWatcher);
        MainApp.getContext().registerActivityLifecycleCallbacks(activityWatcher);
    }

    private boolean shouldShowHighLight() {
        return TextUtils.isEmpty(SpUtils.getString2(highLightKey, ""));
    }

    /**
     * Checks in order: a hidden target or an already-set flag ends early, a running refresh queues
     * the target, the mask is built on first use, and a scrolling RecyclerView parent dismisses
     * everything. Only after these checks is the target added and recorded.
     */
    public void addHighLightTarget(View target) {
        if (target == null || !target.isShown()) {
            return;
        }
        if (!shouldShowHighLight()) {
            return;
        }
        if (!isRefreshIdle()) {
            pendingViews.add(target);
            return;
        }
        // The mask needs the activity's content view as its parent; a target whose context is not
        // an Activity cannot start a new mask.
        if (highLightView == null) {
            if (target.getContext() instanceof Activity) {
                contentView = ((Activity) target.getContext()).findViewById(android.R.id.content);
            }
            if (contentView == null) {
                return;
            }
            reRegisterActivityCallbacks();
            highLightView = new HighLightMaskView(contentView.getContext());
            highLightView.setParent(contentView);
            highLightView.setStateChangeListener(new HighLightMaskView.StateChangeListener() {
                @Override
                public void onShow() {
                    if (highLightView != null) {
                        // After 300 ms, the items, including any added in the meantime, are sorted
                        // top to bottom and joined into reportIds, which the click and close
                        // reports reuse.
                        highLightView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Collections.sort(items, new ItemTopComparator());
                                buildReportIds();
                                ReportDataUtils.builder()
                                        .withAction("homepage_mask_show")
                                        .posIds(reportIds)
                                        .withPageContext(getReportContext())
                                        .send();
                            }
                        }, 300);
                    }
                }

                @Override
                public void onHighLightClick(View v) {
                    // Clicking a highlight or closing the mask writes the shown flag before
                    // sending the report.
                    markShown();
                    ReportDataUtils.builder()
                            .withAction("homepage_mask_click_highlight")
                            .posIds(reportIds)
                            .clickPosId(v == null ? "" : "" + v.getTag(AppResources.IdRes2.pos_id))
                            .withPageContext(getReportContext())
                            .send();
                }

                @Override
                public void onClose() {
                    markShown();
                    ReportDataUtils.builder()
                            .withAction("homepage_mask_close")
                            .posIds(reportIds)
                            .withPageContext(getReportContext())
                            .send();
                }

                @Override
                public void onDismiss() {
                    reset();
                }
            });
        }
        if (highLightView == null) {
            return;
        }
        // A target inside a RecyclerView puts the list under scroll watch; removing the listener
        // before adding it keeps a single copy. If the list is already moving, the mask is
        // dismissed and this target is dropped.
        if (target.getParent() instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target.getParent();
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                dismissMask();
                return;
            }
        }

        // The boolean from addTarget decides whether the target is recorded; the pos_id tag is
        // turned into a string, and top is relative to the target's parent.
        if (highLightView.addTarget(target)) {
            HighLightItem item = new HighLightItem();
            item.posId = "" + target.getTag(AppResources.IdRes2.pos_id);
            item.top = target.getTop();
            items.add(item);
        }
    }


    public void setReportContext(PageReporter reportContext) {
        this.reportRef = new WeakReference<>(reportContext);
    }

    private PageReporter getReportContext() {
        return reportRef == null ? null : reportRef.get();
    }

    /**
     * Dismisses any visible mask and clears the state without writing the shown flag; it serves
     * the login events, clearHighLight and targets that arrive during a scroll.
     */
    private void dismissMask() {
        if (highLightView != null) {
            highLightView.dismiss();
        }
        reset();
    }

    /**
     * Clears the view references and both lists, and leaves reportIds, the bound refresh layout
     * and the registered watcher in place.
     */
    private void reset() {
        contentView = null;
        highLightView = null;
        items.clear();
        pendingViews.clear();
    }

    private void markShown() {
        SpUtils.putString(highLightKey, "1");
    }

    /**
     * Both the login success and auth events remove the mask without marking it as shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        dismissMask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAfterRefresh(LoginActivity.LoginEvents.AuthEvent event) {
        dismissMask();
    }

    /**
     * Joins item position ids with commas in list order, skipping null items and empty ids.
     * Example: posIds 12, 7 and 30 give "12,7,30".
     */
    private void buildReportIds() {
        StringBuilder ids = new StringBuilder();
        for (HighLightItem item :
                items) {
            if (item == null || TextUtils.isEmpty(item.posId)) {
                continue;
            }
            if (items.indexOf(item) == 0) {
                ids.append(item.posId);
            } else {
                ids.append(",").append(item.posId);
            }
        }
        reportIds = ids.toString();
    }

    /**
     * Orders items by ascending top, and a null on either side compares as equal. Example: tops
     * 120 and 40 give 1, so the item at 40 sorts first.
     */
    private static class ItemTopComparator implements Comparator {

        @Override
        public int compare(Object o, Object t1) {
            return compareByTop((HighLightItem) o, (HighLightItem) t1);
        }

        public int compareByTop(HighLightItem d1, HighLightItem d2) {
            if (d1 == null || d2 == null) {
                return 0;
            } else {
                return (d1.top > d2.top) ? 1 : ((d1.top < d2.top) ? -1 : 0);
            }
        }
    }

    private static class HighLightItem {
        int top;
        String posId;

    }

    /**
     * Only RefreshState.None counts as idle; every other state queues targets.
     */
    private boolean isRefreshIdle() {
        return refreshState == RefreshState.None;
    }

    /**
     * Copies the layout's current state so that targets offered during a refresh already under way
     * are queued; onRefreshStateChanged honours events only from this exact layout.
     */
    public void bindRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (refreshLayout != null) {
            refreshState = refreshLayout.getState();
            reRegisterActivityCallbacks();
        }
    }

    public void clearHighLight() {
        dismissMask();
    }


    /**
     * The caller must wire this to the bound layout's state changes, since the class does not
     * subscribe to them itself. On a return to None, each queued target goes through
     * addHighLightTarget again and the queue is then emptied.
     */
    public void onRefreshStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (refreshLayout != this.refreshLayout) {
            return;
        }
        refreshState = newState;
        if (newState == RefreshState.None) {
            // iterate over a copy: adding a target may dismiss the mask and clear the pending list
            for (View view : new ArrayList<>(pendingViews)) {
                addHighLightTarget(view);
            }
            pendingViews.clear();

        }
    }

    private class ActivityDestroyWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // When the mask's activity is destroyed, its references are dropped and the shown flag
            // is written, so the mask is not offered again.
            if (contentView != null && activity == contentView.getContext()) {
                contentView = null;
                highLightView = null;
                markShown();
            }
            // When the refresh layout's activity is destroyed, the layout is unbound and the state
            // returns to None, so later targets are not queued without end.
            if (refreshLayout != null && activity == refreshLayout.getContext()) {
                refreshLayout = null;
                refreshState = RefreshState.None;
                pendingViews.clear();
            }
        }
    }

    /**
     * Any move away from idle, whether dragging or settling, removes this listener, writes the
     * shown flag and dismisses the mask, so a single swipe blocks the mask for as long as the flag
     * stays set.
     */
    private class ScrollStopListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this);
                markShown();
                dismissMask();
            }
        }
    }
}
