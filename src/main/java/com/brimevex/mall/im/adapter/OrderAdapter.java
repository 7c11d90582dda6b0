/*
 * Binds order rows for a dialog list. Each row shows the status (replaced by a frozen notice when
 * locked), the icon, the name, and the paid total formatted by payment money type, plus the goods
 * specs. It also wires three actions. sendOrder hands the item to the listener from
 * setOrderOnItemClickListener. checkLogistic and applyAfterSale navigate through Router2 and pass
 * the PageReporter from setPage. Click handlers read both fields when they run, so setters called
 * after binding still apply.
 */
package com.brimevex.mall.im.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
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
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.PageReporter;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderListResponse.Item, BaseViewHolder> {

    /**
     * Read at click time; while it is null, sendOrder clicks do nothing.
     */
    private OrderOnItemClickListener orderOnItemClickListener;
    /**
     * Passed to Router2 on both navigation clicks; it stays null until setPage is called.
     */
    private PageReporter page;

    public OrderAdapter(@Nullable List<OrderListResponse.Item> list) {
        super(LayoutRes2.im_dialog_order_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListResponse.Item item) {
        TextView txtOrderStatus = (TextView) helper.getView(IdRes2.txtOrderStatus);
        // A lock_status of 1 overrides the server-supplied status_text.
        if (item.lock_status == 1) {
            txtOrderStatus.setText("订单已冻结,平台介入中");
        } else {
            txtOrderStatus.setText(item.status_text);
        }
        ImageView imageView = (ImageView) helper.getView(IdRes2.imgGoods);
        ImageLoader.getInstance().display(item.goods_icon, imageView);
        helper.setText(IdRes2.txtGoodsName, item.goods_name + "");
        // Any money type other than 1 or 2 is shown as the total formatted with a currency symbol.
        if (item.payment_money_type != 1 && item.payment_money_type != 2){ //非元宝，非萌钻
            helper.setText(IdRes2.txtGoodsPrice, TextFormatter.formatPriceWithSymbol((double) item.payment_total));
        } else if (item.payment_money_type == 1){//元宝
            // The two leading spaces leave room for an icon: the span replaces index 0, and the
            // second space is the gap. For example, a total of 50 becomes "  50" with the coin
            // icon over the first space.
            String priceStr = "  " + item.payment_total;
            Drawable drawable = mContext.getResources().getDrawable(DrawableRes2.coin14);
            // Bounds must be set before the drawable is used in a span, or the image would have no
            // size to draw at.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
            helper.setText(IdRes2.txtGoodsPrice, spannableString);
        }else if (item.payment_money_type == 2){//萌钻
            String priceStr = "  " + item.payment_total;
            Drawable drawable = mContext.getResources().getDrawable(DrawableRes2.zuanshi14);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
            helper.setText(IdRes2.txtGoodsPrice, spannableString);
        } else {
            helper.setText(IdRes2.txtGoodsPrice, TextFormatter.formatPriceWithSymbol((double) item.payment_total));
        }

        TextView txtGoodsSpecs = (TextView) helper.getView(IdRes2.txtGoodsSpecs);

        // Specs are joined as "key,value " for each entry; for example color/red and size/L give
        // "color,red size,L " with a trailing space.
        if (!CollectionUtils.isEmpty(item.goods_specs)) {
            String goodSpecStr = "";
            for (OrderListResponse.GoodsSpecsBean specsBean : item.goods_specs) {
                goodSpecStr += specsBean.spec_key + "," + specsBean.spec_value + " ";
            }
            txtGoodsSpecs.setText(goodSpecStr);
            txtGoodsSpecs.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row height the same whether or not specs exist.
            txtGoodsSpecs.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind, so a recycled view always acts on the item it
        // currently shows.
        helper.getView(IdRes2.sendOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderOnItemClickListener != null) {
                    orderOnItemClickListener.onItemClick(item);
                }
            }
        });

        // Logistics is offered only for process_status 5, 6 or 7 and recv_type 0; for example
        // process_status 6 with recv_type 1 hides the button.
        boolean isCheckLogistic = (item.process_status == 5 || item.process_status == 6 || item.process_status == 7) && item.recv_type == 0;

        helper.getView(IdRes2.checkLogistic).setVisibility(isCheckLogistic ? View.VISIBLE : View.GONE);

        helper.getView(IdRes2.checkLogistic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the logistics page, passing this order's id as order_id.
                Router2.forUrl(PageUrls.logisticUrl())
                        .withPageReporter(page)
                        .withParam("order_id", item.id)
                        .navigate(mContext);
            }
        });

        //申请售后按钮是否可见
        boolean isApply = true;
        // isApply starts true, and each check below can only clear it, so the button shows only if
        // every condition passes.
        if (item.finished_status == 1) { //完成
            isApply = false;
        }
        if (item.lock_status == 1) { //冻结
            isApply = false;
        }
        //退款状态为 0、7、8 时才可申请
        if (item.refund_status != 0 && item.refund_status != 7 && item.refund_status != 8) {
            isApply = false;
        }
        if (item.cancelable != 1) {
            isApply = false;
        }
        // A process_status of 1 also rules out after-sale.
        if (item.process_status == 1) {
            isApply = false;
        }
        //禁止退款
        if (item.forbid_refund) {
            isApply = false;
        }

        helper.getView(IdRes2.applyAfterSale).setVisibility(isApply ? View.VISIBLE : View.GONE);

        helper.getView(IdRes2.applyAfterSale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund form built for this order's id.
                Router2.forUrl(PageUrls.refundFormUrlForOrder(item.id)).withPageReporter(page).navigate(v.getContext());
            }
        });
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setOrderOnItemClickListener(OrderOnItemClickListener orderOnItemClickListener) {
        this.orderOnItemClickListener = orderOnItemClickListener;
    }
}
