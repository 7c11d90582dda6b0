/*
 * Shows a shop's coupons in a RecyclerView and lets a logged-in user claim one by tapping it. Each
 * row reads its coupon from shopInfo by position. It fills in the name, price, subtitle and
 * validity dates, then styles the claim button from the coupon's no_take value through
 * bindReceiveState. A tap sends a claim request through CouponModel, or opens the login screen
 * when no user is logged in. On most parsed replies the adapter writes a new no_take value back
 * into the shared shopInfo, publishes it through GroupOrdersStore and restyles the same row.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.entity.UbtEntityHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.CouponLongItemView;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.ReciveCouponResEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CouponModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UnreadModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReporter;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情
 */


public class GoodsDetailCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Resolves color resources in bindReceiveState and is passed to the login screen; it also
     * serves as the page reporter when it implements PageReporter.
     */
    private Context context;
    /**
     * Holds the coupon list this adapter renders and mutates after a claim; while it is null
     * getItemCount returns 0, so no row is bound.
     */
    private ShopInfoEntity shopInfo;
    /**
     * Passed to both the coupon claim request and the unread-count request.
     */
    private PageReporter reporter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every row uses the same long coupon layout; viewType is not consulted.
        View itemView = LoadingUtils.inflate2(AppResources.LayoutRes2.common_coupon_long_item_view, parent);
        holder = new GoodsDetailCouponHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null coupon list, or a null coupon at this position, leaves the row unbound.
        if (shopInfo.getCoupons() == null) {
            return;
        }
        final GoodsDetailCouponHolder viewHolder = (GoodsDetailCouponHolder) holder;

        if (shopInfo.getCoupons().get(position) == null) {
            return;
        }
        // Stays empty when the coupon has no discount, the type is neither 0 nor 1, or a type-0
        // value fails to parse.
        String couponPrice = "";
        if (shopInfo.getCoupons().get(position).getDiscount() != null) {
            switch (shopInfo.getCoupons().get(position).getDiscount().getType()) {
                // Type 0 shows the currency symbol and parses the value string as a double before
                // formatting it as a price, e.g. "5" becomes 5.0 for formatPriceNumber; a
                // non-numeric value is printed as a stack trace and leaves the price blank.
                case 0:
                    viewHolder.coupon_long_item_view.getRmb().setVisibility(View.VISIBLE);
                    try {
                        double d = Double.valueOf(shopInfo.getCoupons().get(position).getDiscount().getValue());
                        couponPrice = TextFormatter.formatPriceNumber(d);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Type 1 shows the value string as given and hides the currency symbol; other
                // types leave the symbol's visibility as it was.
                case 1:
                    couponPrice = shopInfo.getCoupons().get(position).getDiscount().getValue();
                    viewHolder.coupon_long_item_view.getRmb().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        viewHolder.coupon_long_item_view.getName().setText(shopInfo.getCoupons().get(position).getName());
        viewHolder.coupon_long_item_view.getCouponPrice().setText(couponPrice);
        viewHolder.coupon_long_item_view.getSubName().setText(shopInfo.getCoupons().get(position).getSub_name());
        // Dates are written as begin-end in month/day form only when a usage window exists;
        // otherwise the date view keeps its previous text.
        if (shopInfo.getCoupons().get(position).getUsetime() != null) {
            viewHolder.coupon_long_item_view.getDate().setText(TimeUtils.formatMonthDay(shopInfo.getCoupons().get(position).getUsetime().getBegin())
                    + "-" + TimeUtils.formatMonthDay(shopInfo.getCoupons().get(position).getUsetime().getEnd()));
        }
        // no_take picks the button state: 0 or below is claimable with "领 取", 1 is disabled with
        // "已领取", 2 is disabled with "已领完"; any larger value leaves the row's styling as it was.
        if (shopInfo.getCoupons().get(position).getNo_take() <= 0) {
            bindReceiveState(viewHolder, true, "领 取", AppResources.DrawableRes3.coupon_bg_long_b,
                    AppResources.ColorRes.white, AppResources.DrawableRes2.goods_details_receive_red_bg);

        } else if (shopInfo.getCoupons().get(position).getNo_take() == 1) {
            bindReceiveState(viewHolder, false, "已领取", AppResources.DrawableRes3.coupon_bg_long_b_pre,
                    AppResources.ColorRes.color_d8d8d8, AppResources.DrawableRes2.goods_details_receive_bg);
        } else if (shopInfo.getCoupons().get(position).getNo_take() == 2) {
            bindReceiveState(viewHolder, false, "已领完", AppResources.DrawableRes3.coupon_bg_long_b_pre,
                    AppResources.ColorRes.color_d8d8d8, AppResources.DrawableRes2.goods_details_receive_bg);
        }
        // The listener captures the bind-time position and holder, so the reply updates the coupon
        // at that index and restyles that holder.
        viewHolder.coupon_long_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Claiming needs both a loaded user profile and a logged-in flag; otherwise the
                // user is sent to login.
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    // Fires an unread-count update alongside the claim; its result is ignored.
                    updateUnread2();
                    CouponReciveParameters parameters = new CouponReciveParameters();
                    parameters.setCoupon_id(shopInfo.getCoupons().get(position).getId());
                    CouponModel.getInstance().loadCouponReciverData(reporter, new StringResponseListener() {
                        // A failed request does nothing, so the row keeps its current state.
                        @Override
                        public void onFailure(Throwable error) {

                        }

                        @Override
                        public void onSuccess(int statusCode, String string) {
                            AppLogger.debug("用户领取优惠券结果" + string);
                            // An empty body or a parse that yields null also leaves the row
                            // untouched.
                            if (!TextUtils.isEmpty(string)) {
                                ReciveCouponResEntity entity = JsonUtils.parseJson(string, ReciveCouponResEntity.class);
                                if (entity != null) {
                                    // Code 0 shows a success toast and posts a MarkerE event on
                                    // the default EventBus before updating the coupon.
                                    if (entity.getCode() == 0) {
                                        ToastUtils2.showShortToast("领取成功");
                                        EventBus.getDefault().post(new UbtEntityHolder.MarkerE());

                                        // isLast_one decides whether another claim is offered:
                                        // true stores no_take 1 and disables the row, false stores
                                        // no_take 0 and keeps it enabled with a "再领取" label; both
                                        // publish the updated shopInfo before restyling.
                                        if (entity.isLast_one()) {
                                            shopInfo.getCoupons().get(position).setNo_take(1);
                                            GroupOrdersStore.getInstance().postShopInfo(shopInfo);
                                            bindReceiveState(viewHolder, false, "已领取", AppResources.DrawableRes3.coupon_bg_long_b_pre,
                                                    AppResources.ColorRes.color_d8d8d8, AppResources.DrawableRes2.goods_details_receive_bg);
                                        } else {
                                            shopInfo.getCoupons().get(position).setNo_take(0);
                                            GroupOrdersStore.getInstance().postShopInfo(shopInfo);
                                            bindReceiveState(viewHolder, true, "再领取", AppResources.DrawableRes3.coupon_bg_long_b,
                                                    AppResources.ColorRes.white, AppResources.DrawableRes2.goods_details_receive_red_bg);
                                        }

                                    } else if (entity.getCode() == 405001) {
                                        // Reply code 405001 toasts the server message, stores
                                        // no_take 1, publishes shopInfo and disables the row with
                                        // the "已领完" label.
                                        ToastUtils2.showShortToast(entity.getMessage());
                                        shopInfo.getCoupons().get(position).setNo_take(1);
                                        GroupOrdersStore.getInstance().postShopInfo(shopInfo);
                                        bindReceiveState(viewHolder, false, "已领完", AppResources.DrawableRes3.coupon_bg_long_b_pre,
                                                AppResources.ColorRes.color_d8d8d8, AppResources.DrawableRes2.goods_details_receive_bg);
                                    } else if (entity.getCode() == 405002) {
                                        // Reply code 405002 shows the message with showToast
                                        // rather than the short toast, stores no_take 2, publishes
                                        // shopInfo and disables the row with the "已领取" label.
                                        ToastUtils2.showToast(entity.getMessage());
                                        shopInfo.getCoupons().get(position).setNo_take(2);
                                        GroupOrdersStore.getInstance().postShopInfo(shopInfo);
                                        bindReceiveState(viewHolder, false, "已领取", AppResources.DrawableRes3.coupon_bg_long_b_pre,
                                                AppResources.ColorRes.color_d8d8d8, AppResources.DrawableRes2.goods_details_receive_bg);
                                    } else {
                                        // Any other code only toasts the message and restores the
                                        // claimable style, without touching no_take or publishing
                                        // shopInfo.
                                        ToastUtils2.showShortToast(entity.getMessage());
                                        bindReceiveState(viewHolder, true, "领 取", AppResources.DrawableRes3.coupon_bg_long_b,
                                                AppResources.ColorRes.white, AppResources.DrawableRes2.goods_details_receive_red_bg);
                                    }
                                }
                            }
                        }
                    }, parameters);
                } else {
                    // The context is passed as the originating page reporter only when it
                    // implements PageReporter; otherwise null goes to openLogin.
                    PageReporter lastPageReporter = null;
                    if (context instanceof PageReporter) {
                        lastPageReporter = (PageReporter) context;
                    }
                    ActivityNavigator.openLogin(context, lastPageReporter);
                }
            }
        });
    }

    /**
     * Applies one claim state to a row. The enabled flag goes on the whole item view, so a
     * disabled row stops passing taps to its click listener. The remaining arguments set the
     * button text, row background, button text color and button background; btnTextColor is a
     * color resource id resolved through context, so context must be set.
     */
    private void bindReceiveState(GoodsDetailCouponHolder viewHolder, boolean isShowReceive, String receiveText, int bgDrawableRes, int btnTextColor, int btnTextBg) {
        viewHolder.coupon_long_item_view.setEnabled(isShowReceive);
        viewHolder.coupon_long_item_view.getButton().setText(receiveText);
        viewHolder.coupon_long_item_view.setBackgroundResource(bgDrawableRes);
        viewHolder.coupon_long_item_view.getButton().setTextColor(context.getResources().getColor(btnTextColor));
        viewHolder.coupon_long_item_view.getButton().setBackgroundResource(btnTextBg);
    }

    /**
     * Requests an unread-count update with argument 1 through UnreadModel, using the adapter's
     * reporter; both callbacks are empty.
     */
    private void updateUnread2() {
        UnreadModel.getInstance().updateUnread(reporter, new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String string) {

            }

            @Override
            public void onFailure(Throwable error) {

            }
        }, 1);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while shopInfo or its coupon list is null, which keeps
        // onBindViewHolder from reading a null shopInfo.
        if (shopInfo != null && shopInfo.getCoupons() != null) {
            return shopInfo.getCoupons().size();
        }
        return 0;
    }

    /**
     * Holds the single CouponLongItemView that every view access in onBindViewHolder goes through;
     * ButterKnife fills it from the inflated row.
     */
    class GoodsDetailCouponHolder extends RecyclerView.ViewHolder {
        @BindView(2131427609)
        CouponLongItemView coupon_long_item_view;

        public GoodsDetailCouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
