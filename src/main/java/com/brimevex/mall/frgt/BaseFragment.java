package com.brimevex.mall.frgt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.LoadingPager;

/**
 * Page fragment whose view (createView) sits in a LoadingPager: the loading view shows until the
 * page sets a state with setLoadingState, and the error view's retry button loads again. Data are
 * loaded either when the view is created (shouldLoadOnCreate) or, with lazy loading, the first
 * time the page becomes visible (lazyLoad).
 */
public abstract class BaseFragment extends Fragment {

    private LoadingPager loadingPager;
    private boolean lazyLoaded;

    protected abstract View createView();

    /**
     * Loads the page's data.
     */
    protected void loadData() {
    }

    /**
     * True to call loadData as soon as the view exists.
     */
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    /**
     * True to call lazyLoad once, the first time the page shows.
     */
    protected boolean isLazyLoadEnabled() {
        return usesLazyLoad();
    }

    /**
     * Same as isLazyLoadEnabled (the older name).
     */
    protected boolean usesLazyLoad() {
        return false;
    }

    protected void lazyLoad() {
    }

    /**
     * Shows the view of the given state; ignored before the view exists.
     */
    protected void setLoadingState(LoadingPager.LoadingState state) {
        if (loadingPager != null) {
            loadingPager.setLoadingState(state);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingPager = new LoadingPager(inflater.getContext(), AppResources.LayoutRes2.loadpage_loading,
                AppResources.LayoutRes2.online_error, AppResources.LayoutRes2.no_data) {
            @Override
            protected View createContentView() {
                return createView();
            }

            @Override
            protected void loadData() {
                BaseFragment.this.loadData();
            }

            @Override
            protected boolean isAutoLoad() {
                return shouldLoadOnCreate();
            }
        };
        View retry = loadingPager.findViewById(AppResources.IdRes2.online_error_btn_retry);
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadingState(LoadingPager.LoadingState.LOADING);
                    loadData();
                }
            });
        }
        return loadingPager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            tryLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && getView() != null && isLazyLoadEnabled()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingPager = null;
        lazyLoaded = false;
    }
}
