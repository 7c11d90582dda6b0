/*
 * Static helpers for the goods detail screen that mostly turn server data into UI or requests.
 * They cover auto-claiming a coupon and showing the claimed-coupon dialog, and handling notice-bar
 * taps by routing to a link or calling an endpoint and then optionally reloading the bar. They
 * also prepare the share dialog from fetched share parameters, add items to the cart, record
 * browsing history and collect state in the local database, build the checkout and goods deep-link
 * URLs, and choose which bottom buttons to show. Several methods read and write public fields of
 * GoodsDetailsActivity directly, such as tempId, goodsNoticeEntity, cookie and
 * mGoodsDetailsEntity. The static tempGoodsData map hands one goods entity from buildGoodsUrl to
 * getGoodsData, which consumes it.
 */
package com.brimevex.mall.business.goods.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.EthumbModel;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.entity.ActivityInfo;
import com.brimevex.mall.business.goods.entity.ExtraEntity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.GoodsNoticeEntity;
import com.brimevex.mall.business.goods.entity.OnClickEntity;
import com.brimevex.mall.business.goods.entity.OverlapPopup;
import com.brimevex.mall.business.goods.entity.ShopCartRequestBody;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.remind.RemindEntity;
import com.brimevex.mall.business.goods.request.GoodsDetailRequest;
import com.brimevex.mall.business.goods.response.AddCartResponse;
import com.brimevex.mall.business.goods.response.GoodsNoticeBarResponse;
import com.brimevex.mall.business.goods.response.GoodsOrderInfoResponse;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.my.response.ToastResponse;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.MallCouponResEntity;
import com.brimevex.mall.entity.PrepareOrderCheckoutH5;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.ShareGoodsParameters;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.event.cart.CartEvents;
import com.brimevex.mall.helper.IconTextBuilder;
import com.brimevex.mall.helper.GoodsAddToCartHelper;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CollectModel;
import com.brimevex.mall.model.CouponModel;
import com.brimevex.mall.model.GoodsNoticeModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.ShareParmasModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.MapUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.TextBubbleView;
import com.report.PageInfo;
import com.report.ReportActivity;
import com.report.PageReporter;
import com.report.PageReportHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 商品详情帮助类
 */

public class GoodsDetailHelper {

    /**
     * These three values are the only results getButtonType can return, and callers compare
     * against them to lay out the bottom bar.
     */
    public static final int SHOW_CART_AND_BUY = 1;//加入购物车、立即购买都显示
    public static final int SHOW_BUY = 0;// 只显示立即购买
    public static final int SHOW_OTHER = -1;//除上述以外的按钮


