/*
 * Connects the fragment's annotated view fields and back_top click handler to views in the
 * inflated layout, and later disconnects them. The constructor looks up each required view by id
 * with a type check and wires a debounced click listener to clickBackTop. It also keeps the
 * back_top view so unbind can remove that listener. unbind nulls the fragment's fields and can run
 * only once.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;

public class HomeOtherChannelFrgt_ViewBinding implements Unbinder {
  private HomeOtherChannelFrgt target;

  private View backTopView;

  @UiThread
  public HomeOtherChannelFrgt_ViewBinding(final HomeOtherChannelFrgt target, View source) {
    this.target = target;

    View view;
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", RelativeLayout.class);
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_other_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    // One lookup serves both the back_top field and the click listener, so the stored view is the
    // one whose listener unbind removes.
    view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
    target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBackTop(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeOtherChannelFrgt target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutView = null;
    target.mPullToRefreshRecyclerView = null;
    target.back_top = null;

    backTopView.setOnClickListener(null);
    backTopView = null;
  }
}
