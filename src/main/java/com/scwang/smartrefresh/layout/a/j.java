/*
 * Declares the refresh layout contract on top of RefreshLayout; most methods taking settings
 * return j so calls can be chained.
 */
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新布局
 */
public interface j extends com.scwang.smartrefresh.layout.api.RefreshLayout {

    /**
     * Returns a boolean result for the given fling velocity, overfling distance and damping rate.
     */
    boolean a(int velocityY, int overFlingY, float flingDampedRate);

    j b(@NonNull RefreshHeader header);

    j b(com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener listener);

    j e(int heightDp);

    j f(int heightDp);

    j f(boolean enabled);

    /**
     * Exposes the layout as a ViewGroup.
     */
    ViewGroup getLayout();

    j i(boolean enabled);

    @Deprecated
    boolean i();

    j j(boolean enabled);

    j k(boolean enabled);

    boolean k();

    j l();

    j l(boolean enabled);

    j m();

    j m(boolean enabled);

    j n(boolean enabled);

}
