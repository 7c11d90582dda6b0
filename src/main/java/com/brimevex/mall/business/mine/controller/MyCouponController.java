/*
 * Renders the "my coupons" cell of the mine page: a coupon count, a tap target that routes to the
 * coupon list, and a horizontal strip of coupons that carry recommended goods. onBindViewHolder
 * either renders coupon data the item already holds, or blanks the cell and calls refresh. refresh
 * fetches the overview, marks recommended versus owned coupons, stores the result with
 * setDataToSource and hands it to bind. The disposable field is shared between refresh and its
 * callbacks so that only one overview request runs at a time. Tapping receive on a coupon goes
 * through iReceiveCoupon to realReceiveCoupon, and a successful receive calls refresh to reload
 * the strip.
 */
package com.brimevex.mall.business.mine.controller;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.goods.request.GoodsDetailRequest;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.CangKuHolder;
import com.brimevex.mall.business.my.adapter.CouponAdapter;
import com.brimevex.mall.business.my.adapter.IReceiveCoupon;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.view.MyCouponView;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.LoginUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.UrlConfig;
import com.brimevex.mall.utils.LogUtils;
import com.report.ResImp;
import com.report.IPvPage;
import com.report.PageReportHelper;
import com.report.ReportHelper;
import com.obvelia.base.net.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyCouponController extends BaseMineController<CangKuHolder> {

    private PersonRequest personRequest;
    /**
     * One adapter instance is reused across binds; bind reattaches it and replaces its data
     * instead of creating a new adapter.
     */
    private CouponAdapter adapter = new CouponAdapter();

    public MyCouponController(IPvPage pv) {
        super(pv);
    }

    @Override
    public void onBindViewHolder(final MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        Object data = mineItem.getData();
        // Anything other than UserCouponData, null included, means nothing is loaded for this item
        // yet, so stale coupons are hidden before the fetch starts.
        if (!(data instanceof UserCouponData)) {
            initCell();
            refresh();
        } else {
            bind((UserCouponData) data);
        }
    }

    @Override
    protected void initCell() {
        // This is the blank state: the strip and divider are hidden and the count text is cleared.
        // It is used for logged-out users, for non-zero response codes via bind(null), and before
        // the first load.
        if (!checkViewStateIsLegal()) {
            return;
        }
        MyCouponView contentView = viewHolder.getContentView();
        contentView.getCouponRv().setVisibility(View.GONE);
        contentView.getLine().setVisibility(View.GONE);
        contentView.getCouponSize().setText("");
    }

    /**
     * Non-null while an overview request is in flight; both callbacks set it back to null so that
     * a later refresh can start a new request.
     */
    private Disposable disposable;

    @Override
    public void refresh() {
        // Logged-out users get the blank cell and no request is made.
        if (!isLogin()) {
            initCell();
            return;
        }
        // A request is still running, so this call is dropped instead of starting a second request
        // alongside it.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        //if request was not initialized ,initialize now
        if (this.personRequest == null) {
            this.personRequest = createApi(PersonRequest.class);
        }

        //析构了？
        if (this.personRequest == null) {
            return;
        }


        // The request headers are built from this page's report context.
        HashMap<String, String> header = PageReportHelper.addHeaders(null, this.ipvPage);
        disposable = personRequest.getCouponOverview(header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<UserCouponData>>() {
                    @Override
                    public void accept(Response<UserCouponData> mallCouponResEntityResponse) throws Exception {
                        // Only a code of 0 counts as success; any other code, or a null response,
                        // clears the stored data and blanks the cell through bind(null).
                        if (mallCouponResEntityResponse != null && mallCouponResEntityResponse.getCode() == 0) {
                            UserCouponData data = mallCouponResEntityResponse.getData();
                            // The flag is set on each coupon so the adapter can still tell
                            // recommended coupons from owned ones after bind merges both lists
                            // into one.
                            if (!CollectionUtils.isEmpty(data.recommend_coupons_overview)) {
                                for (UserCouponData.CouponOverviewBean bean : data.recommend_coupons_overview) {
                                    if (bean.coupon != null) {
                                        bean.coupon.isRecommendCoupon = true;
                                    }
                                }
                            }

                            if (!CollectionUtils.isEmpty(data.user_coupon_overview)) {
                                for (UserCouponData.CouponOverviewBean bean : data.user_coupon_overview) {
                                    if (bean.coupon != null) {
                                        bean.coupon.isRecommendCoupon = false;
                                    }
                                }
                            }
                            setDataToSource(mallCouponResEntityResponse.getData());
                            bind(mallCouponResEntityResponse.getData());
                        } else {
                            setDataToSource(null);
                            bind(null);
                        }
                        disposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error only the in-flight marker is cleared; the cell keeps
                        // whatever it showed before.
                        disposable = null;
                    }
                });

    }

    private void bind(UserCouponData data) {
        if (!checkViewStateIsLegal()) {
            return;
        }
        if (data == null) {
            initCell();
            return;
        }
        final MyCouponView contentView = viewHolder.getContentView();
        contentView.setPage(ipvPage);
        contentView.getTxtTitle().setText("我的优惠券");

        // Example: a count of 3 shows the count view with 3 in its text, while 0 or below hides
        // the view but keeps its layout space.
        if (data.user_unused_coupon_count > 0) {
            contentView.getCouponSize().setVisibility(View.VISIBLE);
            contentView.getCouponSize().setText("共" + data.user_unused_coupon_count + "张");
        } else {
            contentView.getCouponSize().setVisibility(View.INVISIBLE);
            contentView.getCouponSize().setText("查看更多");
        }

        final String posId = getPosId();
        final String myCouponPath = UrlConfig.myCouponPath();
        // An exposure report with this cell's position id and the normalised coupon path is sent
        // on every bind, whether or not the path is empty.
        report(new ResImp(posId, ReportHelper.normalizeUri(myCouponPath), ""));

        if (!TextUtils.isEmpty(myCouponPath)) {
            contentView.getMyLayout().setOnClickListener(view -> {
                // Login is checked again at tap time because the user may have logged out since
                // the cell was bound. A missing profile also counts as logged out and leads to the
                // login screen.
                if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    LoginUtils.openLogin(view.getContext(), ipvPage);
                } else {
                    Router2.forUrl(myCouponPath)
                            .withRefPageId(getPosId())
                            .setPage(ipvPage)
                            .openUri();
                    ReportDataUtils.builder()
                            .withAction("action.personal.warehouse_check_more")
                            .withPageContext(ipvPage)
                            .setValue(myCouponPath)
                            .send();
                }
            });
        }


        // Recommended coupons are added first so they lead the strip, followed by the user's own
        // coupons.
        List<UserCouponData.CouponOverviewBean> data1 = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.recommend_coupons_overview)) {
            data1.addAll(data.recommend_coupons_overview);
        }
        if (!CollectionUtils.isEmpty(data.user_coupon_overview)) {
            data1.addAll(data.user_coupon_overview);
        }
        // The strip is hidden only when both source lists are empty; the filtering of entries
        // without goods happens after this check.
        if (CollectionUtils.isEmpty(data1)) {
            contentView.getCouponRv().setVisibility(View.GONE);
            contentView.getLine().setVisibility(View.GONE);
        } else {
            // Entries whose recommend_goods list is empty are removed from the strip.
            Iterator<UserCouponData.CouponOverviewBean> iterator = data1.iterator();
            while (iterator.hasNext()) {
                if (CollectionUtils.isEmpty((iterator.next()).recommend_goods)) {
                    iterator.remove();
                }
            }

            contentView.getLine().setVisibility(View.VISIBLE);
            //below is to add a posId to every coupon data ,for future report
            addPosId(data1);

            contentView.getCouponRv().setVisibility(View.VISIBLE);
            // A new horizontal layout manager is set on every bind.
            LinearLayoutManager llm = new LinearLayoutManager(contentView.getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentView.getCouponRv().setLayoutManager(llm);
            contentView.getCouponRv().setAdapter(adapter);
            adapter.setPage(ipvPage);
            adapter.setData(data1);
            adapter.setIReceiveCoupon(iReceiveCoupon);
        }
    }

    /**
     * Entries are numbered from 1 in list order after filtering. For example, if getPosId()
     * returns P, three entries get P_1, P_2 and P_3.
     */
    private void addPosId(List<UserCouponData.CouponOverviewBean> data1) {
        if (CollectionUtils.isEmpty(data1)) {
            return;
        }
        Iterator<UserCouponData.CouponOverviewBean> iterator = data1.iterator();
        int index = 1;
        while (iterator.hasNext()) {
            iterator.next().posId = getPosId() + "_" + index;
            index++;
        }
    }


    /**
     * 直接领取优惠卷
     */
    private IReceiveCoupon iReceiveCoupon = new IReceiveCoupon() {
        @Override
        public void receiveCoupon(String couponId) {
            realReceiveCoupon(couponId);
        }
    };

    @SuppressLint("CheckResult")
    private void realReceiveCoupon(String couponId) {
        HashMap<String, String> header = PageReportHelper.addHeaders(null, ipvPage);
        CouponReciveParameters pramas = new CouponReciveParameters();
        pramas.setCoupon_id(String.valueOf(couponId));
        // This call builds its service directly instead of reusing personRequest, and the
        // subscription is not stored, so every tap sends its own request.
        RetrofitServiceFactory.createService(GoodsDetailRequest.class).getCouponInfo(header, pramas, new HashMap<String, Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mallCouponResEntity -> {
                    // A null body or null data shows a generic error toast.
                    if (mallCouponResEntity == null || mallCouponResEntity.data == null) {
                        ToastUtils.showShortToast("哎呀，出错了");
                    } else {
                        // Any non-empty server message is shown whatever the result code. Only
                        // code 1 triggers refresh, so that the strip reflects the newly received
                        // coupon.
                        if (!TextUtils.isEmpty(mallCouponResEntity.data.toast_msg)) {
                            ToastUtils.showShortToast(mallCouponResEntity.data.toast_msg);
                        }
                        if (mallCouponResEntity.data.code == 1) {
                            refresh();
                        }
                    }
                }, throwable -> {
                    // Errors are logged and show the same generic toast as a null body.
                    LogUtils.debug(throwable.getMessage());
                    ToastUtils.showShortToast("哎呀，出错了");
                });
    }
}
