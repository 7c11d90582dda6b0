/*
 * Builds a fragment's view as a vertical LinearLayout that wraps a LoadingPager, which switches
 * between loading, error, empty and success screens. The pager calls back into this fragment:
 * createSuccessView builds the content, loadData fetches it and hasCache reports whether data
 * already exists. Subclasses move the pager between states with notifyLoadingState and adjust the
 * empty and error screens through the setter methods. These setters do nothing until onCreateView
 * has created the pager. The three layout ids are read only when the pager is built, so they must
 * be set before onCreateView runs.
 */
package com.brimevex.mall.frgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.NetworkTypes;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.LoadingPager;
import com.report.ReportFragment;

public abstract class BaseFrgt extends ReportFragment {

    protected static final int TYPE_LOAD_NO_CACHE = 0;//没缓存数据
    protected static final int TYPE_LOAD_HAS_CACHE = 1;//有缓存数据
    protected static final int TYPE_LOAD_REFRESH = 2;//刷新

    /**
     * The view that onCreateView returns and getContentView exposes; it is kept between view
     * creations so the old one can be detached from its parent.
     */
    private LinearLayout mRootLayout;
    private LoadingPager mLoadingPager;
    private boolean isLoadData = false;
    /**
     * Starts true, and the retry handler sets it back to true before retrying.
     */
    private boolean isFirstLoadData = true;
    private Button mRetryBtn;
    private int loadingLayoutId,errorLayoutId,noDataLayoutId;

    {
        // The instance initializer runs before any constructor body, so these defaults apply
        // unless a setter is called before onCreateView.
        loadingLayoutId = AppResources.LayoutRes2.loadpage_loading;
        errorLayoutId =  AppResources.LayoutRes2.online_error;
        noDataLayoutId =  AppResources.LayoutRes2.no_data;
    }

