/*
 * Binds ClassifyDetailFrgt's container layout, pull-to-refresh list and back-to-top text view from
 * the inflated source view. Clicks on that text view go through a debouncing listener to the
 * fragment's clickBackTop. The constructor fills the fields, and unbind clears them and detaches
 * the listener. unbind may run only once per binding.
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

public class ClassifyDetailFrgt_ViewBinding implements Unbinder {
  private ClassifyDetailFrgt target;

  /**
   * Kept so unbind can still reach the view and remove its click listener after the target's field
   * has been cleared.
   */
  private View viewBackTop;

  @UiThread
  public ClassifyDetailFrgt_ViewBinding(final ClassifyDetailFrgt target, View source) {
    this.target = target;

    View view;
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", RelativeLayout.class);
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_detail_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    // Looked up as a plain View first because the same view both fills back_top and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
    target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
    viewBackTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBackTop(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyDetailFrgt target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutView = null;
    target.mPullToRefreshRecyclerView = null;
    target.back_top = null;

    viewBackTop.setOnClickListener(null);
    viewBackTop = null;
  }
}
