/*
 * Binds order rows for the complaint dialog layout. The status, icon, name and specs follow the
 * same rules as the order list, but each row shows the quantity and unit price instead of the paid
 * total. For payment types other than 1 and 2, the yen sign is drawn smaller. The whole row is
 * clickable and hands its item to the listener from setOrderOnItemClickListener; there are no
 * logistics or after-sale buttons.
 */
package com.brimevex.mall.im.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources.DrawableRes2;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.im.dialog.OrderOnItemClickListener;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.PageReporter;

import java.util.List;

public class OrderTouSuAdapter extends BaseQuickAdapter<OrderListResponse.Item, BaseViewHolder> {

    private OrderOnItemClickListener orderOnItemClickListener;
    private PageReporter page;

    public OrderTouSuAdapter(@Nullable List<OrderListResponse.Item> list) {
        super(LayoutRes2.im_dialog_order_item_tousu, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListResponse.Item item) {
        TextView txtOrderStatus = (TextView) helper.getView(IdRes2.txtOrderStatus);
        // A lock_status of 1 replaces status_text with the frozen notice.
        if (item.lock_status == 1) {
            txtOrderStatus.setText("订单已冻结,平台介入中");
        } else {
            txtOrderStatus.setText(item.status_text);
        }
        ImageView imageView = (ImageView) helper.getView(IdRes2.imgGoods);
        ImageLoader.getInstance().display(item.goods_icon, imageView);
        helper.setText(IdRes2.txtGoodsName, item.goods_name + "");
        // Quantity is shown with an x prefix; for example 3 becomes "x3".
        helper.setText(IdRes2.txtGoodsCount, "x" + item.goods_quantity);

        if (item.payment_money_type != 1 && item.payment_money_type != 2){ //非元宝，非萌钻
            // Uses the tight price format, then shrinks only the yen sign.
            String price = TextFormatter.formatPriceTight(item.goods_unit_price);
            SpannableString priceString = new SpannableString(price);
            int pos = price.indexOf("¥");
            // indexOf returns -1 when the sign is absent, so no span is applied; for "¥12.5" the
            // sign at index 0 is scaled to 70%.
            if (pos >= 0) {
                priceString.setSpan(new RelativeSizeSpan(0.7f), pos, pos+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            helper.setText(IdRes2.txtGoodsPrice, priceString);
        } else if (item.payment_money_type == 1){//元宝
            // Same icon layout as the order list, using the unit price: two spaces, with the first
            // replaced by the coin icon.
            String priceStr = "  " + item.goods_unit_price;
            Drawable drawable = mContext.getResources().getDrawable(DrawableRes2.coin14);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
            helper.setText(IdRes2.txtGoodsPrice, spannableString);
        }else if (item.payment_money_type == 2){//萌钻
            String priceStr = "  " + item.goods_unit_price;
            Drawable drawable = mContext.getResources().getDrawable(DrawableRes2.zuanshi14);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
            helper.setText(IdRes2.txtGoodsPrice, spannableString);
        } else {
            helper.setText(IdRes2.txtGoodsPrice, TextFormatter.formatPriceWithSymbol((double) item.goods_unit_price));
        }

        TextView txtGoodsSpecs = (TextView) helper.getView(IdRes2.txtGoodsSpecs);

        // Specs are joined as "key,value " for each entry; an empty list makes the view INVISIBLE
        // so the row keeps its height.
        if (!CollectionUtils.isEmpty(item.goods_specs)) {
            String goodSpecStr = "";
            for (OrderListResponse.GoodsSpecsBean specsBean : item.goods_specs) {
                goodSpecStr += specsBean.spec_key + "," + specsBean.spec_value + " ";
            }
            txtGoodsSpecs.setText(goodSpecStr);
            txtGoodsSpecs.setVisibility(View.VISIBLE);
        } else {
            txtGoodsSpecs.setVisibility(View.INVISIBLE);
        }

        // The listener is set on the whole row and replaced on every bind, so it always carries
        // the bound item; when no listener is set, clicks do nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderOnItemClickListener != null) {
                    orderOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * Read when a row is clicked, so it can be set after the list is shown.
     */
    public void setOrderOnItemClickListener(OrderOnItemClickListener orderOnItemClickListener) {
        this.orderOnItemClickListener = orderOnItemClickListener;
    }
}
