/*
 * Binds SelectPromotionDialogFrgt's annotated view fields to the views in its layout and clears
 * them again. ButterKnife.bind in the fragment creates this object, and the fragment calls its
 * unbind from onDestroyView.
 */
package com.brimevex.mall.business.shoppingcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class SelectPromotionDialogFrgt_ViewBinding implements Unbinder {
  private SelectPromotionDialogFrgt target;

  @UiThread
  public SelectPromotionDialogFrgt_ViewBinding(SelectPromotionDialogFrgt target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // type; the quoted text names the field in that error.
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txtGoodsPrice = Utils.findRequiredViewAsType(source, R.id.txtGoodsPrice, "field 'txtGoodsPrice'", TextView.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.txtTip = Utils.findRequiredViewAsType(source, R.id.txtTip, "field 'txtTip'", TextView.class);
    target.rvPromotions = Utils.findRequiredViewAsType(source, R.id.rvPromotions, "field 'rvPromotions'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPromotionDialogFrgt target = this.target;
    // Unbinding works once: a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.imgGoods = null;
    target.txtGoodsPrice = null;
    target.txtGoodsName = null;
    target.imgClose = null;
    target.txtTip = null;
    target.rvPromotions = null;
    target.btnConfirm = null;
  }
}
