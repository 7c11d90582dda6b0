/*
 * Drives a multi-type RecyclerView adapter for an order list, and `convert` draws each row by its
 * item type. The row types are order header, goods content, footer with totals and action buttons,
 * divider, recommendation title and cards, empty placeholder and an ad banner. Footer actions go
 * through `MyOnclickListener`, which reads a `StatusButton` tag and either routes to a page or
 * opens a confirmation dialog. That dialog calls `MineOrderModel` and, on success, patches or
 * removes rows and asks the host, through `UpdateDataListener`, to reload. The `dialog` field is
 * shared by every confirmation flow. `ipvPage` is passed to routing, reporting and helpers.
 * `bannerViewHolder` keeps the banner reachable so its autoplay can be stopped when the fragment
 * detaches.
 */
package com.brimevex.mall.business.order.adapter;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solrato.base.adapter.AdapterBinder;
import com.solrato.base.adapter.BaseAdapterInjector;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.order.entity.AdsEntity;
import com.brimevex.mall.business.order.entity.OrderBannerEntity;
import com.brimevex.mall.business.order.entity.OrderContentEntity;
import com.brimevex.mall.business.order.entity.OrderFooterEntity;
import com.brimevex.mall.business.order.entity.OrderGoodsEntity;
import com.brimevex.mall.business.order.entity.OrderHeaderEntity;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.business.order.entity.OrderRecommendEntity;
import com.brimevex.mall.business.order.entity.OrderRecommendTitleEntity;
import com.brimevex.mall.business.order.helper.OrderAdapterHelper;
import com.brimevex.mall.business.order.view.OrderServiceItemView;
import com.brimevex.mall.entity.SignEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.frgt.OrderlistFragment;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.loader.BannerImageLoader;
import com.brimevex.mall.model.MineOrderModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ReportUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;
import com.youth.banner.MTBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单适配器
 */
public class OrderListMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements CountdownView.OnCountdownEndListener, BaseAdapterInjector {
    /**
     * Host callback. `onEnd` and several success callbacks call it without a null check, so set it
     * through `setUpdateDataListener` before any countdown or order action can finish; only
     * `notifyAdapterChange()` guards against null.
     */
    private UpdateDataListener mUpdateDataListener;
    /**
     * Page reporter handed to routing, the staggered-card controller, service item views and ad
     * reporting. It may be null: `report` skips work in that case, but routing calls still receive
     * it.
     */
    private PageReporter ipvPage;
    /**
     * Values returned by each entity's `getItemType()`; the constructor maps them to layouts and
     * `convert` switches on them.
     */
    public static final int ORDER_ITEM_HEADER = 0;
    public static final int ORDER_ITEM_CONTENT = 1;
    public static final int ORDER_ITEM_FOOTER = 2;
    public static final int ORDER_ITEM_DIVIDE = 3;
    public static final int ORDER_ITEM_RECOMMEND_TITLE = 4;
    public static final int ORDER_ITEM_RECOMMEND_LIST = 5;
    public static final int ORDER_ITEM_EMPTY = 6;
    public static final int ORDER_ITEM_BANNER = 7;
    public static final int ORDER_ITEM_FAV = -1;
    /**
     * One dialog slot shared by the confirm, cancel-refund, cancel and delete flows. Each flow
     * overwrites it with a new dialog; the negative button routed through `MyOnclickListener`
     * dismisses it and sets it back to null.
     */
    public Dialog dialog = null;
    private StaggeredGridItemController controller;
    private OrderAdapterHelper orderAdapterHelper;
    /**
     * When true, a successful cancel marks the order finished in place; when false, the whole
     * order's rows are removed from the list.
     */
    private boolean isAll;//全部界面不删除订单，可取消
    private int orderStatusId;//订单状态
    /**
     * Gates ad impression reporting in `updateBanner`, both the single-ad report and the per-page
     * reports.
     */
    private boolean isVisiable = true;
    /**
     * Only the most recently bound banner holder is kept; `onFragmentDetach` stops autoplay
     * through it.
     */
    private BaseViewHolder bannerViewHolder; //需要释放bannner Holder

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    /**
     * A non-null page replaces any helper created earlier with one built on that page. A null page
     * keeps the old helper, and `getOrderAdapterHelper` will lazily build one if none exists.
     */
    public void setIPVPage(PageReporter ipvPage) {
        this.ipvPage = ipvPage;
        if (null != ipvPage) {
            orderAdapterHelper = new OrderAdapterHelper(ipvPage);
        }
    }

    /**
     * Used to build banner slot ids of the form "order_list.<status>.<n>", so set it before the
     * banner row is bound.
     */
    public void setOrderStatusId(int orderstatusid) {
        orderStatusId = orderstatusid;
    }

