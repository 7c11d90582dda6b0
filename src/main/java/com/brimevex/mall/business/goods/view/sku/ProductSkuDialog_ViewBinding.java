/*
 * Binds the views of a ProductSkuDialog to its fields and later releases them, as a ButterKnife
 * Unbinder. Binding looks up each view by id under a source view and assigns it straight into the
 * dialog's fields, which therefore cannot be private; unbind clears the same fields. The
 * one-argument constructor searches the dialog window's decor view, so the dialog's content must
 * be set before it runs.
 */
package com.brimevex.mall.business.goods.view.sku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.view.SeckillBar;
import com.brimevex.mall.view.PrimePriceView;

public class ProductSkuDialog_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as already cleared.
     */
    private ProductSkuDialog target;

    @UiThread
    public ProductSkuDialog_ViewBinding(ProductSkuDialog target) {
        // The decor view is the root of the whole window hierarchy, so every id below is searched
        // across the entire dialog.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductSkuDialog_ViewBinding(ProductSkuDialog target, View source) {
        this.target = target;

        // Every lookup is required: ButterKnife's findRequiredViewAsType throws an
        // IllegalStateException naming the field when the id is absent or the view has another
        // type, so a layout change surfaces here rather than as a later null.
        target.closeBtnView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.ib_sku_close, "field 'closeBtnView'", ImageButton.class);
        target.skuThumbView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.iv_sku_logo, "field 'skuThumbView'", ImageView.class);
        target.skuSelectScrollView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.scroll_sku_list, "field 'skuSelectScrollView'", SkuSelectScrollView.class);
        target.coin = Utils.findRequiredViewAsType(source, AppResources.IdRes2.coin, "field 'coin'", TextView.class);
        target.skuInfoView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tv_sku_info, "field 'skuInfoView'", TextView.class);
        target.skuPriceView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.tv_sku_selling_price, "field 'skuPriceView'", TextView.class);
        target.vipPriceView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.vip_price_tv, "field 'vipPriceView'", TextView.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, AppResources.IdRes2.btn_submit, "field 'btn_submit'", TextView.class);
        target.addCarBtn = Utils.findRequiredViewAsType(source, AppResources.IdRes2.btn_add_car, "field 'addCarBtn'", TextView.class);
        target.btnBottomTv = Utils.findRequiredViewAsType(source, AppResources.IdRes2.btn_bottom_tv, "field 'btnBottomTv'", TextView.class);
        target.btSubmitLay = Utils.findRequiredViewAsType(source, AppResources.IdRes2.btn_submit_ll, "field 'btSubmitLay'", LinearLayout.class);
        target.couponDiscountView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.coupon_discount_tv, "field 'couponDiscountView'", TextView.class);
        target.seckillBar = Utils.findRequiredViewAsType(source, AppResources.IdRes2.seckill_view, "field 'seckillBar'", SeckillBar.class);
        target.primePriceView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.prime_price_content, "field 'primePriceView'", PrimePriceView.class);
        target.spaceView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.sp, "field 'spaceView'", Space.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.product_dialog_fl, "field 'rootLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSkuDialog target = this.target;
        // A second unbind fails at once instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes this binding single-use.
        this.target = null;

        // Nulling each field drops the dialog's references to its views; code that reads these
        // fields after unbinding sees null.
        target.closeBtnView = null;
        target.skuThumbView = null;
        target.skuSelectScrollView = null;
        target.coin = null;
        target.skuInfoView = null;
        target.skuPriceView = null;
        target.vipPriceView = null;
        target.btn_submit = null;
        target.addCarBtn = null;
        target.btnBottomTv = null;
        target.btSubmitLay = null;
        target.couponDiscountView = null;
        target.seckillBar = null;
        target.primePriceView = null;
        target.spaceView = null;
        target.rootLayout = null;
    }
}
