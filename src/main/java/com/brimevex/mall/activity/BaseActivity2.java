package com.brimevex.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.brimevex.mall.R;
import com.brimevex.mall.util.ActivityManagerUtil;
import com.brimevex.mall.util.AppInitializer;
import com.brimevex.mall.util.GoodsNavigator;
import com.brimevex.mall.util.StatusBarUtils;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.TitleBarView;
import com.evvetro.pictureviewer.utils.SwitchLayoutHelper;
import com.brimevex.mall.view.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * activity的父类，包括沉浸式状态栏效果，仿全屏弹窗点击回切换Activity，左滑返回上个activity
 */
public abstract class BaseActivity2 extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener {

    protected ImmersionBar mImmersionBar;
    protected TitleBarView mTitleBarView;          //标题栏
    //获取一个布局
    private LinearLayout mRootLayout;
    //获取布局
    private LoadingPager mLoadingPager;
    //获取重试按钮
    private Button mRetryBtn;
    //是否开启效果
    private boolean mIsEffectEnabled;
    //是否开启滑动返回finish,默认开启
    private boolean mIsSwipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, or the window feature cannot be
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy; keep the two paired.
        ActivityManagerUtil.addActivity(this);
        //初始化沉浸式状态栏
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

        //创建titlebar
        mTitleBarView = new TitleBarView(this);

        //创建LoadingPager
        mLoadingPager = new LoadingPager(BaseActivity2.this, R.layout.loadpage_loading,
                R.layout.online_error, R.layout.no_data) {
            @Override
            protected View createContentView() {
                return createSuccessView();
            }

            @Override
            protected void loadData() {
                onLoad();
            }

            @Override
            protected boolean isAutoLoad() {
                // Nothing loads on its own. Subclasses or the retry button must trigger onLoad.
                return false;
            }
        };

        //创建一个根布局
        mRootLayout = new LinearLayout(this);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        //将自定义titlebar加入
        mRootLayout.addView(mTitleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //将LoadingPager加入
        mRootLayout.addView(mLoadingPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //设置标题栏左右控件
        mTitleBarView.getTitleView().setText(getTitleBarName());
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);

        //初始化标题栏点击事件
        initTitleBar();

        //动态适配不同版本下标题栏高度
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(this));

        StatusBarUtils.setupStatusBarView(mTitleBarView.getStatusBarView());

        //获取重试按钮
        mRetryBtn = (Button) mLoadingPager.findViewById(R.id.online_error_btn_retry);

        //重试按钮点击事件
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view is shown before onLoad runs, so a quick result can replace it.
                notifyLoadingState(LoadingPager.LoadingState.LOADING);
                onLoad();
            }
        });

        setContentView(mRootLayout);

        //获取效果是否开启
        mIsEffectEnabled = isSwipeBackEnable();
        //效果未开启时关闭左滑返回
        if (!mIsEffectEnabled) {
            setSwipeBackEnable(false);
        }
        //初始化左滑返回finish效果
        if (!StatusBarUtils.isLowVersion()) {
            initSwipeBackFinish();
        }
    }

    //设置左滑返回上一个页面相关设置
    private void initSwipeBackFinish() {
        if (isSwipeBackEnable()) {
            final SwipeBackLayout swipeBackFinishLayout = new SwipeBackLayout(BaseActivity2.this);
            try {
                // Sets the private SlidingPaneLayout field mOverhangSize to 0 by reflection. If
                // the field is missing, the error is printed and the default overhang stays.
                Field overhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
                overhangSize.setAccessible(true);
                overhangSize.set(swipeBackFinishLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            swipeBackFinishLayout.setPanelSlideListener(this);
            swipeBackFinishLayout.setShadowDrawable(getResources().getDrawable(R.mipmap.ic_slide_magin_left));
            // 左侧空白部分
            View leftView = new View(BaseActivity2.this);
            leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Index 0 is the blank pane that shows when sliding. The window content goes in at
            // index 1 as the sliding pane.
            swipeBackFinishLayout.addView(leftView, 0);

            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
            viewGroup1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // A view can have only one parent. The content must leave the decor view before it is
            // added to the slide layout, or addView throws.
            viewGroup.removeView(viewGroup1);
            viewGroup.addView(swipeBackFinishLayout);
            swipeBackFinishLayout.addView(viewGroup1, 1);
        }
    }

    //启动页面显示的View
    protected abstract View createSuccessView();

    //启动页面加载数据时的方法（不用在内部写，请写在各个页面内部）
    protected abstract void onLoad();


    /**
     * 初始化状态栏
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // mImmersionBar is only created when isImmersionBarEnabled is true, hence the null check
        // in onDestroy.
        mImmersionBar.statusBarDarkFont(true, 0.3f).statusBarColor(R.color.completely_transparent).init();
    }

    /**
     * 初始化标题栏点击事件（不用在内部修改，请写在各个页面内部）
     */
    protected void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.setBtnListener(new com.brimevex.mall.callback.TitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    // 关闭当前页面，点击回切换动画效果
                    setExitSwichLayout();
                }
                @Override
                public void onRightClick(View v) {
                }
            });
        }
    }

    /**
     * 是否可以使用沉浸式
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 左滑返回activity的效果是否开启（默认开启）
     */
    protected boolean isSwipeBackEnable() {
        return mIsSwipeBackEnable;
    }

    /**
     * 动态刷新view位置 主要需求为重试
     */
    protected void notifyLoadingState(LoadingPager.LoadingState state) {
        if (mLoadingPager != null) {
            mLoadingPager.setLoadingState(state);
        }
    }

    /**
     * 退出activity即将触发的页面, 手机物理按键返回键效果统一
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press within 350 ms of the last accepted click goes to the default handling.
        if (!AppInitializer.isRepeatClick(350))
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    setExitSwichLayout();
                    return true;
            }
        return super.onKeyDown(keyCode, event);
    }

    public void setEnterSwichLayout() {
        SwitchLayoutHelper.enterSwitchLayout(this);
    }

    public void setExitSwichLayout() {
        SwitchLayoutHelper.exitSwitchLayout(this, true);
    }

    //页面统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Called on every resume, not just the first.
        GoodsNavigator.notifyForeground((Context) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtil.removeActivity(this);
        if (mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    /**
     * 是否可以使用滑动finish
     */
    public void setSwipeBackEnable(boolean b) {
        mIsSwipeBackEnable = b;
    }

    /**
     * 如果向左滑动离开这个activity则启动对应的效果
     */
    @Override
    public void onPanelSlide(View panel, float offset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // A fully opened panel means the page was swiped away. It finishes with no enter animation
        // and push_right_out as exit.
        finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    //获取标题栏被设置的名称
    protected abstract String getTitleBarName();
}
