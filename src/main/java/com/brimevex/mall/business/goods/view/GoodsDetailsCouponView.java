/*
 * Bottom dialog that lists a goods' promotions and takeable coupons. One constructor feeds it a
 * GoodsDiscountInfo, the other a ShopInfoEntity. onCreate sets the layout, binds the views and
 * then runs initPopupWindow. initPopupWindow collects promotions into PromotionItemView rows,
 * picks the coupon list and wraps it through covertToAdapterData into the datas field. It then
 * hands datas to a ShopDetailCouponAdapter in a one-column RecyclerView. Taking a coupon is left
 * to the adapter; the dialog only toasts the messages it reports back.
 */
package com.brimevex.mall.business.goods.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.adapter.ShopDetailCouponAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.business.goods.CouponMallLongEntity;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.entity.PromotionEntity;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsCouponView extends Dialog {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R2.id.promotion_container_ll)
    LinearLayout promotionContainer;

    @BindView(R2.id.promotion_container_line)
    View promotionContainerLine;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.take_ticket_title)
    TextView takeTickteView;

    private Activity mActivity;

    /**
     * Each constructor sets only one of discountInfo and shopInfoEntity; the other stays null, so
     * only one coupon source applies per dialog.
     */
    private GoodsDiscountResponse.GoodsDiscountInfo discountInfo;

    private ShopDetailCouponAdapter couponAdapter;

    private ShopInfoEntity shopInfoEntity;

    private List<CouponEntity> couponEntities;

    private PageReporter page;

    /**
     * Promotions from discountInfo, with reward_coin appended last, later turned into rows by
     * bindView.
     */
    private List<PromotionEntity> promotionEntityList = new ArrayList<>();

    public GoodsDetailsCouponView(@NonNull Activity context, GoodsDiscountResponse.GoodsDiscountInfo discountInfo, PageReporter page) {
        // Both constructors use the same dialog style; the window layout itself is set in
        // initPopupWindow.
        super(context, AppResources.DialogStyles.SharePopupDialog);
        mActivity = context;
        this.discountInfo = discountInfo;
        this.page = page;
    }

    public GoodsDetailsCouponView(@NonNull Activity context, ShopInfoEntity discountInfo, PageReporter page) {
        super(context, AppResources.DialogStyles.SharePopupDialog);
        mActivity = context;
        this.shopInfoEntity = discountInfo;
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.goods_detail_coupon);
        // Binding has to follow setContentView, since the binder searches the window's decor view,
        // and precede initPopupWindow, which uses every bound field.
        ButterKnife.bind(this);
        initPopupWindow();
    }

    private void initPopupWindow() {
        Window window = getWindow();
        // Bottom gravity, full width and content height make the dialog sit as a sheet at the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        title.setText("优惠");

        // Example: two promotions plus a reward_coin give three rows, with reward_coin last; null
        // or empty promotions just skip the add.
        if (discountInfo != null) {
            if (!CollectionUtils.isEmpty(discountInfo.promotions)) {
                promotionEntityList.addAll(discountInfo.promotions);
            }

            if (discountInfo.reward_coin != null) {
                promotionEntityList.add(discountInfo.reward_coin);
            }
        }

        if (!CollectionUtils.isEmpty(promotionEntityList)) {
            promotionContainer.setVisibility(View.VISIBLE);
            // The divider stays hidden in both branches.
            promotionContainerLine.setVisibility(View.GONE);
            bindView(promotionEntityList);
        } else {
            promotionContainer.setVisibility(View.GONE);
            promotionContainerLine.setVisibility(View.GONE);
        }

        // couponEntities stays null if the chosen source has no coupons; covertToAdapterData then
        // adds nothing.
        if (shopInfoEntity != null) {
            if (!CollectionUtils.isEmpty(shopInfoEntity.coupons)) {
                couponEntities = shopInfoEntity.coupons;
            }
        }

        if (discountInfo != null) {
            if (!CollectionUtils.isEmpty(discountInfo.coupons)) {
                couponEntities = discountInfo.coupons;
            }
        }

        // With no coupons the coupon title is hidden, but the list is still built, just with no
        // items.
        if (CollectionUtils.isEmpty(couponEntities)) {
            promotionContainerLine.setVisibility(View.GONE);
            takeTickteView.setVisibility(View.GONE);
        }

        // Must run before setItems(datas) below, since that call passes the list this fills.
        covertToAdapterData(couponEntities);

        // One span per item in a one-column grid, so the list lays out as a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);
        couponAdapter = new ShopDetailCouponAdapter(mActivity, ShopDetailCouponAdapter.shortListType);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setAdapter(couponAdapter);
        mRecyclerView.setItemAnimator(null);

        // Gives every coupon item a 14dp gap below it and no other offsets.
        BaseStaggeredDecoration baseStaggeredDecoration = new BaseStaggeredDecoration() {
            int marginValue;

            {
                marginValue = DisplayUtils.dpToPxDefault(14.0F);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = marginValue;
            }

            @Override
            public boolean isStaggeredGridItem(View child) {
                return true;
            }
        };
        mRecyclerView.addItemDecoration(baseStaggeredDecoration);

        couponAdapter.setReporter(page);
        // ARGB colors handed to the adapter for normal and disabled coupon states.
        couponAdapter.setColorNormal(0xFFE81C1C);
        couponAdapter.setColorDisabled(0xFFB9B9B9);
        couponAdapter.setBgTakeNowLong(AppResources.DrawableRes2.bg_take_coupon_goods);
        couponAdapter.setBgTakeOutLong(AppResources.DrawableRes2.bg_take_out_coupon_goods);
        couponAdapter.setFixedHeight(DisplayUtils.dpToPxDefault(56.0F));
        couponAdapter.setTagHasTake(AppResources.DrawableRes3.ic_take_goods);
        couponAdapter.setTagTakeOut(AppResources.DrawableRes3.ic_take_out_goods);
        couponAdapter.setItems(datas);
        // Success and failure are handled alike: a toast only when the message is non-empty.
        couponAdapter.setListener(new ShopDetailCouponAdapter.CouponActionListener() {
            @Override
            public void onTakeSuccess(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showShortToast(msg);
                }
            }

            @Override
            public void onTakeFail(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showShortToast(msg);
                }
            }
        });
    }

    /**
     * Adds one PromotionItemView per entity in list order to promotionContainer, without clearing
     * rows already there.
     */
    private void bindView(List<PromotionEntity> promotionEntityList) {

        if (CollectionUtils.isEmpty(promotionEntityList)) {
            return;
        }

        for (PromotionEntity promotionEntity : promotionEntityList) {
            PromotionItemView promotionItemView = new PromotionItemView(mActivity);
            promotionItemView.setPromotionEntity(promotionEntity);
            promotionContainer.addView(promotionItemView);
        }
    }

    @OnClick(R2.id.close)
    public void clickClose(View v) {
        this.dismiss();
    }

    /**
     * Filled by covertToAdapterData and passed to the adapter in initPopupWindow.
     */
    List<ItemModel> datas = new ArrayList<>();

    /**
     * Wraps each coupon in a CouponMallLongEntity and tags the coupon object itself in place.
     * Example: on GoodsDetailsActivity with three coupons, posid becomes "goods_detail_coupon.1",
     * ".2", ".3" and fromType "goods_detail_coupon". Any other page gives "cart_coupon.1" and so
     * on, with fromType "cart_coupon". Null or empty input returns before datas is cleared.
     */
    private void covertToAdapterData(List<CouponEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }

        datas.clear();
        int size = entities.size();

        String pd_id = "cart_coupon.";
        if (page instanceof GoodsDetailsActivity) {
            pd_id = "goods_detail_coupon.";
        }
        String fromType = pd_id.replace(".", "");


        // Positions are numbered from 1, so the first coupon gets suffix 1.
        for (int i=0; i<size; i++) {
            CouponMallLongEntity couponMallLongEntity = new CouponMallLongEntity();
            couponMallLongEntity.couponEntity = entities.get(i);
            couponMallLongEntity.couponEntity.posid = (pd_id + (i+1));
            couponMallLongEntity.couponEntity.fromType = fromType;
            datas.add(couponMallLongEntity);
        }
    }
}
