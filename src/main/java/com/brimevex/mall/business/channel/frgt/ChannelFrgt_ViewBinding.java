/*
 * Binds the views of a ChannelFrgt. The constructor looks up seven views inside the given root by
 * id and stores each one, cast to its expected type, in a field of the target. unbind then clears
 * those same fields. The two calls must come in that order, and unbind may run only once per
 * binding.
 */
package com.brimevex.mall.business.channel.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.channel.view.ChannelSuspensionView;
import com.brimevex.mall.business.channel.view.PriceSectionView;
import com.brimevex.mall.business.channel.view.SortDataView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ChannelFrgt_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ChannelFrgt target;

  @UiThread
  public ChannelFrgt_ViewBinding(ChannelFrgt target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.channel_recycler_view = Utils.findRequiredViewAsType(source, AppResources.IdRes2.channel_recycler_view, "field 'channel_recycler_view'", RecyclerView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.layout_view, "field 'layoutView'", RelativeLayout.class);
    target.back_top = Utils.findRequiredViewAsType(source, AppResources.IdRes2.back_top, "field 'back_top'", TextView.class);
    // The field name and the id differ here, so the id decides which view ends up in stickyLayout.
    target.stickyLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.sort_layout, "field 'stickyLayout'", SortDataView.class);
    target.channel_suspension_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.channel_suspension_layout, "field 'channel_suspension_layout'", ChannelSuspensionView.class);
    target.priceSectionView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.price_section_container, "field 'priceSectionView'", PriceSectionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFrgt target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so afterwards the binding
    // holds no reference to the fragment.
    this.target = null;

    target.refreshLayout = null;
    target.channel_recycler_view = null;
    target.layoutView = null;
    target.back_top = null;
    target.stickyLayout = null;
    target.channel_suspension_layout = null;
    target.priceSectionView = null;
  }
}
