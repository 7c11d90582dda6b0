/*
 * Fills the holder's key, value and divider fields from the row view and nulls them in unbind,
 * which may run only once.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppR;

/**
 * Binds the key, value and divider views of GoodsParamsAdapter.GoodsParamsHolder under the row
 * view.
 */
public class GoodsParamsAdapter$GoodsParamsHolder_ViewBinding implements Unbinder {
  private GoodsParamsAdapter.GoodsParamsHolder target;

  @UiThread
  public GoodsParamsAdapter$GoodsParamsHolder_ViewBinding(GoodsParamsAdapter.GoodsParamsHolder target, View source) {
    this.target = target;

    target.paramsKeyView = Utils.findRequiredViewAsType(source, AppR.id.goods_params_item_key, "field 'paramsKeyView'", TextView.class);
    target.paramsValueView = Utils.findRequiredViewAsType(source, AppR.id.goods_params_item_value, "field 'paramsValueView'", TextView.class);
    // The divider is taken as a plain View with no type check, so a view of any kind with that id
    // is accepted; only its absence throws.
    target.lineView = Utils.findRequiredView(source, AppR.id.goods_params_item_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsParamsAdapter.GoodsParamsHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paramsKeyView = null;
    target.paramsValueView = null;
    target.lineView = null;
  }
}