    /**
     * 控制是否上报banner曝光
     */
    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }

    /**
     * Registers a layout for each item type. The recommendation layout comes from
     * `StaggeredGridItemView` because `convert` casts that row's `itemView` to this class.
     */
    public OrderListMultiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ORDER_ITEM_HEADER, AppResources.LayoutRes2.list_order_head_item);
        addItemType(ORDER_ITEM_CONTENT, AppResources.LayoutRes2.list_order_content_item);
        addItemType(ORDER_ITEM_FOOTER, AppResources.LayoutRes2.list_order_footer_item);
        addItemType(ORDER_ITEM_DIVIDE, AppResources.LayoutRes2.order_goods_divide_line);
        addItemType(ORDER_ITEM_RECOMMEND_TITLE, AppResources.LayoutRes2.item_recommend_title);
        addItemType(ORDER_ITEM_RECOMMEND_LIST, StaggeredGridItemView.getStaggerGoodsLayoutId());
        addItemType(ORDER_ITEM_BANNER, AppResources.LayoutRes2.list_order_banner);
        addItemType(ORDER_ITEM_EMPTY, AppResources.LayoutRes2.item_order_empty);
    }


    /**
     * Each cast assumes the entity class matches the type it reports. Divider and empty rows need
     * no binding, and a type without a case is left untouched.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ORDER_ITEM_HEADER:
                OrderHeaderEntity entity = (OrderHeaderEntity) item;
                setOrderItemHeaderData(baseViewHolder, entity.getOrderListChildEntity());
                break;
            case ORDER_ITEM_FOOTER:
                OrderFooterEntity footerEntity = (OrderFooterEntity) item;
                setOrderItemFooterData(baseViewHolder, footerEntity.getOrderListChildEntity());
                break;
            case ORDER_ITEM_CONTENT:
                OrderContentEntity orderContentEntity = (OrderContentEntity) item;
                setOrderitemContent(baseViewHolder, orderContentEntity);
                break;
            case ORDER_ITEM_RECOMMEND_TITLE:
                OrderRecommendTitleEntity orderRecommendTitleEntity = (OrderRecommendTitleEntity) item;
                // An empty title hides the title block and the top spacer but keeps the bottom
                // spacer, so the cards below still get a gap.
                if (TextUtils.isEmpty(orderRecommendTitleEntity.title)) {
                    baseViewHolder.setVisible(AppResources.IdRes2.contentLayout, false);
                    baseViewHolder.setVisible(AppResources.IdRes2.title_space, false);
                    baseViewHolder.setVisible(AppResources.IdRes2.title_space_bottom, true);
                } else {
                    baseViewHolder.setVisible(AppResources.IdRes2.contentLayout, true);
                    baseViewHolder.setVisible(AppResources.IdRes2.title_space, true);
                    baseViewHolder.setVisible(AppResources.IdRes2.title_space_bottom, true);
                    baseViewHolder.setText(AppResources.IdRes2.recommand_title_tv, orderRecommendTitleEntity.title);
                }
                break;
            case ORDER_ITEM_RECOMMEND_LIST:
                // The controller is created lazily and given the current page on every bind, so a
                // page set later is still used. The position passed is the item's first index in
                // `mData` found by `indexOf`.
                getController();
                controller.setPage(ipvPage);
                OrderRecommendEntity orderRecommendEntity = (OrderRecommendEntity) item;
                GeneralGoodsEntity goodsEntity = orderRecommendEntity.generalGoodsEntity;
                controller.bind((StaggeredGridItemView) baseViewHolder.itemView, goodsEntity,
                        mData.indexOf(item));
                break;

            case ORDER_ITEM_DIVIDE:
                //分割线[无需处理]
                break;

            case ORDER_ITEM_BANNER:
                OrderBannerEntity orderBannerEntity = (OrderBannerEntity) item;
                setBanner(baseViewHolder, orderBannerEntity);
                // Kept so `onFragmentDetach` can stop this banner's autoplay.
                bannerViewHolder = baseViewHolder; //需要释放bannner Holder
                break;
            case ORDER_ITEM_EMPTY:
                //无需处理
                break;
        }
    }

    //订单列表banner
    private void setBanner(BaseViewHolder baseViewHolder, OrderBannerEntity orderBannerEntity) {
        // Hides the banner when there is no ad list. `updateBanner` repeats the same check because
        // it is also public.
        MTBanner mtBanner = baseViewHolder.getView(AppResources.IdRes2.order_banner);
        if (orderBannerEntity.adsEntity == null || CollectionUtils.isEmpty(orderBannerEntity.adsEntity.ads_list)) {
            mtBanner.setVisibility(View.GONE);
            return;
        }
        mtBanner.setVisibility(View.VISIBLE);
        updateBanner(orderBannerEntity.adsEntity, mtBanner, ipvPage, orderStatusId);
    }

    /**
     * 商店的头部布局数据
     */
    private void setOrderItemHeaderData(BaseViewHolder baseViewHolder, OrderListChildEntity item) {
        // With exactly one goods entry the store name and icon are shown, preferring the
        // order-level `order_mall_*` fields when non-empty. Otherwise they are made INVISIBLE so
        // the header keeps its height. `getGoods_list()` must not be null here.
        ImageView mallIcon = baseViewHolder.getView(AppResources.IdRes2.mall_icon);
        if (item.getGoods_list().size() == 1) {
            String storeName = (TextUtils.isEmpty(item.order_mall_name) ? item.getMall_name() : item.order_mall_name);
            String mall_icon = TextUtils.isEmpty(item.order_mall_icon) ? item.getMall_icon() : item.order_mall_icon;
            baseViewHolder.getView(AppResources.IdRes2.mall_name).setVisibility(View.VISIBLE);
            baseViewHolder.getView(AppResources.IdRes2.mall_more).setVisibility(View.VISIBLE);
            mallIcon.setVisibility(View.VISIBLE);
            baseViewHolder.setText(AppResources.IdRes2.mall_name, storeName);
            ImageLoader.getInstance().displayDefault(mall_icon, mallIcon);
        } else {
            baseViewHolder.getView(AppResources.IdRes2.mall_name).setVisibility(View.INVISIBLE);
            baseViewHolder.getView(AppResources.IdRes2.mall_more).setVisibility(View.INVISIBLE);
            mallIcon.setVisibility(View.INVISIBLE);

        }
        // Registers the header area as a child click target, so the adapter's child-click listener
        // receives taps on it.
        baseViewHolder.addOnClickListener(AppResources.IdRes2.head_layout_view);
        baseViewHolder.setText(AppResources.IdRes2.status, (item.status_text));

    }

    /**
     * 订单商品item内容数据
     */
    private void setOrderitemContent(BaseViewHolder viewHolder, OrderContentEntity item) {
        // A null entity returns early, which leaves a recycled holder showing the previous row's
        // data.
        if (item == null) {
            return;
        }
        OrderListChildEntity orderListChildEntity = item.getOrderListChildEntity();


        //商品描述信息
        OrderGoodsEntity orderGoodsEntity = item.getOrderGoodsEntity();

        // Builds one string from all spec pairs, each written as "key,value " with a trailing
        // space; for example color/red and size/L give "color,red size,L ".
        List<OrderGoodsEntity.GoodsSpecsBean> beanList = orderGoodsEntity.getGoods_specs();
        String specStr = "";
        if (!CollectionUtils.isEmpty(beanList)) {
            for (OrderGoodsEntity.GoodsSpecsBean bean : beanList) {
                specStr = specStr + bean.getSpec_key() + "," + bean.getSpec_value() + " ";
            }

            viewHolder.setText(AppResources.IdRes2.size, specStr);
        } else {
            // Cleared explicitly so a recycled holder does not keep an old spec string.
            viewHolder.setText(AppResources.IdRes2.size, "");
        }
        viewHolder.setText(AppResources.IdRes2.goods_quantity, "x" + orderGoodsEntity.getGoods_quantity());
        TextView price = (TextView) viewHolder.getView(AppResources.IdRes2.price);
        //内容为推币和钻石的时候
        if (orderListChildEntity.getPayment_money_type() == 1 || orderListChildEntity.getPayment_money_type() == 2) {
            if (orderListChildEntity.getPayment_money_type() == 1) {
                setSpanTextAndImg("  " + orderGoodsEntity.getGoods_unit_price(), viewHolder, AppResources.DrawableRes3.coin14,
                        AppResources.IdRes2.price);
            } else if (orderListChildEntity.getPayment_money_type() == 2) {
                setSpanTextAndImg("  " + orderGoodsEntity.getGoods_unit_price(), viewHolder, AppResources.DrawableRes3.zuanshi14,
                        AppResources.IdRes2.price);
            } else {
                TextFormatter.setPriceText(price, 11, orderGoodsEntity.getGoods_unit_price());
            }
        } else {
            TextFormatter.setPriceText(price, 11, orderGoodsEntity.getGoods_unit_price());
        }


        // Loads the goods image with 4-px rounded corners and a default placeholder.
        ImageView imageView = (ImageView) viewHolder.getView(AppResources.IdRes2.image);
        ImageLoader.getInstance().displayRounded(orderGoodsEntity.getGoods_icon(), imageView, 4, AppResources.DrawableRes3.ic_default);
        viewHolder.setText(AppResources.IdRes2.mallName, orderGoodsEntity.getGoods_name() + "");

        //子布局的点击事件
        viewHolder.addOnClickListener(AppResources.IdRes2.orderId);

        // The service container is rebuilt on every bind because holders are recycled; without
        // `removeAllViews`, service rows would pile up. When services exist, a 4dp white spacer of
        // width -1 (MATCH_PARENT) is added above and below them.
        ViewGroup serviceContainer = (ViewGroup) viewHolder.getView(AppResources.IdRes2.service_container);
        serviceContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(orderGoodsEntity.compensation_service)) {
            View topView = new View(mContext);
            topView.setBackgroundColor(mContext.getResources().getColor(AppResources.ColorRes.white));
            serviceContainer.addView(topView, new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPxDefault(4f)));
            for (OrderGoodsEntity.OrderServiceItem serviceItem : orderGoodsEntity.compensation_service) {
                // Each service row is a new view bound to one service entry and to the page
                // reporter.
                OrderServiceItemView serviceItemView = new OrderServiceItemView(ipvPage, mContext);
                serviceItemView.bindView(serviceItem);

                serviceContainer.addView(serviceItemView);
            }
            View bottomView = new View(mContext);
            bottomView.setBackgroundColor(mContext.getResources().getColor(AppResources.ColorRes.white));
            serviceContainer.addView(bottomView, new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPxDefault(4f)));
        }
    }


    /**
     * 设置订单item的尾部数据
     */
    private void setOrderItemFooterData(BaseViewHolder baseViewHolder, OrderListChildEntity entity) {
        // Totals are drawn first. The button layout is then emptied so buttons from a recycled
        // holder do not remain.
        setTotalView(baseViewHolder, entity);
        ViewGroup buttonLayout = (ViewGroup) baseViewHolder.getView(AppResources.IdRes2.buttonLayout);
        buttonLayout.removeAllViews();
        // The reminder text and saved-money text are each shown only when non-empty and set to
        // GONE otherwise, so they take no space.
        if (!TextUtils.isEmpty(entity.remind_text)) {
            baseViewHolder.getView(AppResources.IdRes2.remind_tv).setVisibility(View.VISIBLE);
            baseViewHolder.setText(AppResources.IdRes2.remind_tv, entity.remind_text);
        } else {
            baseViewHolder.getView(AppResources.IdRes2.remind_tv).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.money_saved)) {
            baseViewHolder.getView(AppResources.IdRes2.save_money_tv).setVisibility(View.VISIBLE);
            baseViewHolder.setText(AppResources.IdRes2.save_money_tv, entity.money_saved);
        } else {
            baseViewHolder.getView(AppResources.IdRes2.save_money_tv).setVisibility(View.GONE);
        }


        // The more icon is always registered as a child click target; the block at the end decides
        // whether it is visible.
        ImageView moreIv = (ImageView) baseViewHolder.getView(AppResources.IdRes2.more_view_iv);
        baseViewHolder.addOnClickListener(AppResources.IdRes2.more_view_iv);

        // Chat views are reset to INVISIBLE on every bind. `OrderAdapterHelper.orderStatus` then
        // receives the context, this adapter, the holder and the order.
        baseViewHolder.getView(AppResources.IdRes2.imgChat).setVisibility(View.INVISIBLE);
        baseViewHolder.getView(AppResources.IdRes2.txtChat).setVisibility(View.INVISIBLE);
        getOrderAdapterHelper().orderStatus(mContext, this, baseViewHolder, entity);

        // The more icon shows only when `recv_type` is 0, `lock_status` is not 1,
        // `finished_status` is not 1, `refund_status` is 0 and `process_status` is 6 or 7.
        // Example: 0/0/0 with process 7 shows it; the same order with `refund_status` 2 hides it.
        boolean isLockOrder = entity.getLock_status() == 1;
        boolean isDeleteOrder = entity.getFinished_status() == 1;
        boolean isRecover = entity.getRefund_status() != 0;
        boolean isFinished = (!isLockOrder && !isDeleteOrder && !isRecover && entity.getProcess_status() == 6);
        boolean isFISHED = (!isLockOrder && !isDeleteOrder && !isRecover && entity.getProcess_status() == 7);
        if (entity.getRecv_type() == 0 && (isFISHED || isFinished)) {
            moreIv.setVisibility(View.VISIBLE);
        } else {
            moreIv.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the drawable its intrinsic bounds, which the image span needs to measure it, then
     * draws it over character 0 of the text. The last argument is the TextView id that receives
     * the text.
     */
    private void setSpanTextAndImg(String s, BaseViewHolder viewHolder, int resId, int price) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(s);
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
        spannableString.setSpan(centeredImageSpan, 0, 1, 1);
        viewHolder.setText(price, spannableString);
    }

    /**
     * 小计item
     */
    private void setTotalView(BaseViewHolder viewHolder, OrderListChildEntity entity) {
        // For payment types 1 and 2 both amounts are prefixed with a literal "¥ ", which later
        // serves as the anchor the icon spans replace. Other types use
        // `TextFormatter.formatPriceWithSymbol`.
        String money = "";
        String postage = "";
        Spanned spanned;
        if (entity.getPayment_money_type() == 1 || entity.getPayment_money_type() == 2) {
            //自订单类型(1推币 2钻石)
            if (entity.getPayment_money_type() == 1) {
                // 推币
                money = "¥ " + entity.getPayment_total();
                postage = "¥ " + entity.getPayment_express();
            } else {
                //钻石
                money = "¥ " + entity.getPayment_total();
                postage = "¥ " + entity.getPayment_express();
            }
        } else {
            money = TextFormatter.formatPriceWithSymbol(entity.getPayment_total());
            postage = TextFormatter.formatPriceWithSymbol(entity.getPayment_express());
        }


        TextView tv = (TextView) viewHolder.getView(AppResources.IdRes2.total);
        // Builds the line "共N件商品 合计: <money>  (含运费 <postage>)", with grey labels and a dark
        // amount.
        String html = "<font size=\"12\" color=\"#999999\">" + "共" + entity.getGoods_count() + "件商品 " + "合计:</font> " + "<font " + "size=\"14\" " + "color=\"#202020\">" + money + "  " + "</font>" + "<font size=\"12\" color=\"#999999\">" + "(含运费 " + postage + ")" + "</font>";
        // `spanned` is used only to find "¥" positions; `ss` is a separate copy parsed from the
        // same HTML, so those positions line up with it and the spans go onto it.
        spanned = Html.fromHtml(html);
        SpannableString ss = new SpannableString(Html.fromHtml(html));
        // When no "¥" is found, `indexOf` returns -1 and `setSpan` throws. The catch then leaves
        // `ss` with whatever spans were already applied, and the text is still set.
        try {
            if (entity.getPayment_money_type() == 1) {
                // The span length is the amount plus two spaces, matching "¥ " plus the amount.
                // Example: a total of 12.5 gives "12.5  ", length 6, which covers exactly "¥
                // 12.5".
                setSpan(spanned, ss, viewHolder, (entity.getPayment_total() + "  ").length());
                //自订单类型(1推币 2钻石)
                setSpanndImg(AppResources.DrawableRes3.coin14, spanned, ss);
            } else if (entity.getPayment_money_type() == 2) {
                //自订单类型(1推币 2钻石)
                setSpan(spanned, ss, viewHolder, (entity.getPayment_total() + "  ").length());
                setSpanndImg(AppResources.DrawableRes3.zuanshi14, spanned, ss);
            } else if (entity.getPayment_money_type() == 0) {
                // For type 0 the enlarged span covers the formatted total string itself, starting
                // at its "¥".
                setSpan(spanned, ss, viewHolder, (TextFormatter.formatPriceWithSymbol(entity.getPayment_total())).length());
            }
        } catch (Exception e) {


        }

        tv.setText(ss);

    }

    /**
     * Applies a 14sp absolute text size, starting at the first "¥" in the text and running for
     * `length` characters.
     */
    private void setSpan(Spanned spanned, SpannableString ss, BaseViewHolder viewHolder, int length) {
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(viewHolder.getConvertView().getContext(), 14)), spanned.toString().indexOf("¥"), spanned.toString().indexOf("¥") + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Places the same drawable twice: over the first "¥" (the total) and over the next "¥" found
     * after it (the postage). If there is no second "¥", the second `indexOf` returns -1,
     * `setSpan` throws, and the caller's catch absorbs it.
     */
    private void setSpanndImg(int resId, Spanned spanned, SpannableString ss) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
        CenteredImageSpan centeredImageSpan2 = new CenteredImageSpan(drawable);
        ss.setSpan(centeredImageSpan, spanned.toString().indexOf("¥"), spanned.toString().indexOf("¥") + 1, 1);
        ss.setSpan(centeredImageSpan2, spanned.toString().indexOf("¥", (spanned.toString().indexOf("¥") + 1)), spanned.toString().indexOf("¥", (spanned.toString().indexOf("¥") + 1)) + 1, 1);
    }

    /**
     * 状态驱动的点击事件集合
     */
    public static enum StatusButton {
        confirm, appendAssess, express, delect, again, extend, assess, requestRefund, requestRefundAll, cancelRefund, invite,
        paytm, cancel, urge, upexpress, complain, checkAssess
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // Null-safe; shows whatever dialog the current flow last stored.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        // Dismisses without clearing the field; only the negative path in `MyOnclickListener`
        // nulls it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the first goods entry's id, or "" when the order, its goods list or the first entry
     * is missing.
     */
    private String getGoods_id(OrderListChildEntity orderListChildEntity) {
        if (orderListChildEntity == null || CollectionUtils.isEmpty(orderListChildEntity.getGoods_list()) || orderListChildEntity.getGoods_list().get(0) == null) {
            return "";
        } else {
            return orderListChildEntity.getGoods_list().get(0).getGoods_id();
        }
    }

    /**
     * Same checks as `getGoods_id`, but returns the first goods entity itself or null.
     */
    private OrderGoodsEntity getGoods(OrderListChildEntity orderListChildEntity) {
        if (orderListChildEntity == null || CollectionUtils.isEmpty(orderListChildEntity.getGoods_list()) || orderListChildEntity.getGoods_list().get(0) == null) {
            return null;
        } else {
            return orderListChildEntity.getGoods_list().get(0);
        }
    }

    /**
     * 获取删除的个数
     */
    private int getDeleteCount(MultiItemEntity multiItemEntity) {
        // Counts the rows to remove, ending at the footer. For n goods both branches give 2n+1: 1
        // goods gives 3 and 3 goods give 7. That matches one header, n content rows, n−1 dividers
        // and one footer. The cast requires a footer entity.
        int goodsCount = ((OrderFooterEntity) multiItemEntity).getOrderListChildEntity().getGoods_list().size();
        int deleteNum;
        if (goodsCount == 1) {
            deleteNum = goodsCount + 2;
        } else {
            deleteNum = (goodsCount * 2 - 1) + 2;
        }
        return deleteNum;
    }

    /**
     * Lazily builds the helper with the current page, which may be null if `setIPVPage` has not
     * been called.
     */
    public OrderAdapterHelper getOrderAdapterHelper() {
        if (orderAdapterHelper == null) {
            orderAdapterHelper = new OrderAdapterHelper(ipvPage);
        }
        return orderAdapterHelper;
    }

    /**
     * Every row except recommendation cards is set to span the full width, so only recommendation
     * cards share columns in a staggered grid. A banner resumes autoplay each time it is attached.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != ORDER_ITEM_RECOMMEND_LIST) {
            com.zhy.adapter.recyclerview.utils.WrapperUtils.setFullSpan(holder);
        }
        if (holder.getItemViewType() == ORDER_ITEM_BANNER) {
            ((MTBanner) holder.getView(AppResources.IdRes2.order_banner)).isAutoPlay(true);
            ((MTBanner) holder.getView(AppResources.IdRes2.order_banner)).startAutoPlay();
        }
    }

    /**
     * Captures the order and the row entity at `pos` when the listener is built. `item` stays null
     * unless that row is a header, footer or content entity. Dialog negative buttons create it
     * with position 0 and reach only the dismiss path.
     */
    public class MyOnclickListener implements View.OnClickListener {

        OrderListChildEntity item;
        MultiItemEntity multiItemEntity;

        public MyOnclickListener(int pos) {
            if (getItem(pos) instanceof OrderHeaderEntity) {
                item = ((OrderHeaderEntity) getItem(pos)).getOrderListChildEntity();
            } else if (getItem(pos) instanceof OrderFooterEntity) {
                item = ((OrderFooterEntity) getItem(pos)).getOrderListChildEntity();
            } else if (getItem(pos) instanceof OrderContentEntity) {
                item = ((OrderContentEntity) getItem(pos)).getOrderListChildEntity();
            }
            multiItemEntity = getItem(pos);
        }

        @Override
        public void onClick(final View v) {
            // The tag is read before the Negative check. A Negative tap dismisses and clears the
            // shared dialog, then returns before the switch and before the event post.
            StatusButton statusButton = (StatusButton) v.getTag();
            if (v.getId() == AppResources.IdRes2.Negative) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                return;
            }

            switch (statusButton) {
                case confirm:// 确认收货
                    // Confirm receipt: shows a two-button dialog, and its positive button calls
                    // `sign` with the order id.
                    ReportUtils.reportEvent("confirmation_of_receipt");
                    dialog = DialogUtils.createTitleDialog(v.getContext(), "确认收到货了吗？", "为保障您的售后权益，请收到货确认无误后，再点击确认收货哦~", "确认收货", "取消");
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                        }
                    });

                    DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();

                            MineOrderModel.getInstance().sign(ipvPage, new ResultCallback<SignEntity>() {
                                @Override
                                public void onSuccess(int tag, SignEntity data) {
                                    // Tag 0 counts as success. The host reloads, and the toast
                                    // includes the reward coins only when `sign_reward_coins` is
                                    // above 0.
                                    if (tag == 0) {
                                        mUpdateDataListener.updateData();
                                        if (item != null && item.sign_reward_coins > 0) {
                                            ToastUtils2.showShortToast("您已成功收货，+" + item.sign_reward_coins + "推币," + "欢迎再次购买");
                                        } else {
                                            ToastUtils2.showShortToast("您已成功收货，" + "欢迎再次购买");
                                        }

                                        // A non-empty `after_sign_redirect_link` from the response
                                        // takes precedence and receives the first goods id.
                                        // Otherwise an already-evaluated order opens its
                                        // evaluation link, and any other order opens the assess
                                        // page for its first goods.
                                        if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().after_sign_redirect_link)) {
                                            Router2.forUrl(data.getData().after_sign_redirect_link).withId("" + getGoods_id(item)).withPageReporter(ipvPage).navigate(mContext);
                                        } else {
                                            if (item.is_evaluate) {
                                                Router2.forUrl(item.evaluate_link).withPageReporter(ipvPage).navigate(mContext);
                                            } else {
                                                Router2.forPath("goods_assess").withPageReporter(ipvPage).withParam("id", item.getId()).withParam("goods_Id", "" + item.getGoods_list().get(0).getGoods_id()).navigate(v.getContext());
                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {

                                }
                            }, item.getId());
                        }
                    });
                    showDialog();
                    break;
                case appendAssess:// 追加评价跳转
                    Router2.forPath("goods_assess").withPageReporter(ipvPage).withParam("id", item.getId()).withParam("goods_Id", getGoods_id(item)).withParam("append", "1").navigate(v.getContext());
                    break;
                case express:// 查看物流跳转
                    Router2.forUrl(PageUrls.logisticUrl()).withPageReporter(ipvPage).withParam("order_id", item.getId()).navigate(mContext);
                    break;
                case again:// 再来一单跳转
                    // With no `buy_again_link`, the goods page opens for the first goods id and
                    // its sku id; `skuId` stays 0 when there is no goods entry.
                    if (TextUtils.isEmpty(item.buy_again_link)) {
                        long skuId = 0;
                        OrderGoodsEntity orderGoodsEntity = getGoods(item);
                        if (orderGoodsEntity != null) {
                            skuId = orderGoodsEntity.goods_sku_id;
                        }
                        Router2.forPath("goods").withPageReporter(ipvPage).withId(getGoods_id(item) + "").withParam("skuId", String.valueOf(skuId)).navigate(v.getContext());
                    } else {
                        Router2.forUrl(item.buy_again_link).withPageReporter(ipvPage).navigate(v.getContext());
                    }

                    break;
                case extend:// 延长发货
                    MineOrderModel.getInstance().extend(ipvPage, new ResultCallback<SignEntity>() {
                        @Override
                        public void onSuccess(int tag, SignEntity data) {
                            // On code 0, `can_delay_sign` is cleared locally and the list redrawn
                            // before the reload, so the button state changes right away.
                            if (data != null && data.getCode() == 0) {
                                item.setCan_delay_sign(0);
                                notifyAdapterChange();
                                ToastUtils2.showShortToast("延长发货成功，请您耐心等待");
                                mUpdateDataListener.updateData();
                            } else {
                                ToastUtils2.showShortToast((data == null ? "" : data.getMessage()) + "");
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {

                        }
                    }, item.getId());
                    break;
                case assess:// 评价跳转
                    if (item.is_evaluate) {
                        Router2.forUrl(item.evaluate_link).withPageReporter(ipvPage).navigate(mContext);
                    } else {
                        Router2.forPath("goods_assess").withPageReporter(ipvPage).withId(item.getId()).withParam("goods_Id", getGoods_id(item)).navigate(v.getContext());
                    }
                    break;

                case requestRefund:// 退款申请
                    Router2.forUrl(PageUrls.refundDetailUrl()).withPageReporter(ipvPage).withParam("refund_id", item.getRefund_id()).navigate(mContext);
                    break;
                case cancelRefund:// 取消申请
                    dialog = DialogUtils.createMessageDialog(v.getContext(), "客官，您确定要取消申请吗？");
                    // The negative button gets a fresh `MyOnclickListener(0)`, whose `onClick`
                    // sees the Negative id and only dismisses and clears the dialog.
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new MyOnclickListener(0));
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            MineOrderModel.getInstance().cancelRefund(ipvPage, new ResultCallback<SignEntity>() {
                                @Override
                                public void onSuccess(int tag, SignEntity data) {
                                    if (data != null && data.getCode() == 0) {
                                        ToastUtils2.showShortToast("您已成功取消申请~");
                                        // `cancelable` is cleared locally so the cancel option
                                        // stops showing before the reload.
                                        item.setCancelable(0);
                                        notifyAdapterChange();
                                        mUpdateDataListener.updateData();
                                    } else if (data != null) {
                                        ToastUtils2.showShortToast("" + data.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {

                                }
                            }, item.getRefund_id());
                        }
                    });
                    showDialog();
                    break;
                case invite:// 邀请拼团好友跳转
                    Router2.forUrl(PageUrls.groupUrl()).withPageReporter(ipvPage).withParam("group_order_id", item.getGroup_order_id()).withParam("show_share", "1").navigate(mContext);
                    break;
                case paytm:
                    Router2.forUrl(item.getOrder_type() == OrderlistFragment.specialOrderType ? PageUrls.cartOrderUrl() : PageUrls.orderUrl()).withPageReporter(ipvPage).withParam("order_id", item.getId()).navigate(mContext);
                    break;
                case cancel:
                    ReportUtils.reportEvent("pending_delivery_cancellation_of_order");
                    dialog = DialogUtils.createMessageDialog(v.getContext(), "客官，您确定要取消订单吗？");
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new MyOnclickListener(0));
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            MineOrderModel.getInstance().cancel(ipvPage, new ResultCallback<SignEntity>() {
                                @Override
                                public void onSuccess(int tag, SignEntity data) {
                                    if (data.getCode() == 0) {
                                        ToastUtils2.showShortToast("您的订单已取消，客官请浏览更多优质商品吧~");
                                        // On the all-orders list, the order is only marked
                                        // finished in place. Other lists remove the order's rows.
                                        if (isAll()) {
                                            item.setFinished_status(1);
                                            notifyAdapterChange();
                                        } else {
                                            // `multiItemEntity` is the clicked row's entity, and
                                            // `getDeleteCount` casts it to `OrderFooterEntity`, so
                                            // this path requires the listener to have been built
                                            // for a footer row.
                                            int pos = getData().indexOf(multiItemEntity);
                                            if (pos != -1 && pos < getData().size()) {
                                                //删除当前的item必须要整个子订单一起删除。
                                                int goodsCount = getDeleteCount(multiItemEntity);
                                                // Removes from the footer upward: `pos`, `pos`−1,
                                                // and so on. Each removal shifts only later rows, so
                                                // the earlier indices stay valid.
                                                for (int i = 0; i < goodsCount; i++) {
                                                    remove(pos - i);
                                                }
                                                notifyAdapterChange();
                                            }
                                        }
                                        mUpdateDataListener.updateData();
                                    } else {
                                        ToastUtils2.showShortToast(data.getMessage() + "");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {

                                }
                            }, item.getId());
                        }
                    });
                    showDialog();
                    break;
                case urge:
                    MineOrderModel.getInstance().urge(ipvPage, new ResultCallback<SignEntity>() {
                        @Override
                        public void onSuccess(int tag, SignEntity data) {
                            if (data != null) {
                                // Only code 0 counts as success; a null response produces no
                                // toast.
                                if (data.getCode() == 0) {
                                    notifyAdapterChange();
                                    ToastUtils2.showShortToast("您已催发货成功，商家正在努力发货中");
                                    mUpdateDataListener.updateData();
                                } else {
                                    ToastUtils2.showShortToast(data.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {

                        }
                    }, item.getId());
                    break;
                case upexpress:
                    Router2.forUrl(PageUrls.getRefundExpressUrl()).withPageReporter(ipvPage).withParam("refund_id", item.getRefund_id()).navigate(mContext);
                    break;
                case complain:
                    Router2.forUrl(PageUrls.refundDetailUrl()).withPageReporter(ipvPage).withParam("refund_id", item.getRefund_id()).withParam("isComplain", "true").navigate(mContext);
                    break;
                case checkAssess://跳转至查看评价页面：
                    // Opens the review link stored on the order.
                    Router2.forUrl(item.order_review_link).withPageReporter(ipvPage).navigate(mContext);
                    break;
                case delect:
                    handleDelect(v, (OrderFooterEntity) multiItemEntity);
                    break;
            }
            //发送订单id事件
            if (item != null && mContext != null) {
                TextEvent event = new TextEvent();
                event.text = item.getId();
                EventBus.getDefault().post(event);
            }
        }

    }

    /**
     * Deletion flow: confirms with a dialog, then calls `delete` with the footer's order id. On
     * tag 0, if the footer is still in the list, it removes that order's whole block of rows.
     */
    public void handleDelect(final View v, final OrderFooterEntity multiItemEntity) {
        dialog = DialogUtils.createMessageDialog(v.getContext(), "订单删除后无法恢复，客官您再想想哦~");
        DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new MyOnclickListener(0));
        DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                MineOrderModel.getInstance().delete(ipvPage, new ResultCallback<SignEntity>() {
                    @Override
                    public void onSuccess(int tag, SignEntity data) {
                        if (tag == 0) {
                            int pos = getData().indexOf(multiItemEntity);
                            // A footer no longer in the data, for example after a reload, skips
                            // removal and the toast.
                            if (pos >= 0) {
                                //删除当前的item必须要整个子订单一起删除。
                                int goodsCount = getDeleteCount(multiItemEntity);
                                for (int i = 0; i < goodsCount; i++) {
                                    remove(pos - i);
                                }
                                notifyAdapterChange();
                                ToastUtils2.showShortToast("订单删除成功～");
                            }
                        } else {
                            if (data != null) {
                                ToastUtils2.showShortToast(data.getMessage() + "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }, multiItemEntity.getOrderListChildEntity().getId());
            }
        });
        showDialog();
    }

    @Override
    public void onEnd(CountdownView countdownView) {
        // Waits 1200 ms after a countdown ends before asking the host to reload. `new Handler()`
        // binds to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpdateDataListener.updateData();
            }
        }, 1200);
    }


    public void setUpdateDataListener(UpdateDataListener updateDataListener) {
        mUpdateDataListener = updateDataListener;
    }

    /**
     * Implemented by the host. `updateData` requests fresh data, and `notifyAdapterChange` redraws
     * after local edits.
     */
    public interface UpdateDataListener {
        void updateData();

        void notifyAdapterChange();
    }

    /**
     * Ends exposure tracking for the row. A detached banner stops autoplay, which pairs with the
     * restart in `onViewAttachedToWindow`.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, ipvPage);
        if (holder.getItemViewType() == ORDER_ITEM_BANNER) {
            ((MTBanner) holder.getView(AppResources.IdRes2.order_banner)).isAutoPlay(false);
            ((MTBanner) holder.getView(AppResources.IdRes2.order_banner)).stopAutoPlay();
        }
    }

    /**
     * Lazily creates the single controller that all recommendation cards share.
     */
    public StaggeredGridItemController getController() {
        if (null == controller) {
            controller = new StaggeredGridItemController();
        }
        return controller;
    }

    /**
     * Null-safe wrapper used after local data edits.
     */
    private void notifyAdapterChange() {
        if (mUpdateDataListener != null) {
            mUpdateDataListener.notifyAdapterChange();
        }
    }

    /**
     * Returns null when the data is empty or `pos` is past the end.
     */
    @Override
    public Object getItemByPos(int pos) {
        if (!CollectionUtils.isEmpty(mData) && pos < mData.size()) {
            return mData.get(pos);
        }
        return null;
    }

    /**
     * Forwards an exposure record to the page reporter, or drops it when no page is set.
     */
    @Override
    public void report(ResImp resStat) {
        if (null != ipvPage) {
            ipvPage.reportResImp(resStat);
        }
    }

    /**
     * Sets up the click handler with an empty image list first. It then assigns each ad a slot id,
     * pushes the material URLs through `update`, applies timing and aspect ratio, and wires
     * impression reporting.
     */
    public void updateBanner(final AdsEntity data, MTBanner mtBanner, final PageReporter page, final int orderStatusId) {

        if (data == null || CollectionUtils.isEmpty(data.ads_list)) {
            mtBanner.setVisibility(View.GONE);
            return;
        }

        mtBanner.setVisibility(View.VISIBLE);
        mtBanner.setIndicatorGravity(6);
        mtBanner.setResId(AppResources.DrawableRes3.ic_default_h);



        // banner图片点击响应
        mtBanner.setImages(new ArrayList())
                .setImageLoader(new BannerImageLoader())
                .setOnBannerClickListener(new com.youth.banner.a.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The slot id uses a 1-based position; for example status 2 and position 0
                        // give "order_list.2.1". The click is reported before the target check, so
                        // ads without a link still count.
                        String posId = "order_list." + orderStatusId + "." + (position + 1);
                        ReportDataUtils.reportClick("slot_jump", "1", data.ads_list.get(position).material_id, page, posId, null, null);

                        String targetUrl = data.ads_list.get(position).target_url;
                        if (TextUtils.isEmpty(targetUrl)) {
                            return;
                        }
                        Router2.forUrl(targetUrl)
                                .setPage(page)
                                .withRefPageId(posId)
                                .openUri();
                    }
                });

        final List<String> materialUrls = new ArrayList<>();
        int max = data.ads_list.size();

        final List<AdsEntity.AdEntity> adEntities = new ArrayList<>();

        // Writes the same slot-id format into each ad entity, which changes the objects in
        // `data.ads_list`, so impressions and clicks carry matching ids.
        for (int i = 0; i < max; i++) {
            AdsEntity.AdEntity adEntity = data.ads_list.get(i);
            adEntity.pos_Id = "order_list." + orderStatusId + "." + (i + 1);
            adEntities.add(adEntity);
            materialUrls.add(adEntity.material_url);
        }

        mtBanner.isAutoPlay(true);
        mtBanner.update(materialUrls);

        // The defaults are a 3000 ms delay and a ratio of 3; only the first ad's extra can
        // override them. For example, ratio "2.5" becomes 2.5f. A parse error or a missing entry
        // keeps the defaults because the catch swallows it.
        int showTime = 3000;
        float ratio = 3F;
        try {
            AdsEntity.Extra extra = data.ads_list.get(0).extra;
            if (extra != null) {
                if (!TextUtils.isEmpty(extra.ratio)) {
                    ratio = Float.parseFloat(extra.ratio);
                }
                if (extra.show_time > 0) {
                    showTime = extra.show_time;
                }
            }
        } catch (Exception e) {
        }

        mtBanner.setDelayTime(showTime);

        mtBanner.getViewPager().setRatio(ratio);
        mtBanner.getViewPager().requestLayout();

        // A single ad never fires a page change, so its impression is reported here once and the
        // indicator is hidden. With several ads, impressions come from `onPageSelected`.
        if (materialUrls.size() == 1) {
            mtBanner.getLayoutIndicator().setVisibility(View.GONE);
            if (isVisiable) {
                reportAdvertisingImp(page, adEntities.get(0));
            }
        } else {
            mtBanner.getLayoutIndicator().setVisibility(View.VISIBLE);
        }

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards the index against `adEntities` and checks the visibility flag at the
                // moment of selection, not at setup.
                if (isVisiable && !CollectionUtils.isEmpty(adEntities) && position < adEntities.size()) {
                    reportAdvertisingImp(page, adEntities.get(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mtBanner.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Stops autoplay on the cached banner; returns quietly if no banner was ever bound or its view
     * is missing.
     */
    public void onFragmentDetach() {
        if (bannerViewHolder == null) {
            return;
        }

        if (bannerViewHolder.getView(AppResources.IdRes2.order_banner) == null) {
            return;
        }

        ((MTBanner) bannerViewHolder.getView(AppResources.IdRes2.order_banner)).isAutoPlay(false);
        ((MTBanner) bannerViewHolder.getView(AppResources.IdRes2.order_banner)).stopAutoPlay();
    }

    /**
     * Sends an impression with the ad's slot id and material id; `tdata` is added to the extra map
     * only when it is non-empty.
     */
    private static void reportAdvertisingImp(PageReporter page, AdsEntity.AdEntity adEntitie) {
        HashMap<String, String> extInfo = new HashMap<>(1);
        String tdata = adEntitie.tdata;
        if (!TextUtils.isEmpty(tdata)) {
            extInfo.put("tdata", tdata);
        }
        ReportDataUtils.reportImpression(page, adEntitie.pos_Id, adEntitie.material_id, null, extInfo);
    }

    @Override
    public void inject(AdapterBinder binder) {

    }
}
