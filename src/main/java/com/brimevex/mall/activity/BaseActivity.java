/*
 * Base class for plain pages. On creation it drops the window title, plays a slide-in transition,
 * sets a transparent status bar with dark icons unless a subclass opts out, and adds the page to
 * ActivityStack; onDestroy removes it and releases the status-bar helper. The title bar's left
 * button and the back key both close the page through finish, which reports a BACK event and plays
 * the reverse slide, and then hide the soft keyboard. initTitleBar only works once a content view
 * containing the title bar id is set; otherwise it returns without doing anything.
 */
package com.brimevex.mall.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.listener.ViewClickListener;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.view.TitleBarView;
import com.report.MTActivityEvent;
import com.report.ReportActivity;

public class BaseActivity extends ReportActivity {
    protected ImmersionBar mImmersionBar;

    protected TitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // everything else in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(AppResources.AnimRes.base_right_in, AppResources.AnimRes.base_left_out);
        super.onCreate(savedInstanceState);

        // Subclasses that return false here leave mImmersionBar null, which onDestroy checks
        // before calling destroy.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

        /**
         * 界面入栈
         */
        ActivityStack.addActivity(this);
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
     * Defaults to true; subclasses read it through isSwipeBackEnable.
     */
    private boolean swipeBackEnable = true;

    /**
     * Whether a swipe from the left edge may close the page (on by default); pages with their own
     * horizontal paging switch it off while off their first page.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    protected boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    protected void initTitleBar() {
        mTitleBarView = (TitleBarView) findViewById(AppResources.IdRes2.title_bar);
        // Pages without a view with this id get no title bar wiring, and mTitleBarView stays null.
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.setBtnListener(new ViewClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Taps that ClickUtils counts as a fast repeat within 350 ms are ignored, so
                // finish is not run twice from one burst of taps.
                if (!ClickUtils.isFastDoubleClick(350L)) {
                    finish();
                    hideSoftKeyBoard();
                }
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        // The title bar's status-bar spacer is given the real status bar height and shown, because
        // fitsSystemWindows(false) lets content draw under the transparent status bar.
        StatusBarUtils.setViewHeight(mTitleBarView.getStatusBarView(), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setVisible(mTitleBarView.getStatusBarView());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    public void setEnterSwichLayout() {

    }

    /**
     * No exit animation here; leaving the page just finishes it.
     */
    public void setExitSwichLayout() {
        finish();
    }

    /**
     * 隐藏键盘
     */
    private InputMethodManager imm;

    /**
     * The InputMethodManager is fetched once and cached; when no view has focus nothing is hidden.
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (imm == null) {
            imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        if (!ClickUtils.isFastDoubleClick(350L)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                hideSoftKeyBoard();
                consume = true;
            }
        }
        // Keys other than back, and back presses inside the 350 ms window, fall through to the
        // default handling.
        return consume ? consume : super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish to replace the exit animation with
        // the reverse slide.
        super.finish();
        onCustomerEvent(MTActivityEvent.BACK);
        overridePendingTransition(AppResources.AnimRes.base_left_in, AppResources.AnimRes.base_right_out);
    }

    /**
     * 全屏显示
     */
    public void setFullScreen(Window window) {
        int options = 0;

        // From KitKat on, IMMERSIVE_STICKY hides the bars but lets a swipe show them briefly;
        // older versions get LOW_PROFILE instead, which dims the bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            options = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | //隐藏底部虚拟导航栏
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            options = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // The combined flags go on the decor view, so they apply to the whole window.
        window.getDecorView().setSystemUiVisibility(options);
    }
}
