/*
 * Base class for detail pages that load their own data. onCreate adds the page to ActivityStack,
 * sets up the status bar, and makes a RelativeLayout holding a LoadingPager the whole content
 * view. The pager calls back into the subclass's createSuccessView and loadData, and asks
 * hasCache, set by setHasCache, whether data is already there. Subclasses switch the pager with
 * notifyLoadingState and noDataViewText, and the retry button on the error layout goes back to
 * LOADING and calls loadData again. The back key and a fully opened slide panel both close the
 * page, and finish reports BACK and plays the reverse slide.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.solrato.anim.AnimationFactory;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.view.CustomSlidingPaneLayout;
import com.brimevex.mall.view.LoadingPager;
import com.report.MTActivityEvent;
import com.report.ReportActivity;

public abstract class BaseDetailActivity extends ReportActivity implements SlidingPaneLayout.PanelSlideListener {
    private final static String TAG = BaseDetailActivity.class.getCanonicalName();
    protected ImmersionBar mImmersionBar;
    private CustomSlidingPaneLayout mSlidingPaneLayout;

    /**
     * The answer the pager gets from hasLoadedData.
     */
    protected boolean hasCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(AppResources.AnimRes.base_right_in, AppResources.AnimRes.base_left_out);

        super.onCreate(savedInstanceState);

        /**
         * 界面入栈
         */
        ActivityStack.addActivity(this);

        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

        // The anonymous pager forwards its three hooks to this activity; hasLoadedData reads
        // hasCache each time it is called, so later setHasCache calls take effect.
        mLoadingPager = new LoadingPager(this, AppResources.LayoutRes2.loadpage_loading, AppResources.LayoutRes2.online_error, AppResources.LayoutRes2.no_data, true) {
            @Override
            protected View createSuccessView() {
                return BaseDetailActivity.this.createSuccessView();
            }

            @Override
            protected void loadData() {
                BaseDetailActivity.this.loadData();
            }

            @Override
            protected boolean hasLoadedData() {
                return BaseDetailActivity.this.hasCache;
            }
        };

        mRootLayout = new RelativeLayout(this);
        mRootLayout.addView(mLoadingPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The error layout must contain this id; otherwise mRetryBtn is null and the next line
        // throws.
        mRetryBtn = (Button) mLoadingPager.findViewById(AppResources.IdRes2.online_error_btn_retry);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is set to LOADING before loadData, so the loading layout shows while
                // the new request runs.
                notifyLoadingState(LoadingPager.STATE.LOADING);
                loadData();
            }
        });
        // The root layout is the whole content view, so subclasses give their content through
        // createSuccessView and do not call setContentView themselves.
        setContentView(mRootLayout);
    }

    /**
     * Supplies the view the pager shows once the state is success.
     */
    protected abstract View createSuccessView();

    private RelativeLayout mRootLayout;
    private Button mRetryBtn;

    protected void setHasCache(boolean b) {
        hasCache = b;
    }

    @SuppressWarnings("all")
    protected void initImmersionBar() {
        //通用状态栏，子类有特殊需求可以重新初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(AppResources.ColorRes.completely_transparent)
                .fitsSystemWindows(false)
                .init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * The null checks skip calls made before onCreate has built the pager.
     */
    protected void notifyLoadingState(LoadingPager.STATE state) {
        if (mLoadingPager == null) {
            return;
        }
        mLoadingPager.setState2(state);
    }

    protected void noDataViewText(String txt) {
        if (mLoadingPager == null) {
            return;
        }
        mLoadingPager.setNoDataMessage(txt);
    }

    private LoadingPager mLoadingPager;

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    /**
     * Opening the panel all the way closes the page; the second overridePendingTransition call
     * replaces the reverse slide set in finish with no enter animation and push_right_out.
     */
    @Override
    public void onPanelOpened(View panel) {
        finish();
        overridePendingTransition(0, AppResources.AnimRes.push_right_out);
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    protected abstract String getTitleBarName();

    /**
     * 进场动画
     */
    public void setEnterSwichLayout() {
        // Boolean.TRUE unboxes to true, so the method returns here and no entrance animation is
        // started.
        if (Boolean.TRUE) {
            return;
        }
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setAnimation(AnimationFactory.inAnimation());
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).startAnimation(AnimationFactory.inAnimation());
    }

    /**
     * 退场动画
     */
    public void setExitSwichLayout() {
        // Same condition: the page finishes at once with finish's own transition, and the animated
        // exit below is not reached.
        if (Boolean.TRUE) {
            finish();
            return;
        }
        final Animation exitAnimation = AnimationFactory.outAnimation();
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setAnimation(exitAnimation);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).startAnimation(exitAnimation);
    }

    /**
     * TAG comes from BaseDetailActivity.class itself, so every subclass returns this same
     * base-class name.
     */
    public String getTAG() {
        return TAG;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        if (!ClickUtils.isFastDoubleClick(350L)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setExitSwichLayout();
                consume = true;
            }
        }
        // As in the plain base page, non-back keys and debounced back presses go to the default
        // handling.
        return consume ? consume : super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        onCustomerEvent(MTActivityEvent.BACK);
        overridePendingTransition(AppResources.AnimRes.base_left_in, AppResources.AnimRes.base_right_out);
    }

}
