/*
 * Butter Knife view binding for HomePageFragment: the constructor takes the inflated root view,
 * finds each required child by id, casts it to the field's declared type and writes it into the
 * fragment. Unbind later nulls those same fields so the fragment stops holding the views.
 */
package com.brimevex.mall.business.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.brimevex.mall.view.skin.ScrollableBgLayout;
import com.brimevex.mall.view.sticky.StickyTabRecyclerViewWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrato.libs.ScrollDispatcherLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    // The target is kept so unbind can reach the same fragment later.
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // whole layout must contain all eleven views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.single_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", TextView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.sl_homepage, "field 'layoutView'", RelativeLayout.class);
    target.mRedEnvelope = Utils.findRequiredViewAsType(source, R.id.red_envelope, "field 'mRedEnvelope'", ImageView.class);
    target.sfloat = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'sfloat'", ImageView.class);
    target.stickyTabWrapper = Utils.findRequiredViewAsType(source, R.id.home_sticky_tab, "field 'stickyTabWrapper'", StickyTabRecyclerViewWrapper.class);
    target.nestedRecyclerDispatcherLayout = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'nestedRecyclerDispatcherLayout'", ScrollDispatcherLayout.class);
    target.imgViewerWrapper = Utils.findRequiredViewAsType(source, R.id.et_img_holder, "field 'imgViewerWrapper'", ScrollableBgLayout.class);
    target.floatWrapper = Utils.findRequiredViewAsType(source, R.id.float_wrapper, "field 'floatWrapper'", FrameLayout.class);
    // floatSpace has no type check, so any View subclass under float_space is accepted.
    target.floatSpace = Utils.findRequiredView(source, R.id.float_space, "field 'floatSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // Guards against a second unbind: the first call nulls target, so a repeat throws rather than
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first means this binding no longer holds the fragment, even
    // while the field resets below run.
    this.target = null;

    // Each field set in the constructor is reset here; a field added there without a matching line
    // here would keep its view alive after unbind.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackTop = null;
    target.layoutView = null;
    target.mRedEnvelope = null;
    target.sfloat = null;
    target.stickyTabWrapper = null;
    target.nestedRecyclerDispatcherLayout = null;
    target.imgViewerWrapper = null;
    target.floatWrapper = null;
    target.floatSpace = null;
  }
}
