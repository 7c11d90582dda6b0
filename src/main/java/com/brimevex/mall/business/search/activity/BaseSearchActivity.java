/*
 * Base activity for search screens. It sets the layout from getLayoutId, sizes the status-bar
 * placeholder view to the status bar height, and swaps fragments into a single container.
 * replaceFragment commits with state loss allowed and skips the work once the activity is
 * finishing or destroyed. New intents are forwarded to mFragment when a subclass has assigned it.
 */
package com.brimevex.mall.business.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.base.fragment.BaseFragment;
import com.brimevex.mall.utils.StatusBarUtils;

/**
 * 搜索的activity基类：
 * 1、承载fragment容器
 * 2、将布局中id为status_bar_view的view高度设为状态栏高度
 */

public class BaseSearchActivity extends BaseActivity {

    /**
     * Target of onNewIntent forwarding; while it is null, new intents reach only the activity
     * itself.
     */
    protected BaseFragment mFragment;
    /**
     * Fallback answer for isDestroyed, set true after super.onDestroy has run.
     */
    private boolean mIsDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initStatusBar, because the status bar view is looked
        // up in the inflated layout.
        setContentView(getLayoutId());
        initStatusBar();
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, null, false);
    }

    /**
     * args replace the fragment's arguments only when non-null. needBack puts the transaction on
     * the back stack, so Back restores the previous fragment.
     */
    public void replaceFragment(Fragment fragment, Bundle args, boolean needBack) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (args != null) {
            fragment.setArguments(args);
        }
        transaction.replace(AppResources.IdRes2.fragment_container, fragment);
        if (needBack) {
            transaction.addToBackStack(null);
        }

        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // where a plain commit would throw. A destroyed activity gets no commit at all.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
    }

    private void initStatusBar() {
        View view = findViewById(AppResources.IdRes2.status_bar_view);
        StatusBarUtils.setViewHeight(view, StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setVisible(findViewById(AppResources.IdRes2.status_bar_view));
    }

    /**
     * 将新的intent转发给fragment
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment != null) {
            mFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean isDestroyed() {
        boolean r;
        try {
            r = super.isDestroyed();
        } catch(NoSuchMethodError error) {
            r = mIsDestroyed;
        }
        return r;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
    }

    /**
     * Subclasses override this to supply their own layout; replaceFragment and initStatusBar look
     * up their container and status bar ids in it.
     */
    protected int getLayoutId() {
        return AppResources.LayoutRes2.base_fragment_activity;
    }
}
