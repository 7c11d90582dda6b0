/*
 * A ranked card for top-selling goods, inflated from a fixed layout. It looks up its image, rank,
 * name and price views once inflation finishes and hands them out through getters for callers to
 * bind.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.AppResources.IdRes;
import com.brimevex.mall.view.RoundAngleLayout;

public class TopSalesItemView extends RoundAngleLayout implements ViewProvider {

    private ImageView goodsSampleView;
    private ImageView goodsNumberView;
    private TextView goodsNameView;
    private TextView currentPrice;
    private TextView originPrice;

    public TopSalesItemView(Context context) {
        super(context);
    }

    public TopSalesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopSalesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast holds only while the layout's root element is this class. The parent is used for
     * inflation, as in the Context variant below.
     */
    public static TopSalesItemView newInstance(ViewGroup viewGroup){
        return (TopSalesItemView) ViewInflater.inflate(viewGroup, AppResources.LayoutRes2.common_top_sales_item_view);
    }

    public static TopSalesItemView newInstance(Context context){
        return (TopSalesItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.common_top_sales_item_view);
    }

    @Override
    protected void onFinishInflate() {
        // The lookups run only after the children are inflated. A view built through a constructor
        // alone keeps every getter returning null, and so does any id the layout lacks.
        super.onFinishInflate();
        goodsSampleView = findViewById(IdRes.top_sales_goods_iv);
        goodsNumberView = findViewById(IdRes.tops_sales_numble_iv);
        goodsNameView = findViewById(IdRes.top_sales_goods_name_tv);
        currentPrice = findViewById(IdRes.top_sales_current_price_tv);
        originPrice = findViewById(IdRes.top_sales_origin_price_tv);
    }

    public ImageView getGoodsSampleView() {
        return goodsSampleView;
    }

    public ImageView getGoodsNumberView() {
        return goodsNumberView;
    }

    public TextView getGoodsNameView() {
        return goodsNameView;
    }

    public TextView getCurrentPrice() {
        return currentPrice;
    }

    public TextView getOriginPrice() {
        return originPrice;
    }

    @Override
    public View getView() {
        return this;
    }
}