    public void setLoadingLayoutId(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    public void setErrorLayoutId(int errorLayoutId) {
        this.errorLayoutId = errorLayoutId;
    }

    public void setNoDataLayoutId(int noDataLayoutId) {
        this.noDataLayoutId = noDataLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the previous root may still be attached to the old
        // container, so it is detached and dropped and a fresh tree is built.
        if (null != mRootLayout) {
            removeSelfFromParent(mRootLayout);
            mRootLayout = null;
        }

        // One start time is used for two measurements: building the pager alone and the whole
        // method.
        long start = System.currentTimeMillis();
        // The pager uses the application context, while the root layout below uses the activity;
        // its three hooks only forward to this fragment.
        mLoadingPager = new LoadingPager(MainApp.getContext(), loadingLayoutId,errorLayoutId,noDataLayoutId) {
            @Override
            protected View createSuccessView() {
                return BaseFrgt.this.createSuccessView();
            }

            @Override
            protected void loadData() {
                BaseFrgt.this.loadData();
            }

            @Override
            protected boolean hasLoadedData() {
                // The pager asks hasCache whether data is already loaded.
                return BaseFrgt.this.hasCache();
            }
        };
        long end = System.currentTimeMillis();
        TimeTracker.getInstance().trackSilently(getClass().getSimpleName() + " fragment init loading page duration:[" + (end - start) + "]");
        // The icon and text come from overridable getters, so subclasses can change the empty
        // screen without calling setters.
        mLoadingPager.setNoDataIcon(getNoDataIcon());
        mLoadingPager.setNoDataText(getNoDataText());
        mRootLayout = new LinearLayout(getActivity());
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.addView(mLoadingPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The retry button is looked up inside the pager's error layout; if a custom error layout
        // lacks this id, the result is null and no listener is attached.
        mRetryBtn = (Button) mLoadingPager.findViewById(AppResources.IdRes2.online_error_btn_retry);
        if (mRetryBtn != null) {
            mRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A network type above 0 counts as connected. Without a network the pager
                    // stays on the error screen and no load starts.
                    if (NetworkTypes.getNetworkType(BaseFrgt.this.getActivity()) > 0) {
                        // The loading state is shown first, so the user sees progress while the
                        // flags are reset and loadRetry runs.
                        notifyLoadingState(LoadingPager.STATE.LOADING);
                        setFirstLoadData(true);
                        setLoadData(true);
                        loadRetry();
                    } else {
                        notifyLoadingState(LoadingPager.STATE.ERROR);
                    }
                }
            });
        }
        long end1 = System.currentTimeMillis();
        TimeTracker.getInstance().trackSilently(getClass().getSimpleName() + " fragment onCreateView duration:[" + (end1 - start) + "]");
        return mRootLayout;
    }

    @Override
    public View getContentView() {
        return mRootLayout;
    }

    /**
     * 刷新view
     *
     * @param successView
     */
    public void changeSuccessView(View successView) {
        if (null != mLoadingPager) {
            mLoadingPager.setSuccessView(successView);
        }
    }

    /**
     * 改变加载页面状态
     *
     * @param state
     */
    protected void notifyLoadingState(LoadingPager.STATE state) {
        // Calls made before onCreateView, or before the pager exists, are ignored rather than
        // failing.
        if (null == mLoadingPager) {
            return;
        }
        mLoadingPager.setState2(state);
    }

    /**
     * 无数据提示语
     *
     * @param text
     */
    protected void noDataViewTitle(String text) {
        if (null == mLoadingPager) {
            return;
        }
        mLoadingPager.setNoDataMessage(text);
    }

    /**
     * 错误按钮提示语
     *
     * @param text
     */
    protected void errorBtnViewTitle(String text) {
        if (null == mLoadingPager) {
            return;
        }
        mLoadingPager.setRetryButtonText(text);
    }

    /**
     * 错误提示语
     *
     * @param text
     */
    protected void errorNetViewTitle(String text) {
        if (null == mLoadingPager) {
            return;
        }
        mLoadingPager.setErrorText(text);
    }

    /**
     * 错误图标
     *
     * @param visibility
     */
    public void errorImageVisibility(int visibility) {
        if (null != mLoadingPager) {
            mLoadingPager.setErrorImageVisibility(visibility);
        }
    }

    /**
     * 错误文案
     *
     * @param visibility
     */
    public void errorViewVisibility(int visibility) {
        if (null != mLoadingPager) {
            mLoadingPager.setErrorTextVisibility(visibility);
        }
    }

    /**
     * 错误按钮背景
     *
     * @param resId
     */
    public void errorBtnBackgroundResource(int resId) {
        if(mLoadingPager != null) {
            mLoadingPager.setRetryButtonBackground(resId);
        }
    }

    /**
     * 错误按钮文案颜色
     *
     * @param color
     */
    public void errorBtnTextColor(int color) {
        if(mLoadingPager != null) {
            mLoadingPager.setRetryButtonTextColor(color);
        }
    }

    public boolean isLoadData() {
        return true;
    }

    public void setLoadData(boolean loadData) {
        isLoadData = loadData;
    }

    public boolean isFirstLoadData() {
        return isFirstLoadData;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        isFirstLoadData = firstLoadData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the view only when its parent is a ViewGroup; a null view or a detached view is left
     * as is.
     */
    private void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
        }
    }

    protected abstract String getTitle();

    protected abstract View createSuccessView();

    protected abstract boolean hasCache();

    /**
     * Default empty-screen icon; a subclass can override it to show its own.
     */
    protected int getNoDataIcon() {
        return AppResources.DrawableRes3.ic_recomment_no_data;
    }

    /**
     * 空页面默认文案
     */
    protected String getNoDataText(){
        // Default empty-screen text, read from the string resource each time the view is created.
        return TextFormatter.getStringRes(AppResources.StringRes2.no_data);
    }

    public void setSuccessView() {

    }

}
