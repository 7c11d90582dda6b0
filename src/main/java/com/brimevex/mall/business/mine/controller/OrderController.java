/*
 * Drives the order-shortcut cell, putting count badges on the pending payment, delivery, receipt
 * and review icons and on returns. refresh fetches the order counts and the unread refund count in
 * parallel, zips them into an OrderInfoWrapper stored with setDataToSource, and bind spreads that
 * wrapper over the badges. initCell and the logged-out path reset every badge to empty through
 * setAllOrderLogoutStatus. A shared disposable stops refreshes from overlapping.
 */
package com.brimevex.mall.business.mine.controller;

import android.graphics.Color;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.MyOrderHolder;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.entity.response.UnreadResponse;
import com.brimevex.mall.utils.DensityUtils;
import com.brimevex.mall.utils.LogUtils;
import com.report.IPvPage;
import com.report.PageReportHelper;
import com.obvelia.base.view.badge.BadgeHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class OrderController extends BaseMineController<MyOrderHolder> {

    private PersonRequest personRequest;

    public OrderController(IPvPage pv) {
        super(pv);
    }

    @Override
    public void onBindViewHolder(MineItem mineItem) {
        super.onBindViewHolder(mineItem);
        Object data = mineItem.getData();
        // A cached wrapper is rendered directly; otherwise the badges are cleared before fetching.
        if (data == null || !(data instanceof OrderInfoWrapper)) {
            initCell();
            refresh();
        } else {
            bind((OrderInfoWrapper) data);
        }
    }

    @Override
    protected void initCell() {
        super.initCell();
        setAllOrderLogoutStatus();
    }

    /**
     * Non-null while the zipped request is running; both callbacks reset it.
     */
    private Disposable disposable;

    @Override
    public void refresh() {
        // Logged-out users get empty badges and no request is made.
        if (!isLogin()) {
            initCell();
            return;
        }

        if (this.disposable != null && !this.disposable.isDisposed()) {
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

        //合并请求
        HashMap<String, String> header = PageReportHelper.addHeaders(null, this.ipvPage);

        // Each call falls back to an empty entity on error, so one failing request does not stop
        // zip from emitting, and the other result is still shown.
        final Observable<RedOrderEntity> orderNumTip = personRequest.getOrderNumTip(header).onErrorReturn(throwable -> new RedOrderEntity());
        final Observable<UnreadResponse> userUnusedRefund = personRequest.getUserUnusedRefund(header).onErrorReturn(throwable -> new UnreadResponse());
        disposable = Observable.zip(
                orderNumTip,
                userUnusedRefund,
                (redOrderEntity, unreadResponse) -> {
                    OrderInfoWrapper orderInfoWrapper = new OrderInfoWrapper();
                    // Only responses with code 0 are kept; otherwise the field stays null and bind
                    // treats that part as missing.
                    if (redOrderEntity != null && redOrderEntity.getCode() == 0) {
                        orderInfoWrapper.redOrderEntity = redOrderEntity;
                    }
                    if (unreadResponse != null && unreadResponse.getCode() == 0) {
                        orderInfoWrapper.unreadResponse = unreadResponse;
                    }
                    // The wrapper is stored inside the zip function, before observeOn moves
                    // delivery to the main thread.
                    setDataToSource(orderInfoWrapper);
                    return orderInfoWrapper;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfoWrapper -> {
                    bind(orderInfoWrapper);
                    disposable = null;
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached only when the zip itself fails; all badges are cleared.
                        disposable = null;
                        bind(null);
                        LogUtils.debug(throwable.getMessage());
                    }
                });
    }

    private void bind(OrderInfoWrapper orderInfoWrapper) {
        // Null clears every badge, returns included.
        if (orderInfoWrapper == null) {
            setAllOrderLogoutStatus();
            return;
        }
        showOrderTipNum(orderInfoWrapper.redOrderEntity);
        // Example: an unread refund count of 2 puts "2" on the return badge, while 0, a null
        // response or null data gives "".
        String refundNum = orderInfoWrapper.unreadResponse != null && orderInfoWrapper.unreadResponse.getData() != null
                && orderInfoWrapper.unreadResponse.getData().getUnread_refund() != 0 ? "" + orderInfoWrapper.unreadResponse.getData().getUnread_refund() : "";
        MyOrderView myOrderView = viewHolder.getContentView();
        setOrderStatus(myOrderView.getReturnExchange(), refundNum);
    }

    private void showOrderTipNum(RedOrderEntity redOrderEntity) {
        // A null order entity leaves the payment, delivery, receipt and review badges as they
        // were, while bind still updates the return badge.
        if (!checkViewStateIsLegal() || redOrderEntity == null) {
            return;
        }
        // Data that is present but empty counts as no orders and clears all five badges; bind then
        // sets the return badge again.
        if (redOrderEntity.getData() == null || CollectionUtils.isEmpty(redOrderEntity.getData().getList())) {
            setAllOrderLogoutStatus();
            return;
        }

        //各个数量点赋值
        final MyOrderView myOrderView = viewHolder.getContentView();
        myOrderView.setPvPage(ipvPage);
        myOrderView.setPosId(getPosId());
        // Exposure is reported only when there is order data to show.
        myOrderView.report();

        List<RedOrderEntity.DataBean.ListBean> list = redOrderEntity.getData().getList();

        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            RedOrderEntity.DataBean.ListBean listBean = list.get(i);
            if (listBean == null) {
                continue;
            }
            // Status codes 1, 4, 5 and 6 map to payment, delivery, receipt and review, and other
            // codes are ignored. Example: status 4 with Quantity 3 shows "3" on the delivery
            // badge, while Quantity 0 gives "".
            switch (listBean.OrderStatus) {
                case 1:
                    setOrderStatus(myOrderView.getPendingPayment(), listBean.Quantity == 0 ? "" : String.valueOf(listBean.Quantity));
                    break;
                case 4:
                    setOrderStatus(myOrderView.getPendingDelivery(), listBean.Quantity == 0 ? "" : String.valueOf(listBean.Quantity));
                    break;
                case 5:
                    setOrderStatus(myOrderView.getPendingReceived(), listBean.Quantity == 0 ? "" : String.valueOf(listBean.Quantity));
                    break;
                case 6:
                    // The review badge shows the server's hint text instead of a count.
                    setOrderStatus(myOrderView.getPendingEvaluate(), TextUtils.isEmpty(listBean.Hint) ? "" : listBean.Hint);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Each of the five badges is given an empty string.
     */
    private void setAllOrderLogoutStatus() {
        if (!checkViewStateIsLegal()) {
            return;
        }
        final MyOrderView myOrderView = viewHolder.getContentView();
        setOrderStatus(myOrderView.getPendingPayment(), "");
        setOrderStatus(myOrderView.getPendingDelivery(), "");
        setOrderStatus(myOrderView.getPendingReceived(), "");
        setOrderStatus(myOrderView.getPendingEvaluate(), "");
        setOrderStatus(myOrderView.getReturnExchange(), "");
    }


    /**
     * Returns without drawing when the slot or its icon view is absent.
     */
    private void setOrderStatus(MyOrderView.ViewHolder holder, String num) {
        if (holder == null || holder.getImgIcon() == null) {
            return;
        }
        BadgeHelper.with(holder.getImgIcon())
                .backgroundColor(0xFFFF0E48)
                .textColor(Color.WHITE)
                .borderColor(0xFFFF0E48)
                .borderWidth(DensityUtils.dpToPxDefault(2.0F))
                .icon("coin", R.mipmap.coin14)
                .show(num);
    }


    /**
     * Either field may be null when its request failed or returned a non-zero code.
     */
    public static class OrderInfoWrapper {
        RedOrderEntity redOrderEntity;
        UnreadResponse unreadResponse;
    }
}
