/*
 * Shows a bottom-anchored dialog that lists live-stream coupons in a single-column RecyclerView.
 * The constructor only stores the activity, the coupons and the referring page. onCreate inflates
 * the layout, binds views through ButterKnife and calls initPopupWindow, which sets up the window,
 * hides unused header parts and sets the report page info. It then converts the coupons into
 * adapter items and configures the adapter. Call setLiveId before the dialog is first shown,
 * because the live id is read only once, as the report key parameter in onCreate.
 */
package com.brimevex.mall.business.live.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.ShopDetailCouponAdapter;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.business.goods.CouponMallLongEntity;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.report.BaseReportDialog;
import com.report.IpvPage;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponDialogView extends BaseReportDialog {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.promotion_container_ll)
    LinearLayout promotionContainer;
    @BindView(R.id.promotion_container_line)
    View promotionContainerLine;
    @BindView(R.id.take_ticket_title)
    TextView takeTickteView;
    @BindView(R.id.close)
    ImageView closeView;

    private Activity mActivity;
    private List<CouponEntity> couponEntities;

    /**
     * Used both as the report page name and as the fromType stamped onto every coupon.
     */
    private final String PAGE_NAME = "live_coupons";
    private IpvPage refpage;
    private ShopDetailCouponAdapter couponAdapter;
    /**
     * Filled by covertToAdapterData; the adapter receives this same list, so the conversion must
     * finish before setItems.
     */
    private List<ItemModel> datas = new ArrayList<>();
    /**
     * Read only during onCreate, so a value set after the first show never reaches the report
     * parameters.
     */
    private String liveId;

    public LiveCouponDialogView(Activity activity, List<CouponEntity> couponEntities, IpvPage refpage) {
        super(activity, R.style.SharePopupDialog);
        mActivity = activity;
        this.couponEntities = couponEntities;
        this.refpage = refpage;
    }

    public void setLiveId(String id) {
        liveId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_coupon);
        // Fills the @BindView fields; initPopupWindow dereferences them, so binding must come
        // first or the calls would hit null views.
        ButterKnife.bind(this);
        initPopupWindow();
    }

    private void initPopupWindow() {

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        title.setText("优惠券");
        // With the close view hidden, the dialog is closed by touching outside it or by the usual
        // back-key cancel.
        closeView.setVisibility(View.GONE);

        promotionContainer.setVisibility(View.GONE);
        promotionContainerLine.setVisibility(View.GONE);
        takeTickteView.setVisibility(View.GONE);

        //获取引用页面信息
        setPageName(PAGE_NAME);
        setKeyParam(liveId);
        // refpage is dereferenced without a check, so the constructor must receive a non-null
        // page.
        setRefPageInfo(refpage.getPageInfo());
        covertToAdapterData(couponEntities);

        // One span, and every position takes one span, so each coupon fills a full row like a
        // plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
        couponAdapter = new ShopDetailCouponAdapter(mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        mRecyclerView.setAdapter(couponAdapter);
        // Without an item animator, changes such as a coupon switching to taken are drawn
        // directly, with no default change animation.
        mRecyclerView.setItemAnimator(null);

        BaseStaggeredDecoration decoration = new BaseStaggeredDecoration() {

            // Converted to pixels once, when the decoration is created, and reused for every item.
            int marginValue = DisplayUtils.dpToPx(14.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom offset is set, so each row, including the last, gets a 14dp gap
                // below it and no side or top spacing.
                outRect.bottom = marginValue;
            }

            @Override
            public boolean isStaggeredGridItem(View view) {
                return true;
            }
        };

        mRecyclerView.addItemDecoration(decoration);
        // The dialog is the reporter, so events raised by the adapter are reported under the
        // live_coupons page.
        couponAdapter.setReporter(this);
        couponAdapter.setColorNormal(0xffe81c1c);
        couponAdapter.setColorDisabled(0xffb9b9b9);
        couponAdapter.setBgTakeNowLong(R.drawable.bg_take_coupon_goods);
        couponAdapter.setBgTakeOutLong(R.drawable.bg_take_out_coupon_goods);
        couponAdapter.setFixedHeight(DisplayUtils.dpToPx(56.0F));
        couponAdapter.setTagHasTake(R.mipmap.ic_take_goods);
        couponAdapter.setTagTakeOut(R.mipmap.ic_take_out_goods);
        couponAdapter.setItems(datas);
        // Both callbacks show the message as a toast only when it is non-empty; a null or empty
        // message shows nothing.
        couponAdapter.setListener(new ShopDetailCouponAdapter.CouponActionListener() {
            @Override
            public void onTakeSuccess(String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onTakeFail(String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        });

    }

    @OnClick(R.id.close)
    public void clickClose(View view) {
        dismiss();
    }

    private void covertToAdapterData(List<CouponEntity> couponEntities) {
        // A null or empty list returns before clear, so datas keeps its current contents (empty on
        // first use) and no rows appear.
        if (CollectionUtils.isEmpty(couponEntities)) {
            return;
        }

        datas.clear();
        int size = couponEntities.size();
        for (int i = 0; i < size; i++) {
            CouponMallLongEntity entity = new CouponMallLongEntity();
            entity.couponEntity = couponEntities.get(i);
            // Position ids are 1-based, for example index 0 becomes live_studio.coupons.1 and
            // index 2 becomes live_studio.coupons.3; the caller's CouponEntity objects are changed
            // in place.
            entity.couponEntity.posid = "live_studio.coupons." + (i + 1);
            entity.couponEntity.fromType = PAGE_NAME;
            datas.add(entity);
        }
    }

    /**
     * Before onCreate binds the views, title is null and the call is ignored; afterwards it
     * replaces the default title set in initPopupWindow.
     */
    public void setTitleText(String titleText) {
        if (title != null) {
            title.setText(titleText);
        }
    }
}