    /**
     * 领券成功弹窗
     */
    public static void takeTicketNotify(final Context context, final CouponEntity couponEntity, long delay) {
        // A null context or coupon ends the call before any dialog is created.
        if (context == null || couponEntity == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, AppResources.DialogStyles.fallDialog);
        // The context is cast to Activity, so callers must pass an Activity. The dialog is shown
        // only while that activity is not finishing, but the content view and bindings below are
        // applied either way.
        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        // The layout is set after show(), so every findViewById below reads from this layout.
        dialog.setContentView(AppResources.LayoutRes2.dialog_goods_detail_ticket);
        final TextView tvRmb = (TextView) dialog.findViewById(AppResources.IdRes2.tv_rmb);
        final TextView tvCouponPrice = (TextView) dialog.findViewById(AppResources.IdRes2.tv_coupon_price);
        final TextView tvActivity = (TextView) dialog.findViewById(AppResources.IdRes2.tv_coupon_activity);
        final TextView tvLimit = (TextView) dialog.findViewById(AppResources.IdRes2.tv_coupon_limit);
        TextView tvTitle = (TextView) dialog.findViewById(AppResources.IdRes2.take_ticket_title_tv);
        TextView tvSubTitle = (TextView) dialog.findViewById(AppResources.IdRes2.take_ticket_sub_title_tv);
        LinearLayout llTicketLayout = (LinearLayout) dialog.findViewById(AppResources.IdRes2.take_ticket_ll);
        Button btnTicket = (Button) dialog.findViewById(AppResources.IdRes2.take_ticket_btn);
        // The ratio of two dp sizes is nearly independent of density, about 1.07. For example, at
        // density 3 with a 1080 px wide screen, 50 dp is 150 px, so the width is 1080 - 300 = 780
        // and the height is (int)(780 / (780 / 729)) = 729.
        float sacaleXY = (float) DisplayUtils.dpToPxDefault(260.0F) / (float) DisplayUtils.dpToPxDefault(243.0F);
        ViewGroup.LayoutParams layoutParams = llTicketLayout.getLayoutParams();
        int viewWidth = DisplayUtils.getScreenWidth(context) - 2 * DisplayUtils.dpToPxDefault(50.0F);
        layoutParams.height = (int) (viewWidth / sacaleXY);
        layoutParams.width = viewWidth;
        llTicketLayout.setLayoutParams(layoutParams);
        // Stays empty when the coupon has no discount, when the discount type is neither 0 nor 1,
        // or when parsing fails. In those cases the price and currency label are hidden below.
        String discountValue = "";
        if (couponEntity.getDiscount() != null) {
            switch (couponEntity.getDiscount().getType()) {
                // Type 0 parses the value as a number and formats it as a price with the currency
                // label shown.
                case 0:
                    tvRmb.setVisibility(View.VISIBLE);
                    // A value that is not a number throws here, and the text stays empty.
                    try {
                        double valueFloat = Double.valueOf(couponEntity.getDiscount().getValue());
                        discountValue = TextFormatter.formatPriceNumber(valueFloat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Type 1 uses the server text as-is and hides the currency label.
                case 1:
                    discountValue = couponEntity.getDiscount().getValue();
                    tvRmb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // This visibility decides the final state of the currency label. It is shown when a
        // discount text exists and the discount is not type 1, and hidden otherwise.
        if (!TextUtils.isEmpty(discountValue)) {
            tvCouponPrice.setVisibility(View.VISIBLE);
            // getDiscount() cannot be null here, because a non-empty discount text is only
            // produced inside the null-checked switch.
            tvRmb.setVisibility(couponEntity.getDiscount().getType() == 1 ? View.GONE : View.VISIBLE);
            tvCouponPrice.setText(discountValue);
        } else {
            tvCouponPrice.setVisibility(View.GONE);
            tvRmb.setVisibility(View.GONE);
        }

        // The coupon name line is hidden rather than left blank when the name is empty.
        if (!TextUtils.isEmpty(couponEntity.getName())) {
            tvActivity.setVisibility(View.VISIBLE);
            tvActivity.setText(couponEntity.getName());
        } else {
            tvActivity.setVisibility(View.GONE);
        }
        tvLimit.setText(couponEntity.getSub_name());

        // Server-provided auto-take titles win. Otherwise the default subtitle is a format string
        // filled with the discount text, which may be empty.
        if (couponEntity.auto_take != null) {
            tvTitle.setText(couponEntity.auto_take.title);
            tvSubTitle.setText(couponEntity.auto_take.subtitle);
        } else {
            tvTitle.setText(AppResources.StringRes2.take_ticket_default_title);
            tvSubTitle.setText(String.format(context.getResources().getString(AppResources.StringRes2.take_ticket_default_sub_title), discountValue));
        }
        // The close icon only dismisses the dialog; nothing is requested.
        DialogUtils.bindClickListener(dialog, AppResources.IdRes2.take_ticket_close_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // The main button also makes no request. The coupon was already claimed before this dialog
        // opened, so it just closes and confirms with a toast.
        btnTicket.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                ToastUtils2.showToast(AppResources.StringRes2.take_successed);
            }
        });

    }

    /**
     * 结果判断是否包含相关的goodsid
     *
     * @param coupons
     * @param goodsId
     */
    public static void ticketContainGoodsId(final GoodsDetailsActivity context, final List<CouponEntity> coupons, final String goodsId) {
        // Coupons are only auto-claimed for a logged-in user with a loaded profile; anyone else
        // gets no claim attempt and no dialog.
        if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            return;
        }
        if (!CollectionUtils.isEmpty(coupons) && context != null) {
            // Each coupon is flattened into one single-entry map per usable goods id, in coupon
            // order because concatMap keeps order. For example, A with ids [g1, g2] and B with
            // [g2] emit {g1:A}, {g2:A}, {g2:B}.
            Observable.fromIterable(coupons).subscribeOn(Schedulers.computation()).concatMap(new Function<CouponEntity, ObservableSource<Map<String, CouponEntity>>>() {
                @Override
                public ObservableSource<Map<String, CouponEntity>> apply(CouponEntity couponEntity) throws Exception {
                    List<Map<String, CouponEntity>> couponEntities = new ArrayList<Map<String, CouponEntity>>();
                    if (!CollectionUtils.isEmpty(couponEntity.use_goods_ids)) {
                        for (int i = 0; i < couponEntity.use_goods_ids.size(); i++) {
                            Map<String, CouponEntity> entity = new HashMap<>();
                            entity.put(couponEntity.use_goods_ids.get(i), couponEntity);
                            couponEntities.add(entity);
                        }
                    }
                    return Observable.fromIterable(couponEntities);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, CouponEntity>>() {
                @Override
                public void accept(Map<String, CouponEntity> stringCouponEntityMap) throws Exception {
                    // tempId on the activity works as a once-only latch. The first map keyed by
                    // this goods id claims its coupon, and later matches (such as {g2:B} above)
                    // are skipped for as long as tempId stays set.
                    if (TextUtils.isEmpty(context.tempId) && stringCouponEntityMap.containsKey(goodsId)) {
                        context.tempId = goodsId;
                        final CouponEntity mCouponEntity = stringCouponEntityMap.get(context.tempId);
                        // Only coupons whose btn_status is 1 or lower are claimed.
                        if (mCouponEntity != null && mCouponEntity.btn_status <= 1) {
                            // The login state is checked again at emission time. If it no longer
                            // holds, the login page opens instead of making a claim.
                            if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                                PageReporter reporter = context instanceof PageReporter ? (PageReporter) context : null;
                                ActivityNavigator.openLogin(context, reporter);
                                return;
                            }
                            CouponReciveParameters couponReciveParameters = new CouponReciveParameters();
                            couponReciveParameters.setCoupon_id(mCouponEntity.getId());
                            CouponModel.getInstance().loadMallCouponReciverData(context, new StringResponseListener() {
                                @Override
                                public void onSuccess(int status, String data) {
                                    if (TextUtils.isEmpty(data)) {
                                        return;
                                    }

                                    // Finds the coupon's index in the caller's list by id, so its
                                    // status can be updated in place after a successful claim.
                                    int position = -1;
                                    for (int i = 0; i < coupons.size(); i++) {
                                        if (coupons.get(i).getId().equals(mCouponEntity.getId())) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    // An empty or unparseable reply ends the callback silently,
                                    // with no dialog and no status change.
                                    MallCouponResEntity mallCouponResEntity = JsonUtils.parseJson(data, MallCouponResEntity.class);
                                    if (mallCouponResEntity == null) {
                                        return;
                                    }
                                    // Only code 0 with a data payload counts as claimed. In that
                                    // case the success dialog is shown and the list entry takes
                                    // the server's new btn_status.
                                    if (mallCouponResEntity.getCode() == 0) {
                                        if (mallCouponResEntity.data != null) {
                                            takeTicketNotify(context, mCouponEntity, 200L);
                                            MallCouponResEntity.CouponResEntity resEntity = mallCouponResEntity.data;
                                            if (position != -1) {
                                                coupons.get(position).btn_status = resEntity.btn_status;
                                            }
                                        }
                                    }
                                }

                                // A failed claim is ignored, so the coupon keeps its old status
                                // and no message appears.
                                @Override
                                public void onFailure(Throwable throwable) {

                                }
                            }, couponReciveParameters);
                        }
                    }
                }
            });
        }
    }


    //足迹原始数据字段
    public static BaseGoodsEntity makeFootmarkData(GoodsDetailsEntity goodsDetailsEntity) {
        // Converts a detail entity into the list-style entity stored as a browsing-history record;
        // null input gives null.
        if (goodsDetailsEntity == null)
            return null;
        BaseGoodsEntity goodsEntity = new BaseGoodsEntity();
        goodsEntity.short_name = goodsDetailsEntity.getGoods_name();
        goodsEntity.setGoods_id(goodsDetailsEntity.getGoods_id());
        goodsEntity.setGoods_name(goodsDetailsEntity.getGoods_name());
        goodsEntity.setThumb_url(goodsDetailsEntity.getThumb_url());
        goodsEntity.setGroup_customs(2);
        goodsEntity.setSales(goodsDetailsEntity.getSales());
        goodsEntity.sales_text = goodsDetailsEntity.getSales_text();
        goodsEntity.setMall_id(goodsDetailsEntity.getMall_id());

        goodsEntity.min_normal_coin = goodsDetailsEntity.getMin_normal_coin();
        goodsEntity.min_normal_price = goodsDetailsEntity.getMin_normal_price();
        goodsEntity.min_normal_diamond = goodsDetailsEntity.getMin_normal_diamond();
        goodsEntity.prime_min_price = goodsDetailsEntity.getPrime_min_price();
        goodsEntity.price_bar = goodsDetailsEntity.price_bar;
        goodsEntity.prime_text = goodsDetailsEntity.prime_text;
        goodsEntity.prime_discount_text = goodsDetailsEntity.prime_discount_text;
        goodsEntity.prime_save_text = goodsDetailsEntity.prime_save_text;
        if (goodsDetailsEntity.getEthumb() != null) {
            goodsEntity.ethumb = new EthumbModel();
            goodsEntity.ethumb.img = goodsDetailsEntity.getEthumb().getImg();
            goodsEntity.ethumb.ratio = goodsDetailsEntity.getEthumb().getRatio();
        }
        goodsEntity.sales = goodsDetailsEntity.getSales();
        goodsEntity.sales_text = goodsDetailsEntity.getSales_text();
        // Money types are copied into a fresh list rather than shared with the detail entity.
        if (goodsDetailsEntity.getMoney_types() != null) {
            goodsEntity.money_types = new ArrayList<>();
            for (Integer type : goodsDetailsEntity.getMoney_types()) {
                goodsEntity.money_types.add(type);
            }
        }

        //创建时间
        goodsEntity.createTime = System.currentTimeMillis();

        // Without money types, the market price is taken from the group price truncated to int.
        // The market price is written again from the detail's own value after this branch.
        if (goodsDetailsEntity.getMoney_types() == null || goodsDetailsEntity.getMoney_types().length == 0) {
            goodsEntity.setMarket_price((int) goodsDetailsEntity.getMin_group_price());
        } else {
            // Only the first money type is used. Type 0 keeps the first positive value among min
            // price, normal price and group price; for example, min price 0 and normal price 1990
            // give 1990. Type 1 uses the coin price, type 2 the diamond price, and any other type
            // leaves money type and min price at their defaults.
            switch (goodsDetailsEntity.getMoney_types()[0]) {
                case 0:
                    goodsEntity.setMoney_type(0);
                    if (goodsDetailsEntity.getMin_price() > 0) {
                        goodsEntity.min_price = goodsDetailsEntity.getMin_price();
                    } else {
                        if (goodsDetailsEntity.getMin_normal_price() > 0) {
                            goodsEntity.min_price = goodsDetailsEntity.getMin_normal_price();
                        } else {
                            goodsEntity.min_price = goodsDetailsEntity.getMin_group_price();
                        }
                    }
                    break;
                case 1:
                    goodsEntity.setMoney_type(1);
                    goodsEntity.min_price = goodsDetailsEntity.getMin_normal_coin();
                    break;
                case 2:
                    goodsEntity.setMoney_type(2);
                    goodsEntity.min_price = goodsDetailsEntity.getMin_normal_diamond();
                    break;
                case 3:
                default:
                    break;
            }
        }
        goodsEntity.setMarket_price(goodsDetailsEntity.getMarket_price());
        goodsEntity.order_mode = goodsDetailsEntity.getOrder_mode();
        goodsEntity.min_group_price = goodsDetailsEntity.getMin_group_price();
        goodsEntity.sales_whole_text = goodsDetailsEntity.sales_whole_text;
        return goodsEntity;
    }

    public static void handleNoticeBarClick(final GoodsDetailsActivity activity) {
        // Does nothing unless the activity has a notice with an onclick action.
        if (activity == null) return;
        final GoodsNoticeEntity noticeEntity = activity.goodsNoticeEntity;
        if (noticeEntity == null) {
            return;
        }
        OnClickEntity onclick = noticeEntity.onclick;
        if (onclick == null) {
            return;
        }
        String link_method = onclick.link_method;
        String link = onclick.link;
        int type = onclick.type;
        LinkedHashMap<String, Object> params_map = onclick.link_params;
        // Parameters are converted to a string map once and reused as route params, GET query
        // params or the POST body source.
        Map<String, String> params = params_map != null ? MapUtils.toStringMap(params_map) : null;
        //1、保证link不为空
        //2、link_method为post，注意body为空
        if (noticeEntity.onclick.type == 1) {
            Router2.forUrl(link)
                    .withPageReporter(activity)
                    .setParams(params)
                    .navigateFrom(activity);
        } else if (type == 2) {//内部接口，注意跨页面刷新处理。
            LoadingUtils.showToast(activity, "");
            PersonRequest personRequest = RetrofitServiceFactory.createService(PersonRequest.class);
            if ("GET".equalsIgnoreCase(link_method) && !TextUtils.isEmpty(link)) {
                // Page-report headers for this activity are attached to the request.
                Call<ToastResponse> getgType = personRequest.getUrlData(PageReportHelper.addHeaders(null, activity), link, params);
                requestNoticeApi(activity, getgType, onclick);
            } else if ("POST".equalsIgnoreCase(link_method) && !TextUtils.isEmpty(link)) {
                LoadingUtils.showToast(activity, "");
                RequestBody body;
                if (params_map != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    body = RequestBody.create(MediaType.parse("application/json"), json);
                } else {
                    body = RequestBody.create(MediaType.parse("application/json"), "");
                }
                Call<ToastResponse> postType = personRequest.postUrlData(PageReportHelper.addHeaders(null, activity), link, body);
                requestNoticeApi(activity, postType, onclick);
            }
        }

    }

    private static void requestNoticeApi(final GoodsDetailsActivity goodsDetailActivity, final Call<ToastResponse> call, final OnClickEntity onClickEntity) {
        // Any null argument skips the request entirely.
        if (goodsDetailActivity == null || call == null || onClickEntity == null) return;
        call.enqueue(new ResponseCallback<ToastResponse>() {
            @Override
            public void onSuccess(ToastResponse toastResponse) {
                // Loading is dismissed before the response is handled, so the toast or share
                // dialog shown next is not covered.
                LoadingUtils.dismissToast();
                // Errors while handling the reply are caught, so the notice refresh below still
                // runs.
                try {
                    if (toastResponse != null && toastResponse.data != null) {
                        handleNoticeBarRespone(toastResponse.data, onClickEntity, goodsDetailActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh flag comes from the notice held on the activity's detail entity, not
                // from the passed onclick entity, and getNoticeData returns at once when it is
                // false.
                boolean isRefreshPage = goodsDetailActivity.mGoodsDetailsEntity.goods_notice.onclick.refresh;
                getNoticeData(goodsDetailActivity, isRefreshPage);


            }

            @Override
            public void onFailure(String error) {
                // On failure the error text is shown and no refresh happens.
                ToastUtils2.showToast(error);
                LoadingUtils.dismissToast();
            }
        });
    }

    //跨页面更新通知栏
    private static void getNoticeData(final GoodsDetailsActivity goodsDetailsActivity, boolean isRefresh) {
        // Runs only when a refresh was asked for and the detail entity is loaded.
        if (!isRefresh || goodsDetailsActivity == null || goodsDetailsActivity.mGoodsDetailsEntity == null) {
            return;
        }
        // The request carries the goods id and the cookie from the previous notice response, and
        // the reply supplies the next cookie.
        GoodsNoticeModel.getInstance().laodGoodNoticeDatas(new StringResponseListener() {
            @Override
            public void onSuccess(int status, String data) {
                GoodsNoticeBarResponse mGoodsNoticeBarResponse = JsonUtils.parseJson(data, GoodsNoticeBarResponse.class);
                if (mGoodsNoticeBarResponse != null) {
                    if (mGoodsNoticeBarResponse.data != null) {
                        // The new notice replaces the old one in three places: the detail entity,
                        // the activity's notice field and the stored cookie. Adapter position 0 is
                        // then redrawn. A failed or empty reply keeps the old bar.
                        goodsDetailsActivity.mGoodsDetailsEntity.goods_notice = mGoodsNoticeBarResponse.data;
                        goodsDetailsActivity.goodsNoticeEntity = goodsDetailsActivity.mGoodsDetailsEntity.goods_notice;
                        goodsDetailsActivity.cookie = mGoodsNoticeBarResponse.data.cookie;
                        goodsDetailsActivity.notifyItemChanged(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        }, goodsDetailsActivity.mGoodsDetailsEntity.getGoods_id(), goodsDetailsActivity.cookie);
    }

    public static void handleNoticeBarRespone(HashMap<String, Object> dataMap, OnClickEntity onClickEntity, GoodsDetailsActivity activity) {
        // dataMap must be non-null. When the reply contains the configured toast key, that value
        // is shown as a long toast.
        if (dataMap.containsKey(onClickEntity.toast_key)) {
            ToastUtils2.showLongToast(dataMap.get(onClickEntity.toast_key).toString());
        }
        // When sharing is enabled, each share field is read from the reply under the key named in
        // toast_share_key, and any missing key becomes an empty string.
        if (onClickEntity.toast_share) {
            String icon = getMapValue(dataMap, onClickEntity.toast_share_key.icon);
            String url = getMapValue(dataMap, onClickEntity.toast_share_key.url);
            String detail = getMapValue(dataMap, onClickEntity.toast_share_key.detail);
            String title = getMapValue(dataMap, onClickEntity.toast_share_key.title);
            String hint = getMapValue(dataMap, onClickEntity.toast_share_key.hint);
            String page_name = getMapValue(dataMap, onClickEntity.toast_share_key.page_name);
            ShareViewHelper.showLinkDialog(activity, activity, makeShareEntity(icon, url, title, detail, hint, page_name, activity.getPageName(), activity.getPageId()), true);
        }
    }

    private static String getMapValue(HashMap<String, Object> dataMap, String key) {
        // Missing keys yield an empty string instead of null, so share fields are never null
        // strings.
        return dataMap.containsKey(key) ? dataMap.get(key).toString() : "";
    }

    /**
     * @param title     标题
     * @param hint      toast
     * @param page_name 分享页面sharepage_name
     */
    private static ShareEntity makeShareEntity(String icon, String url, String title, String detail, String hint, String page_name, String source_page_name, String source_page_id) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(title);//标题
        shareEntity.setDesc(detail);
        // An empty icon leaves the share image unset.
        if (!TextUtils.isEmpty(icon)) {
            shareEntity.setImgsUrl(icon);
        }
        // An empty URL leaves the link unset and shows a toast, but the entity is still returned
        // and shown.
        if (!TextUtils.isEmpty(url)) {
            shareEntity.setLink(url);
        } else {
            ToastUtils2.showToast("分享链接为空!");
        }
        shareEntity.setShare_page_name(page_name);
        shareEntity.source_page_name = source_page_name;
        shareEntity.source_page_id = source_page_id;
        // Marks the share as native and carries the reply's hint as the message to show.
        shareEntity.isNativeShare = true;
        shareEntity.toastMsg = hint;
        return shareEntity;
    }

    //获取分享出去的参数
    public static void getShareParmasData(final GoodsDetailsActivity goodsDetailActivity, final String type, final GoodsDetailsEntity goodsDetailsEntity, HashMap<String, Object> extraData) {
        // Loading stays up until the share-parameter request settles. Both outcomes dismiss it and
        // continue to toShare, so sharing still works without parameters.
        LoadingUtils.showToast(goodsDetailActivity, "");
        ShareParmasModel.getInstance().loadShareParamsData(goodsDetailActivity, new StringResponseListener() {
            @Override
            public void onSuccess(int status, String data) {
                LoadingUtils.dismissToast();
                ShareParmasResponse shareParmasDatas = JsonUtils.parseJson(data, ShareParmasResponse.class);
                // An unparseable reply is treated like a failure, passing null so toShare uses its
                // local fallbacks.
                if (shareParmasDatas != null) {
                    toShare(goodsDetailActivity, shareParmasDatas, goodsDetailsEntity);
                } else {
                    toShare(goodsDetailActivity, null, goodsDetailsEntity);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingUtils.dismissToast();
                toShare(goodsDetailActivity, null, goodsDetailsEntity);
            }
        }, type, "", "", extraData);
    }

    private static void toShare(GoodsDetailsActivity goodsDetailActivity, ShareParmasResponse shareParmasResponse, GoodsDetailsEntity goodsDetailsEntity) {
        //商品分享
        ShareEntity shareEntity = new ShareEntity();
        // Identifies this as a goods-detail share keyed by the goods id, and records the current
        // page as the source.
        shareEntity.setShare_page_name("goods_detail");
        shareEntity.setShare_key_param(goodsDetailsEntity.getGoods_id());
        //传递当前的数据
        shareEntity.source_page_name = goodsDetailActivity.getPageName();
        shareEntity.source_page_id = goodsDetailActivity.getPageId();
        shareEntity.isNativeShare = true;

        // A mini-program parameter is copied only when the server sent a non-empty one.
        if (shareParmasResponse != null && shareParmasResponse.data != null && !TextUtils.isEmpty(shareParmasResponse.data.mini_program)) {
            shareEntity.miniprogram_param = shareParmasResponse.data.mini_program;
            ShareDialogParams shareDialogParams = new ShareDialogParams();
            shareDialogParams.shareEntity = shareEntity;
        }

        String goodsId = goodsDetailsEntity.getGoods_id();
        shareEntity.setEventId(goodsId);
        // These parameters hold only the goods id and are used solely to build the fallback
        // product URL.
        ShareGoodsParameters shareGoodsParameters = new ShareGoodsParameters();
        shareGoodsParameters.setGoods_id(goodsDetailsEntity.getGoods_id());
        shareEntity.setTitle(goodsDetailsEntity.getGoods_name());//标题
        //分享描述
        shareEntity.setDesc(goodsDetailsEntity.getFootnote());
        // Without server share data, the goods thumbnail is used and the link is built as the
        // mobile base URL + "productDetail" + the query string of the goods id.
        if (shareParmasResponse == null || shareParmasResponse.data == null || shareParmasResponse.data.normal == null) {
            shareEntity.setImgsUrl(goodsDetailsEntity.getThumb_url());
            String url = ServerUrls.getMobileUrl() + "productDetail" + RequestParams.toQueryString(RequestParams.toParamMap(shareGoodsParameters));
            shareEntity.setLink(url);
        } else {
            // With server data, the image and link each fall back separately: an empty image uses
            // the thumbnail, and an empty link uses the built product URL.
            if (!TextUtils.isEmpty(shareParmasResponse.data.normal.img)) {
                shareEntity.setImgsUrl(shareParmasResponse.data.normal.img);
            } else {
                shareEntity.setImgsUrl(goodsDetailsEntity.getThumb_url());
            }
            if (!TextUtils.isEmpty(shareParmasResponse.data.normal.link)) {
                shareEntity.setLink(shareParmasResponse.data.normal.link);
            } else {
                String url = ServerUrls.getMobileUrl() + "productDetail" + RequestParams.toQueryString(RequestParams.toParamMap(shareGoodsParameters));
                shareEntity.setLink(url);
            }
        }
        //在线样式分享推广
        if (shareParmasResponse != null && shareParmasResponse.data != null) {
            shareEntity.channel = shareParmasResponse.data.share_type;
            if (shareParmasResponse.data.on) {
                ShareViewHelper.makePosterAndLinkDialog(goodsDetailActivity, goodsDetailActivity, shareParmasResponse, shareEntity, true);
            } else {
                ShareViewHelper.showLinkDialog(goodsDetailActivity, goodsDetailActivity, shareEntity, true);
            }
        } else {//数据接口访问异常，弹出底部提示框
            ShareViewHelper.showLinkDialog(goodsDetailActivity, goodsDetailActivity, shareEntity, true);
        }
    }

    //请求加入购物车Body参数
    public static ShopCartRequestBody getShopCartRequestBody(String goods_id, long mall_id, int quantity, long sku_id, long replace_sku_id, int sku_price, String sku_thumb_url) {
        // Copies the arguments into the request body as given, with no checks on quantity or ids.
        ShopCartRequestBody shopCartRequestBody = new ShopCartRequestBody();
        shopCartRequestBody.setGoods_id(goods_id);
        shopCartRequestBody.setMall_id(mall_id);
        shopCartRequestBody.setQuantity(quantity);
        shopCartRequestBody.setSku_id(sku_id);
        shopCartRequestBody.setReplace_sku_id(replace_sku_id);
        shopCartRequestBody.setSku_price(sku_price);
        shopCartRequestBody.setSku_thumb_url(sku_thumb_url);
        return shopCartRequestBody;
    }

    public static void addShopToCart(final Context context,
                                     final PageReporter ipvPage,
                                     final ShopCartRequestBody shopCartRequestBody,
                                     final String posId, final GoodsAddToCartHelper.OnAddSuccessListener addShopCartCallBack,
                                     HashMap<String, Object> headers, final String tdata) {
        // The context is cast to Activity for the loading indicator, so callers must pass an
        // Activity.
        LoadingUtils.showToast((Activity) context, "", 300L);
        // A null header map becomes empty, so the request always gets a map alongside the
        // page-report headers.
        if (headers == null) {
            headers = new HashMap<>();
        }
        GoodsDetailRequest goodsDetailRequest = RetrofitServiceFactory.createService(GoodsDetailRequest.class);
        goodsDetailRequest.addGoodsToCart(PageReportHelper.addHeaders(null, ipvPage), shopCartRequestBody, headers).enqueue(new ResponseCallback<AddCartResponse>() {
            @Override
            public void onSuccess(AddCartResponse addCartResponse) {
                LoadingUtils.dismissToast();
                // On code 0, the cart change is broadcast on the EventBus, the badge grows by the
                // server's delta, the click is reported and the callback gets status 0. Any other
                // code gives status 1 with the server message.
                if (addCartResponse.getCode() == 0) {
                    EventBus.getDefault().post(new CartEvents.CartChangedEvent());
                    BadgeCounter.getInstance().increment(addCartResponse.data.delta);
                    ReportDataUtils.reportClickCart(shopCartRequestBody.getGoods_id(), shopCartRequestBody.getQuantity() + "",
                            shopCartRequestBody.getSku_id() + "", shopCartRequestBody.getSku_price() + "", ipvPage, posId, tdata);
                    showAddShopCartResult(addShopCartCallBack, 0, "宝贝已经加入购物车");
                } else {
                    showAddShopCartResult(addShopCartCallBack, 1, addCartResponse.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingUtils.dismissToast();
                // For a transport failure, the toast depends on connectivity: no network gives a
                // connect hint, otherwise a retry message. The status is 1 in both cases.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    showAddShopCartResult(addShopCartCallBack, 1, "网络未连接，请连接");
                } else {
                    showAddShopCartResult(addShopCartCallBack, 1, "加入购物车失败,请重试");
                }
            }
        });
    }

    public static void showAddShopCartResult(GoodsAddToCartHelper.OnAddSuccessListener addShopCartCallBack, int status, String msg) {
        // The callback is optional, but the toast is always shown; status 0 means added and 1
        // means failed.
        if (addShopCartCallBack != null) {
            addShopCartCallBack.addSuccessed(status);
        }
        ToastUtils2.showToast(msg);
    }


    public static void addGoodsToDB(final GoodsDetailsEntity goodsDetailsEntity) {
        if (goodsDetailsEntity == null) return;
        // The history record is built on the calling thread, and only the database work runs in
        // the observable.
        final BaseGoodsEntity itemsBean = makeFootmarkData(goodsDetailsEntity);//把浏览的商品放在历史记录里
        final String goodsId = goodsDetailsEntity.getGoods_id();
        Observable.create(new ObservableOnSubscribe<String>() {//判断下当前浏览的商品是否已经存在了
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Existing rows are matched on both goods id and mall id.
                List<HistoryGoodsId> goodsIdList = DaoUtils.queryHistory(goodsId, String.valueOf(itemsBean.mall_id));
                // No match inserts a new row. Exactly one match is rewritten under its existing id
                // with the new JSON and a fresh timestamp.
                if (goodsIdList == null || goodsIdList.size() == 0) {
                    DaoUtils.save(new HistoryGoodsId(goodsId, JsonUtils.toJson(itemsBean), String.valueOf(itemsBean.mall_id)));
                } else if (goodsIdList.size() == 1) {
                    HistoryGoodsId historyGoodsId = goodsIdList.get(0);
                    HistoryGoodsId history = new HistoryGoodsId(historyGoodsId.getId(), goodsId, JsonUtils.toJson(itemsBean), String.valueOf(itemsBean.mall_id), System.currentTimeMillis());
                    DaoUtils.update2(history);
                } else if (goodsIdList.size() > 1) {
                    // Several matches are all deleted by id, and a single new row is inserted, so
                    // duplicates collapse to one.
                    for (HistoryGoodsId id : goodsIdList) {
                        HistoryGoodsId history = new HistoryGoodsId(id.getId(), "", "", "", 0L);
                        DaoUtils.remove(history);
                    }
                    DaoUtils.save(new HistoryGoodsId(goodsId, JsonUtils.toJson(itemsBean), String.valueOf(itemsBean.mall_id)));
                }
                // Completes without emitting, so the consumer body never runs; the observable
                // exists only to move the work off the caller.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {

            }
        });
    }

    public static ExtraEntity makeExtraData(PageInfo refPageInfo, PageInfo pageInfo, String refPosId) {
        // Builds the out_source map sent to the backend. The source_ref_* keys describe the
        // previous page and the ref_* keys the current one. A null page info or empty position id
        // leaves its keys out, so the map may be empty.
        ExtraEntity extraEntity = new ExtraEntity();
        extraEntity.out_source = new HashMap<>();
        if (refPageInfo != null) {
            //收藏上一页面的信息到后台
            extraEntity.out_source.put("source_ref_page_name", refPageInfo.pageName);
            extraEntity.out_source.put("source_ref_page_id", refPageInfo.pageId);
            extraEntity.out_source.put("source_ref_key_param", refPageInfo.keyParam);
        }
        if (!TextUtils.isEmpty(refPosId)) {
            extraEntity.out_source.put("source_ref_pos_id", refPosId);
        }
        if (pageInfo != null) {
            //收藏当前页面的信息到后台
            extraEntity.out_source.put("ref_page_name", pageInfo.pageName);
            extraEntity.out_source.put("ref_page_id", pageInfo.pageId);
            extraEntity.out_source.put("ref_key_param", pageInfo.keyParam);
        }
        return extraEntity;
    }

    public static Map<String, String> makeSourceRefInfo(PageInfo mRefPageInfo, String mRefPosId, String tdata) {
        // Uses the same source_ref_* keys as makeExtraData, plus tdata when present. toCheckOrder
        // attaches the result as route parameters.
        Map<String, String> sourceRefInfo = new HashMap<>();
        if (mRefPageInfo != null) {
            sourceRefInfo.put("source_ref_page_name", mRefPageInfo.pageName);
            sourceRefInfo.put("source_ref_page_id", mRefPageInfo.pageId);
            sourceRefInfo.put("source_ref_key_param", mRefPageInfo.keyParam);
        }
        if (!TextUtils.isEmpty(mRefPosId)) {
            sourceRefInfo.put("source_ref_pos_id", mRefPosId);
        }
        if (!TextUtils.isEmpty(tdata)) {
            sourceRefInfo.put("tdata", tdata);
        }
        return sourceRefInfo;
    }

    public static void showCoinDialog(final ReportActivity context) {


        // The message comes from a string resource, and the two button labels are literal text.
        final Dialog dialog = DialogUtils.createConfirmDialog(context,
                TextFormatter.getStringRes(AppResources.StringRes2.dmdcoin_msg),
                "如何获取推币",
                "知道了");

        // The negative button only closes the dialog.
        DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The positive button opens the coin page through the router, then closes the dialog.
        DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router2.forUrl(PageUrls.coinPageUrl())
                        .withPageReporter(context)
                        .navigate(view.getContext());
                dialog.dismiss();
            }
        });

        // The dialog is shown only if the activity is not finishing.
        if (!context.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    }


    public static void overlapPopup(final ReportActivity activity, final GoodsDetailsEntity goodsDetailsEntity, final ActionCallBack callBack) {
        // Nothing is shown unless the detail has an overlap section with a popup.
        if (goodsDetailsEntity != null && goodsDetailsEntity.getOverlap() != null && goodsDetailsEntity.getOverlap().getPopup() != null) {
            OverlapPopup popup = goodsDetailsEntity.getOverlap().getPopup();
            //活动详情跳转 详情 取消
            final String url = popup.getBtn_link();
            final Dialog dialog = DialogUtils.createTitleDialog(activity, popup.getTitle(), popup.getDesc(), popup.getBtn_text(), popup.getCancel_btn_text());
            // Cancel only dismisses the dialog and does not notify the callback.
            DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Negative, new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            DialogUtils.bindClickListener(dialog, AppResources.IdRes2.Positive, new View.OnClickListener() {//查看详情
                @Override
                public void onClick(View view) {
                    // With an empty link, tapping the positive button does nothing: the dialog
                    // stays open and the callback is not told.
                    if (TextUtils.isEmpty(url)) return;
                    // confirm(0, "") runs before navigation, so callBack must be non-null whenever
                    // a link is present.
                    callBack.confirm(0, "");
                    Router2.forUrl(url)
                            .withPageReporter(activity)
                            .navigate(view.getContext());
                    dialog.dismiss();
                }
            });
            if (!activity.isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    public static TextBubbleView addBubbleView(Context context, GoodsOrderInfoResponse.GoodsOrderInfo orderInfo, int childCount, ViewGroup viewGroup) {
        // Returns null when the order info has no bubble text, and adds no view.
        TextBubbleView bubbleView = null;
        if (!TextUtils.isEmpty(orderInfo.bubble)) {
            // The offset is one third of the screen width from the application context; for
            // example, a 1080 px screen gives 360.
            int offset = DisplayUtils.getScreenWidth(MainApp.getContext()) / 3;
            TextBubbleView tv = new TextBubbleView(context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.topMargin = DisplayUtils.dpToPxDefault(10.0F);
            layoutParams2.leftMargin = DisplayUtils.dpToPxDefault(10.0F);
            layoutParams2.bottomMargin = DisplayUtils.dpToPxDefault(52.0F);
            // Only bubble position 1 on an empty container gets the large right margin; every
            // other case uses 10 dp.
            if (orderInfo.bubble_position == 1 && childCount == 0) {
                layoutParams2.rightMargin = offset;
            } else {
                layoutParams2.rightMargin = DisplayUtils.dpToPxDefault(10.0F);
            }
            // Pins the bubble to the bottom right, 52 dp above the bottom edge. These rules only
            // take effect when viewGroup lays out children as a RelativeLayout.
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tv.setVisibility(View.VISIBLE);
            tv.setContentView(orderInfo.bubble);
            viewGroup.addView(tv, layoutParams2);
            bubbleView = tv;
        }
        return bubbleView;
    }


    /**
     * Callback for overlapPopup, which calls confirm(0, "") just before following the popup link.
     */
    public interface ActionCallBack {
        void confirm(int isCheck, String date);

        void cancel(int isCheck, String date);
    }

    public static List<String> getTitleStrs(String[] params) {
        // Copies the array into a new list in the same order, so the caller can change the list
        // without touching the array.
        List<String> titleListStrs = new ArrayList<>();
        for (String param : params) {
            titleListStrs.add(param);
        }
        return titleListStrs;
    }

    public static Map<String, Object> getIntentParmas(Intent intent) {
        // Returns an empty map, never null, when there is no intent, no extras or no keys.
        Map<String, Object> paramsMap = new HashMap<>();
        if (intent == null) return paramsMap;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (CollectionUtils.isEmpty(keys)) return paramsMap;
            for (String key : keys) {
                if (key != null) {//获取前端参数
                    // Only extras whose key starts with "_p_" are kept, with the prefix still in
                    // the key. They are read with getString, so a non-string extra maps to null.
                    // For example, {"_p_from":"home","id":"5"} gives {"_p_from":"home"}.
                    if (key.startsWith("_p_")) {
                        paramsMap.put(key, bundle.getString(key));
                    }
                }
            }
        }
        return paramsMap;
    }

    /**
     * 订单支付跳转
     */
    public static void toCheckOrder(ReportActivity activity, GoodsDetailsEntity goodsDetailsEntity, Sku sku, boolean alone, int quantity, GroupOrdersEntity.GroupOrdersItem currentOrdersItem) {
        // The unit price stays 0 unless the first money type is 0 or 1.
        double unit_price = 0;

        PrepareOrderCheckoutH5 prepareOrderCheckoutH5 = new PrepareOrderCheckoutH5();
        prepareOrderCheckoutH5.setGoods_id(goodsDetailsEntity.getGoods_id());
        prepareOrderCheckoutH5.setGoods_sku_id(sku.getSku_id() + "");
        prepareOrderCheckoutH5.setGoods_quantity(quantity + "");
        // Group purchases attach the first group's id. When joining an existing group order, its
        // order id is attached too.
        if (!alone) {//如果不是单独购买
            if (!CollectionUtils.isEmpty(goodsDetailsEntity.getGroups())) {
                prepareOrderCheckoutH5.setGoods_group_id(goodsDetailsEntity.getGroups().get(0).getGroup_id() + "");
                if (currentOrdersItem != null) {
                    prepareOrderCheckoutH5.setGroup_order_id(currentOrdersItem.getGroup_order_id() + "");
                }
            }
        }
        // The first money type decides the price. Type 0 uses the normal price when buying alone
        // and the group price otherwise; for example, a group buy with group price 1990 gives
        // 1990. Type 1 uses the coin price.
        if (goodsDetailsEntity.getMoney_types() != null && goodsDetailsEntity.getMoney_types().length > 0) {
            prepareOrderCheckoutH5.setMoney_type(goodsDetailsEntity.getMoney_types()[0]);
            //确定单价
            if (goodsDetailsEntity.getMoney_types()[0] == 0) {
                unit_price = alone ? sku.getNormal_price() : sku.getGroup_price();
            } else if (goodsDetailsEntity.getMoney_types()[0] == 1) {
                unit_price = sku.getNormal_coin();
            }
        } else {
            // With no money types, the order goes out as type 0 with a unit price of 0.
            prepareOrderCheckoutH5.setMoney_type(0);
        }
        prepareOrderCheckoutH5.setUnit_price(unit_price);

        // Every checkout field becomes a query parameter on the checkout page URL.
        String orderCheckoutUrl = PageUrls.orderCheckoutUrl() + RequestParams.toQueryString(RequestParams.toParamMap(prepareOrderCheckoutH5));
        //增加上级来源，上级位置
        Map<String, String> sourceRefInfo = makeSourceRefInfo(activity.getRefPageInfo(), activity.getRefPosId(), activity.getRefTData());
        Router2.forUrl(orderCheckoutUrl)
                .withPageReporter(activity)
                .setParams(sourceRefInfo)
                .navigateFrom(activity);

    }


    /**
     * 是否收藏
     */
    public interface CollectCallBack {
        /**
         * collectGoods calls these after a successful request, passing the raw response text,
         * which handleCollectRespone can parse.
         */
        void collectSuccessed(int status, String msg);

        void cancelSuccessed(int status, String msg);
    }

    public static String buildGoodsUrl(BaseGoodsEntity goodsEntity) {
        // A null entity gives an empty URL and stores nothing.
        if (goodsEntity == null) {
            return "";
        }
        // The entity is stored before the URL is returned, so getGoodsData can hand it back by
        // goods id.
        putGoodsData(goodsEntity);
        Uri.Builder builder = Uri.parse("brimevex://goods").buildUpon();
        builder.appendQueryParameter("id", goodsEntity.goods_id).appendQueryParameter("skuId", String.valueOf(goodsEntity.sku_id));
        return builder.build().toString();
    }

    /**
     * A brick item opens the same goods page: its fields are copied into a goods entity first, so
     * the page can show them before its own data arrives.
     */
    public static String buildGoodsUrl(BrickConfModel.Item item) {
        // A null item gives an empty URL.
        if (item == null) {
            return "";
        }
        BaseGoodsEntity goodsEntity = new BaseGoodsEntity();
        goodsEntity.goods_id = item.goods_id;
        goodsEntity.goods_name = item.goods_name;
        goodsEntity.short_name = item.short_name;
        goodsEntity.thumb_url = item.thumb_url;
        goodsEntity.hd_thumb_url = item.hd_thumb_url;
        goodsEntity.event_type = item.event_type;
        goodsEntity.market_price = item.market_price;
        goodsEntity.min_group_price = item.min_group_price;
        goodsEntity.min_normal_price = item.min_normal_price;
        goodsEntity.min_normal_coin = item.min_normal_coin;
        goodsEntity.min_normal_diamond = item.min_normal_diamond;
        goodsEntity.min_price = item.min_price;
        // Sales and mall id are widened to long. The sku id is not copied, so the URL carries the
        // entity's default sku id.
        goodsEntity.sales = (long) item.sales;
        goodsEntity.sales_text = item.sales_text;
        goodsEntity.money_types = item.money_types;
        goodsEntity.posid = item.posid;
        goodsEntity.tdata = item.tdata;
        goodsEntity.link = item.link;
        goodsEntity.mall_id = (long) item.mall_id;
        goodsEntity.prime_min_price = item.prime_min_price;
        goodsEntity.prime_discount_mark = item.prime_discount_mark;
        return buildGoodsUrl(goodsEntity);
    }

    /**
     * Holds at most one pending entity, keyed by goods id. putGoodsData fills it and getGoodsData
     * empties it.
     */
    public static HashMap<String, BaseGoodsEntity> tempGoodsData = new HashMap<>();

    public static void putGoodsData(BaseGoodsEntity goodsEntity) {
        if (goodsEntity == null) {
            return;
        }
        // Recreated if set to null, since the field is public and writable.
        if (tempGoodsData == null) {
            tempGoodsData = new HashMap<>();
        }
        // Clearing first keeps only the newest entity. For example, put A then put B makes
        // getGoodsData(A) return null.
        if (!tempGoodsData.isEmpty()) {
            tempGoodsData.clear();
        }
        tempGoodsData.put(goodsEntity.goods_id, goodsEntity);
    }

    /**
     * An empty id or empty map gives null.
     */
    public static BaseGoodsEntity getGoodsData(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return null;
        }
        if (CollectionUtils.isEmpty(tempGoodsData)) {
            return null;
        }
        // Read-once: the entry is removed when read, so a second call with the same id returns
        // null. A lookup for a different id leaves the stored entry in place.
        BaseGoodsEntity goodsEntity = tempGoodsData.get(goodsId);
        tempGoodsData.remove(goodsId);
        return goodsEntity;
    }

    public static GoodsDetailsEntity buildGoodsData(BaseGoodsEntity baseGoodsEntity) {
        // Copies only a few list fields into a detail entity so a page can show something early;
        // all other detail fields keep their defaults, and null gives null.
        if (baseGoodsEntity == null) {
            return null;
        }
        GoodsDetailsEntity goodsDetailsEntity = new GoodsDetailsEntity();
        goodsDetailsEntity.setGoods_id(baseGoodsEntity.goods_id);
        goodsDetailsEntity.main_gallery_carousel = baseGoodsEntity.main_gallery_carousel;
        goodsDetailsEntity.setMin_group_price(baseGoodsEntity.min_group_price);
        goodsDetailsEntity.setMin_normal_price(baseGoodsEntity.min_normal_price);
        goodsDetailsEntity.setMin_price(baseGoodsEntity.min_price);
        goodsDetailsEntity.setMin_normal_coin(baseGoodsEntity.min_normal_coin);
        goodsDetailsEntity.setGoods_name(baseGoodsEntity.goods_name);
        goodsDetailsEntity.setSales(baseGoodsEntity.sales);
        goodsDetailsEntity.setOrder_mode(baseGoodsEntity.order_mode);
        goodsDetailsEntity.sales_whole_text = baseGoodsEntity.sales_whole_text;
        return goodsDetailsEntity;
    }

    public static void collectGoods(final GoodsDetailsEntity goodsDetailsEntity, final ReportActivity activity, final CollectCallBack collectCallBack) {
        // Needs a goods id and an activity; otherwise nothing happens.
        if (goodsDetailsEntity == null || TextUtils.isEmpty(goodsDetailsEntity.getGoods_id()) || activity == null) {
            return;
        }
        boolean hasLogin = (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin());
        // The direction of the toggle comes from the local database, not the server. A locally
        // recorded goods is uncollected; anything else is collected.
        boolean isColllected = DaoUtils.isGoodsCollected(goodsDetailsEntity.getGoods_id());
        if (isColllected) {
            //已收藏 的 取消
            if (hasLogin) {
                // A successful delete passes the raw reply to cancelSuccessed. Failures are
                // ignored, and the local row is not touched here.
                CollectModel.getInstance().delGoods(activity, new StringResponseListener() {
                    @Override
                    public void onSuccess(int status, String data) {//成功取消收藏
                        if (collectCallBack != null) {
                            collectCallBack.cancelSuccessed(status, data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                }, goodsDetailsEntity.getGoods_id());
            } else {
                // When logged out, the login page opens in either direction instead of a request.
                ActivityNavigator.openLogin(activity, activity);
            }
        } else {
            //未收藏 的 去收藏
            if (hasLogin) {
                // A successful collect passes the raw reply to collectSuccessed; failures are
                // ignored.
                CollectModel.getInstance().collectGoods(activity, new StringResponseListener() {
                    @Override
                    public void onSuccess(int status, String data) {//成功收藏
                        if (collectCallBack != null) {
                            collectCallBack.collectSuccessed(status, data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                }, goodsDetailsEntity.getGoods_id());
            } else {
                ActivityNavigator.openLogin(activity, activity);
            }
        }
    }

    public static void handleCollectRespone(ReportActivity activity, String data, boolean collectStatus, GoodsDetailsEntity goodsDetailsEntity) {
        // A missing activity, entity or reply body ends the call with no toast.
        if (activity == null || goodsDetailsEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Only code 0 updates local state: true saves a row keyed by the goods id, false removes
        // it. A toast and a report follow, and an unparseable or non-zero reply changes nothing.
        BaseResponse baseResponse = JsonUtils.parseJson(data, BaseResponse.class);
        if (baseResponse != null && baseResponse.getCode() == 0) {
            CollectGoodsId collectGoodsId = new CollectGoodsId();
            String goodsId = goodsDetailsEntity.getGoods_id();
            collectGoodsId.setContentId(goodsId);
            if (collectStatus) {//true代表收藏
                DaoUtils.save(collectGoodsId);
                ToastUtils2.showShortToast("收藏成功");
            } else {
                DaoUtils.remove(collectGoodsId);
                ToastUtils2.showShortToast("已取消收藏");
            }
            reportCollect(collectStatus, goodsDetailsEntity, activity);
        }
    }

    public static void toggleCollectionIconState(Context context, boolean collectStatus, TextView tvCollect) {
        if (tvCollect == null || context == null) return;
        // Sets the top drawable to the selected icon when collected and to the normal icon
        // otherwise.
        if (collectStatus) {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(AppResources.DrawableRes3.ic_tab_item_collection_pre), null, null);
        } else {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(AppResources.DrawableRes3.ic_tab_item_collection_normal), null, null);
        }
    }

    public static void reportCollect(boolean b, GoodsDetailsEntity goodsDetailsEntity, ReportActivity activity) {
        // Goods without money types are not reported.
        if (goodsDetailsEntity == null || goodsDetailsEntity.getMoney_types() == null || goodsDetailsEntity.getMoney_types().length == 0) {
            return;
        }
        // The reported price is the coin price for type 1, the group price for type 0, and 0 for
        // any other type. The first money type is sent with it as text.
        double price = 0;
        if (goodsDetailsEntity.getMoney_types()[0] == 1) {
            price = goodsDetailsEntity.getMin_normal_coin();
        } else if (goodsDetailsEntity.getMoney_types()[0] == 0) {
            price = goodsDetailsEntity.getMin_group_price();
        }
        ReportDataUtils.reportGoodsFavorite(b, goodsDetailsEntity.getGoods_id(), String.valueOf(price), String.valueOf(goodsDetailsEntity.getMoney_types()[0]), null, activity);
    }

    public static void setDetailsSecondKillingBtn(RemindEntity mRemindEntity, long mReservationTime, TextView remindTextView) {
        if (mRemindEntity == null || remindTextView == null) {
            return;
        }
        // The reservation time is converted to milliseconds and compared with the server clock,
        // not the device clock.
        long time = TimeUtils.toMillis(mReservationTime);// 此参数是预约时间
        long currentTime = TimeUtils.getServerTime();
        long huacha = time - currentTime;
        remindTextView.setBackgroundResource(AppResources.DrawableRes3.bg_remind_btn);
        // Up to 180000 ms (three minutes) before the start, the button is disabled and reads as
        // starting soon. For example, 120000 ms left disables it, while an elapsed time or more
        // than three minutes left falls through to the remind state.
        if (huacha <= 180000 && huacha > 0) {//即将开始
            remindTextView.setText(AppResources.StringRes2.at_once_start_str);
            remindTextView.setEnabled(false);
        } else {
            if (mRemindEntity != null) {
                String remindText = TextFormatter.getStringRes(AppResources.StringRes2.remind_me);
                String unRemindText = TextFormatter.getStringRes(AppResources.StringRes2.cancel_remind);
                remindTextView.setEnabled(true);
                // The remind type is stored as the view tag so a click handler can read whether
                // this is remind or cancel.
                remindTextView.setTag(mRemindEntity.type);
                // Server texts override the defaults in order: the first replaces the remind text
                // and the second the cancel text.
                if (!CollectionUtils.isEmpty(mRemindEntity.texts)) {
                    remindText = mRemindEntity.texts.get(0);
                    if (mRemindEntity.texts.size() > 1) {
                        unRemindText = mRemindEntity.texts.get(1);
                    }
                }
                //0 提醒 1 取消提醒
                if (mRemindEntity.type == 0) {
                    remindTextView.setText(IconTextBuilder.buildIconText(remindTextView.getContext(), remindText, AppResources.DrawableRes3.ic_alarm));
                } else {
                    remindTextView.setText(unRemindText);
                }
            }
        }
    }

    //获取底部三个按钮样式状态
    public static int getButtonType(GoodsDetailsEntity goodsDetailsEntity) {
        // Checks run in order, and the first match wins. For example, a coin-priced goods returns
        // SHOW_OTHER even when show_shopping_cart is 0.
        if (goodsDetailsEntity == null) {
            return SHOW_OTHER;
        }
        // A positive no-order value, an overlap button or an activity bar with detail all force
        // the special button layout.
        if (goodsDetailsEntity.getNo_order() > 0) {//售罄按钮
            return SHOW_OTHER;
        }
        if (goodsDetailsEntity.getOverlap() != null && goodsDetailsEntity.getOverlap().getButton() != null) {
            return SHOW_OTHER;
        }
        //秒杀
        ActivityInfo activityInfo = goodsDetailsEntity.getActivity_info();
        if (activityInfo != null && activityInfo.getBar() != null && activityInfo.getBar().getDetail() != null) {
            return SHOW_OTHER;
        }
        int[] moneyType = goodsDetailsEntity.getMoney_types();
        // Coin pricing (first money type 1) and collage order mode also use the special layout.
        if (moneyType != null && moneyType.length > 0 && moneyType[0] == 1) {
            return SHOW_OTHER;
        }
        if (goodsDetailsEntity.getOrder_mode() == OrderMode.COLLAGE.value()) {
            return SHOW_OTHER;
        }
        // A show_shopping_cart value of 0 shows both add-to-cart and buy now.
        if (goodsDetailsEntity.show_shopping_cart == 0) {
            return SHOW_CART_AND_BUY;
        }
        // Buy-alone order mode shows only buy now. Any other remaining case falls back to
        // SHOW_OTHER.
        if (goodsDetailsEntity.getOrder_mode() == OrderMode.BUYALONE.value()) {
            return SHOW_BUY;
        }
        return SHOW_OTHER;
    }

}
