/*
 * Binds the PriceSectionView fields and click handling reached through ButterKnife.bind(this). The
 * constructor looks up each required view in the source, assigns it to the target's
 * package-private fields, and routes clicks on the outside area and on the reset and finish
 * buttons to the target's onClick. unbind undoes all of it, and the stored views are kept only so
 * it can detach their listeners.
 */
package com.brimevex.mall.business.channel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class PriceSectionView_ViewBinding implements Unbinder {
  private PriceSectionView target;

  private View view2131428349;

  private View view2131428444;

  private View view2131427767;

  @UiThread
  public PriceSectionView_ViewBinding(PriceSectionView target) {
    // The target serves as its own lookup root, which works because PriceSectionView inflates its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public PriceSectionView_ViewBinding(final PriceSectionView target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, raises an exception that names the field, so a
    // layout mismatch shows up at bind time.
    target.priceSortRuleRv = Utils.findRequiredViewAsType(source, AppResources.IdRes2.price_sort_rule_rv, "field 'priceSortRuleRv'", RecyclerView.class);
    target.minPriceEt = Utils.findRequiredViewAsType(source, AppResources.IdRes2.low_price_et, "field 'minPriceEt'", EditText.class);
    target.maxPriceEt = Utils.findRequiredViewAsType(source, AppResources.IdRes2.high_price_et, "field 'maxPriceEt'", EditText.class);
    target.priceSectionRv = Utils.findRequiredViewAsType(source, AppResources.IdRes2.price_section_rv, "field 'priceSectionRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, AppResources.IdRes2.price_section_other, "field 'priceSectionOther' and method 'onClick'");
    target.priceSectionOther = view;
    view2131428349 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.reset_btn, "field 'resetBtn' and method 'onClick'");
    target.resetBtn = Utils.castView(view, AppResources.IdRes2.reset_btn, "field 'resetBtn'", TextView.class);
    view2131428444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.finish_btn, "field 'finishBtn' and method 'onClick'");
    target.finishBtn = Utils.castView(view, AppResources.IdRes2.finish_btn, "field 'finishBtn'", TextView.class);
    view2131427767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceSectionView target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceSortRuleRv = null;
    target.minPriceEt = null;
    target.maxPriceEt = null;
    target.priceSectionRv = null;
    target.priceSectionOther = null;
    target.resetBtn = null;
    target.finishBtn = null;

    // Listeners are removed so that these views no longer reach back to the target.
    view2131428349.setOnClickListener(null);
    view2131428349 = null;
    view2131428444.setOnClickListener(null);
    view2131428444 = null;
    view2131427767.setOnClickListener(null);
    view2131427767 = null;
  }
}
