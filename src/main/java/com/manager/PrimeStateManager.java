/*
 * Resets scrolling screens when feature flags change. Screens register as ContentViewProvider
 * through weak references, and registering also subscribes this manager to EventBus. On each
 * FeatureChangedEvent, the content view of every live provider is searched for a pull-to-refresh
 * layout. Its first RecyclerView child is scrolled to the top and a refresh is started.
 */
package com.manager;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.host.HomeActivity;
import com.brimevex.mall.utils.AppLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrimeStateManager {

    public interface ContentViewProvider {

        View getContentView();
    }

    static class PrimeStateHolder {
        static PrimeStateManager INSTANCE = new PrimeStateManager();
    }

    public static PrimeStateManager getInstance() {
        return PrimeStateHolder.INSTANCE;
    }

    private final String tag = "PrimeStateChangeManager";

    /**
     * Weak references let a registered screen still be collected; cleared references are pruned
     * during unregister and reset passes.
     */
    private ArrayList<WeakReference<ContentViewProvider>> listeners = new ArrayList<>();

    private PrimeStateManager() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrimeStateChange(FeatureManager.FeatureChangedEvent event) {
        AppLogger.debug("prime", "feature update in prime state changed");
        resetScrollPositions();
    }

    @SuppressLint("CheckResult")
    public void registerProvider(ContentViewProvider provider) {
        if (provider == null) {
            return;
        }
        // The manager subscribes here, not in its constructor, so events reach it from the first
        // registration on.
        EventBusHelper.register(this);
        listeners.add(new WeakReference<>(provider));
    }

    public void unregisterProvider(ContentViewProvider provider) {
        Iterator<WeakReference<ContentViewProvider>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ContentViewProvider> ref = iterator.next();
            // Keeps only live references to other providers; the matching provider and any cleared
            // reference are removed.
            if (ref != null && ref.get() != null && ref.get() != provider) {
                continue;
            }
            iterator.remove();
        }
    }

    private void resetScrollPositions() {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        Iterator<WeakReference<ContentViewProvider>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ContentViewProvider> ref = iterator.next();
            if (ref == null || ref.get() == null) {
                iterator.remove();
                continue;
            }
            ContentViewProvider provider = ref.get();
            if (provider == null) {
                iterator.remove();
                continue;
            }
            // The home screen is dropped from the list on the first change, so later events never
            // reset it either.
            if (provider instanceof HomeActivity) {
                //主页不刷新
                iterator.remove();
                continue;
            }
            View view = provider.getContentView();
            if (view == null) {
                continue;
            }
            // The content view is cast to ViewGroup, so providers must return a ViewGroup here.
            SmartRefreshLayout layout = findRefreshLayout((ViewGroup) view);
            if (layout != null) {
                int childCount = layout.getChildCount();
                RecyclerView recyclerView = null;
                // Only direct children of the refresh layout are checked, and the first
                // RecyclerView found is used; without one, the screen is left as it is.
                for (int i = 0; i < childCount; i++) {
                    View tmpView = layout.getChildAt(i);
                    if (tmpView instanceof RecyclerView) {
                        recyclerView = ((RecyclerView) tmpView);
                        break;
                    }
                }
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    layout.autoRefresh(0, 250, 1.0F);
                }
            }
        }
    }

    /**
     * Searches depth-first in child order and returns the first SmartRefreshLayout. ViewPager
     * subtrees are skipped entirely, so a refresh layout inside a pager page is not found.
     */
    private SmartRefreshLayout findRefreshLayout(ViewGroup contentView) {
        if (contentView == null) {
            return null;
        }
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = contentView.getChildAt(i);
            if (view instanceof ViewPager) {
                continue;
            }
            if (view instanceof SmartRefreshLayout) {
                return (SmartRefreshLayout) view;
            }
            if (view instanceof ViewGroup) {
                SmartRefreshLayout refreshLayout = findRefreshLayout((ViewGroup) view);
                if (refreshLayout != null) {
                    return refreshLayout;
                }
            }
        }
        return null;
    }
}
