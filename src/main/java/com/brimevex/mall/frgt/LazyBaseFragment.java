/*
 * Defers building a fragment's real content until it is both visible and attached, and shows a
 * LoadingPager in the meantime. onCreateView puts the pager inside an empty root layout. Both
 * setUserVisibleHint(true) and onActivityCreated call lazyLoad, which runs syncLoadPage only when
 * visible, prepared and not yet loaded. syncLoadPage installs the subclass's success view, wires
 * the retry button, calls onLazyLoad and sets LOADING. Subclasses later report results through
 * notifyLoadingState. The time from onCreate to onViewCreated is reported once, on the first
 * visible change.
 */
package com.brimevex.mall.frgt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.LoadingPager;
import com.report.ReportFragment;

import java.util.Collections;

public abstract class LazyBaseFragment extends ReportFragment {
    private LoadingPager loadingPager;
    private ViewGroup rootLayout;
    private int loadingLayoutId = AppResources.LayoutRes2.loadpage_loading;
    private int noDataLayoutId = AppResources.LayoutRes2.no_data;
    /**
     * True only after syncLoadPage produced a success view; onDestroyView resets it so a recreated
     * view loads again.
     */
    protected boolean isLazyLoaded = false;
    /**
     * Set in onActivityCreated and cleared in onDestroyView, so lazyLoad never touches a pager
     * before the view exists.
     */
    protected boolean isPrepared = false;
    private int errorLayoutId = AppResources.LayoutRes2.online_error;
    /**
     * Stays -1 until onViewCreated measures it. onVisibleChange ignores values that are not
     * positive.
     */
    private long strategyOffsetTime = -1;
    private long pageCreateTime = -1;

    protected abstract View createSuccessView();

    protected abstract String getTitle();

    protected abstract boolean hasCache();

    protected abstract void onLazyLoad();

    /**
     * The anonymous pager passes loadData and hasCacheData back to this fragment.
     * createContentView returns null because the content arrives later through setSuccessView in
     * syncLoadPage.
     */
    private LoadingPager initLoadingPage(Context context) {
        return new LoadingPager(context, this.loadingLayoutId, this.errorLayoutId, this.noDataLayoutId) {
            @Override // com.brimevex.mall.view.LoadingPager
            protected void loadData() {
                LazyBaseFragment.this.loadData();
            }

            @Override // com.brimevex.mall.view.LoadingPager
            protected View createContentView() {
                return null;
            }

            @Override // com.brimevex.mall.view.LoadingPager
            protected boolean hasCacheData() {
                return LazyBaseFragment.this.hasCache();
            }
        };
    }

    /**
     * The id is read only when onCreateView builds the pager, so this has no effect once the view
     * is created.
     */
    public void setLoadingLayoutId(int i) {
        this.loadingLayoutId = i;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Becoming visible tries a load, which still waits for isPrepared; becoming hidden does
        // nothing here.
        if (z) {
            lazyLoad(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.pageCreateTime = System.currentTimeMillis();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.loadingPager = initLoadingPage(layoutInflater.getContext());
        this.rootLayout = (ViewGroup) layoutInflater.inflate(AppResources.LayoutRes2.fragment_empty, viewGroup, false);
        // -1, -1 are MATCH_PARENT for width and height, so the pager fills the root.
        this.rootLayout.addView(this.loadingPager, -1, -1);
        return this.rootLayout;
    }

    private boolean syncLoadPage() {
        View createSuccessView = createSuccessView();
        // A null success view returns false, which keeps isLazyLoaded false so a later lazyLoad
        // tries again.
        if (createSuccessView == null) {
            return false;
        }
        this.loadingPager.setNoDataIcon(getNoDataIcon());
        this.loadingPager.setNoDataText(getNoDataText());
        View findViewById = this.loadingPager.findViewById(AppResources.IdRes2.online_error_btn_retry);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // With a positive network type the pager switches to LOADING and loadRetry
                    // runs. With zero or less it returns to ERROR without retrying.
                    if (NetworkTypes.getNetworkType(LazyBaseFragment.this.getActivity()) > 0) {
                        LazyBaseFragment.this.notifyLoadingState(LoadingPager.STATE.LOADING);
                        LazyBaseFragment.this.loadRetry();
                        return;
                    }
                    LazyBaseFragment.this.notifyLoadingState(LoadingPager.STATE.ERROR);
                }
            });
        }
        // The success view is set before onLazyLoad runs and before the LOADING state is applied.
        this.loadingPager.setSuccessView(createSuccessView);
        onLazyLoad();
        notifyLoadingState(LoadingPager.STATE.LOADING);
        return true;
    }

    protected void notifyLoadingState(LoadingPager.STATE state) {
        // Calls made before onCreateView has built the pager are dropped silently.
        if (this.loadingPager == null) {
            return;
        }
        TimeTracker.getInstance().trackSilently("==> Loading notifyLoadingState:[" + state + "]," + toString());
        this.loadingPager.setState2(state);
        // Only SUCCEED, and only when the pager has a view for it, clears the root's background;
        // every other state keeps it.
        if (state != LoadingPager.STATE.SUCCEED || !this.loadingPager.hasViewForState(state)) {
            return;
        }
        this.rootLayout.setBackground(null);
    }

    protected int getNoDataIcon() {
        return AppResources.DrawableRes3.ic_recomment_no_data;
    }

    protected String getNoDataText() {
        return TextFormatter.getStringRes(AppResources.StringRes2.no_data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Example: created at 1000 ms and view created at 1250 ms gives an offset of 250.
        this.strategyOffsetTime = System.currentTimeMillis() - this.pageCreateTime;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // onActivityCreated runs after onCreateView, so the pager exists when this lazyLoad can
        // build content.
        this.isPrepared = true;
        lazyLoad(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset so that a new view passes the lazyLoad gate again.
        this.isLazyLoaded = false;
        this.isPrepared = false;
    }

    @Override
    public View getContentView() {
        return this.rootLayout;
    }

    @Override
    public void onVisibleChange(boolean z) {
        // Reports only when the page becomes visible, a positive offset has been measured, and no
        // report has been made yet. isProcessReported then blocks any repeat.
        if (z && this.strategyOffsetTime > 0 && !this.isProcessReported) {
            reportProcess(false, "load_finish", Collections.singletonMap("interval_duration", this.strategyOffsetTime + ""));
            this.isProcessReported = true;
        }
        super.onVisibleChange(z);
    }

    // Loads the page once it is visible and prepared, or whenever forced.
    public void lazyLoad(boolean z) {
        // A true argument skips the gate, so it rebuilds the success view even after a load.
        // isLazyLoaded takes syncLoadPage's result, so a null success view leaves it false.
        if ((getUserVisibleHint() && this.isPrepared && !this.isLazyLoaded) || z) {
            TimeTracker.getInstance().trackWithEvent(getProcessTag(), this, "resume_start");
            this.isLazyLoaded = syncLoadPage();
        }
    }
}
