/*
 * Connects HomeFrgt's view fields to views in its layout using Butterknife's Unbinder pattern. The
 * constructor finds each view by id and assigns it to the matching fragment field, checking its
 * type where one is given. unbind later resets those same fields to null. It must follow
 * construction and may run only once per binding, because the cleared target marks the binding as
 * spent.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.MyViewPager;
import com.brimevex.mall.view.TopBgLayout;
import com.brimevex.mall.view.TranslationViewGroup;
import com.obvelia.base.view.ScrollChangeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFrgt_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind; null afterwards, which is how a repeated
     * unbind is detected.
     */
    private HomeFrgt target;

    @UiThread
    public HomeFrgt_ViewBinding(HomeFrgt homeFrgt, View view) {
        this.target = homeFrgt;
        // findRequiredView throws when the id is not in the inflated layout, and the quoted field
        // description goes into that error. The AsType variant also casts the view to the given
        // class, so a layout view of the wrong type fails here rather than at first use.
        homeFrgt.searchlayout = Utils.findRequiredView(view, AppResources.IdRes2.search_bar, "field 'searchlayout'");
        homeFrgt.searchWrapper = Utils.findRequiredView(view, AppResources.IdRes2.search_wrapper, "field 'searchWrapper'");
        homeFrgt.layout_search = Utils.findRequiredViewAsType(view, AppResources.IdRes2.layout_search, "field 'layout_search'", LinearLayout.class);
        homeFrgt.search_changetv = Utils.findRequiredViewAsType(view, AppResources.IdRes2.search_changetv, "field 'search_changetv'", ScrollChangeView.class);
        homeFrgt.mViewPager = Utils.findRequiredViewAsType(view, AppResources.IdRes2.content_pager, "field 'mViewPager'", MyViewPager.class);
        homeFrgt.magicIndicator = Utils.findRequiredViewAsType(view, AppResources.IdRes2.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        homeFrgt.statusBar = Utils.findRequiredView(view, AppResources.IdRes2.status_bar_space, "field 'statusBar'");
        homeFrgt.topBgLayout = Utils.findRequiredViewAsType(view, AppResources.IdRes2.top_bg, "field 'topBgLayout'", TopBgLayout.class);
        homeFrgt.floatContainer = Utils.findRequiredViewAsType(view, AppResources.IdRes2.float_container, "field 'floatContainer'", RelativeLayout.class);
        homeFrgt.searchRightView = Utils.findRequiredViewAsType(view, AppResources.IdRes2.search_right_iv, "field 'searchRightView'", ImageView.class);
        homeFrgt.searchRightView2 = Utils.findRequiredViewAsType(view, AppResources.IdRes2.search_right2_iv, "field 'searchRightView2'", ImageView.class);
        homeFrgt.navRightView = Utils.findRequiredViewAsType(view, AppResources.IdRes2.nav_right_iv, "field 'navRightView'", ImageView.class);
        homeFrgt.headerBgView = Utils.findRequiredViewAsType(view, AppResources.IdRes2.headerBgView, "field 'headerBgView'", ImageView.class);
        homeFrgt.homeTabLayout = Utils.findRequiredViewAsType(view, AppResources.IdRes2.homeTabLayout, "field 'homeTabLayout'", TranslationViewGroup.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HomeFrgt homeFrgt = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (homeFrgt == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the binder no longer refers to the fragment once
        // unbind returns.
        this.target = null;
        // Each of the fourteen fields set in the constructor is reset here, so the fragment keeps
        // no references to destroyed views.
        homeFrgt.searchlayout = null;
        homeFrgt.searchWrapper = null;
        homeFrgt.layout_search = null;
        homeFrgt.search_changetv = null;
        homeFrgt.mViewPager = null;
        homeFrgt.magicIndicator = null;
        homeFrgt.statusBar = null;
        homeFrgt.topBgLayout = null;
        homeFrgt.floatContainer = null;
        homeFrgt.searchRightView = null;
        homeFrgt.searchRightView2 = null;
        homeFrgt.navRightView = null;
        homeFrgt.headerBgView = null;
        homeFrgt.homeTabLayout = null;
    }
}
