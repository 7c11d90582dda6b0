/*
 * Binds the five ServiceView fields to views found under a source view and sends clicks on
 * service_ll to onClcik; unbind releases them. Each lookup throws with the quoted field
 * description if the view is missing or has the wrong type.
 */
package com.brimevex.mall.business.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.brimevex.mall.business.my.cell.RatioImageView;

public class ServiceView_ViewBinding implements Unbinder {
  private ServiceView target;

  /**
   * Kept so unbind can remove the click listener set on service_ll.
   */
  private View view2131428537;

  @UiThread
  public ServiceView_ViewBinding(ServiceView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public ServiceView_ViewBinding(final ServiceView target, View source) {
    this.target = target;

    View view;
    target.serviceRv = Utils.findRequiredViewAsType(source, R.id.service_rv, "field 'serviceRv'", RecyclerView.class);
    target.serviceIc = Utils.findRequiredViewAsType(source, R.id.service_ic, "field 'serviceIc'", ImageView.class);
    target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", RatioImageView.class);
    target.serviceContent = Utils.findRequiredViewAsType(source, R.id.service_content, "field 'serviceContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_ll, "field 'serviceLayout' and method 'onClcik'");
    target.serviceLayout = Utils.castView(view, R.id.service_ll, "field 'serviceLayout'", RelativeLayout.class);
    view2131428537 = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcik(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceView target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceRv = null;
    target.serviceIc = null;
    target.serviceTitle = null;
    target.serviceContent = null;
    target.serviceLayout = null;

    view2131428537.setOnClickListener(null);
    view2131428537 = null;
  }
}
