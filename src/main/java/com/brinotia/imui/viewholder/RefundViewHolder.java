/*
 * Renders a refund-request card in the chat list from the JSON content of a Msg and lets the
 * merchant agree to it or reject it. convert parses the content into a RefundBean and fills the
 * goods and refund views. checkBtnState then shows either the two buttons or a status label,
 * according to pre_refund_status. Only while that status is 0 does convert wire the buttons and
 * send the card impression report. Each click posts to an agree or reject path through a
 * RefundRequest service. On a successful reply it sends an update message that sets
 * content.pre_refund_status to 1 or 2 and posts a TextEvent.
 */
package com.brinotia.imui.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.imui.R;
import com.brinotia.imui.R2;
import com.brinotia.imui.bean.RefundBean;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.RoundAngleLayout;
import com.report.PageReportHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 退款申请对应holder
 */

public class RefundViewHolder extends BaseViewHolder {


    /**
     * Filled by ButterKnife.bind in initContentView from the msg_refund layout; these fields are
     * null until that call has run.
     */
    @BindView(R2.id.imgGoods)
    ImageView imgGoods;

    @BindView(R2.id.goodsLayout)
    RoundAngleLayout goodsLayout;

    @BindView(R2.id.txtGoodsName)
    TextView txtGoodsName;

    @BindView(R2.id.txtOrderInfo)
    TextView txtOrderInfo;

    @BindView(R2.id.txtRefundType)
    TextView txtRefundType;

    @BindView(R2.id.txtOrderId)
    TextView txtOrderId;

    @BindView(R2.id.orderIdLayout)
    LinearLayout orderIdLayout;

    @BindView(R2.id.txtRefundReason)
    TextView txtRefundReason;

    @BindView(R2.id.txtRefundTip)
    TextView txtRefundTip;

    @BindView(R2.id.txtRefundAmount)
    TextView txtRefundAmount;

    @BindView(R2.id.txtTip)
    TextView txtTip;

    @BindView(R2.id.refundTypeLayout)
    LinearLayout refundTypeLayout;

    @BindView(R2.id.refundReasonLayout)
    LinearLayout refundReasonLayout;

    @BindView(R2.id.refundAmountLayout)
    LinearLayout refundAmountLayout;

    @BindView(R2.id.refundTipLayout)
    LinearLayout refundTipLayout;

    @BindView(R2.id.txtFBIWaring)
    TextView txtFBIWaring;

    @BindView(R2.id.txtConfirm)
    TextView txtConfirm;

    @BindView(R2.id.txtReject)
    TextView txtReject;

    @BindView(R2.id.txtConfirmStatus)
    TextView txtConfirmStatus;


    @BindView(R2.id.txtPhone)
    TextView txtPhone;

    @BindView(R2.id.txtAddress)
    TextView txtAddress;

    @BindView(R2.id.txtName)
    TextView txtName;


    /**
     * Created on the first pending card this holder binds and kept for every later bind, so the
     * Retrofit service is built at most once per holder.
     */
    private RefundRequest refundRequest;
    private static final String TAG = "RefundViewHolder";

    public RefundViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        try {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // 绑定ButterKnife
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
            // An exception from clearing the background or binding views is logged with its
            // message and not rethrown.
            AppLogger.error(TAG, e.getMessage());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.msg_refund;
    }


    @SuppressLint("CheckResult")
    @Override
    public void convert(Msg msg, int position) {

        // Hides the row when there is no content to show.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            contentView.setVisibility(View.GONE);
            return;
        }

        final RefundBean refundBean = JsonUtils.parseJsonSafely(msg.getContent(), RefundBean.class);
        // A null result hides the row just as empty content does. Any parsed bean sets the row
        // VISIBLE again, which a recycled row hidden by an earlier bind needs.
        if (refundBean == null) {
            contentView.setVisibility(View.GONE);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayAvatar(refundBean.goods_icon, imgGoods);
        txtGoodsName.setText(refundBean.goods_name);
        txtOrderInfo.setText(refundBean.getOrderInfo());
        txtOrderId.setText(refundBean.id);
        txtRefundType.setText(refundBean.refund_type);
        txtRefundReason.setText(refundBean.refund_reason);
        txtRefundAmount.setText(refundBean.getRefundAmount());
        txtRefundTip.setText(refundBean.refund_desc);
        txtFBIWaring.setText(refundBean.getRefundTip());

        // The button state is set before the early return, so handled cards with status 1 or 2
        // still show their label. Only status 0 goes on to get click handlers and an impression
        // report.
        checkBtnState(refundBean.pre_refund_status);
        if (refundBean.pre_refund_status != 0) {
            return;
        }


        // The headers and both ids are captured once here and shared by both click handlers, so a
        // click acts on the card as it was at this bind.
        final HashMap<String, String> headerMap = PageReportHelper.toHeaders(ipvPage);

        final String refundId = refundBean.pre_refund_id;
        final String orderId = refundBean.id;
        if (refundRequest == null) {
            refundRequest = RetrofitServiceFactory.createService(RefundRequest.class);
        }

        txtReject.setOnClickListener(v -> {
            // A card without pre_refund_id shows an error toast and sends neither the click report
            // nor the request.
            if (TextUtils.isEmpty(refundId)) {
                ToastUtils2.showShortToast("哎呀，出错了");
                return;
            }
            // The reject button reports action type 0 and the agree button action type 1, each
            // with the order id as item and the refund id as extra info.
            ReportDataUtils.builder().withAction("refund_card_action")
                    .setItemId(orderId).setActionType("0").setExtraInfo(refundId)
                    .withPageContext(ipvPage).send();
            // The refund id is appended to the path, so id 42 gives
            // /v1/im/merchant_refund/reject/42, which the @Url parameter sends as the request
            // path.
            final String reject_url = "/v1/im/merchant_refund/reject/" + refundId;
            // The request runs on the io scheduler and the reply is handled on the main thread,
            // where the handlers show toasts.
            refundRequest
                    .userReject(headerMap, reject_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(refundResResponse -> {

                        // A null reply does nothing. A reply that is not success shows a toast.
                        // Errors are only logged, and the buttons stay as they were.
                        if (refundResResponse != null) {
                            if (refundResResponse.success()) {
                                // 拒绝退款
                                String msgContent = BrinotiaIMManager.getInstance().assembleUpdateMsgContent(msg, "content.pre_refund_status", 2);
                                BrinotiaIMManager.getInstance().sendUpdateMsg(msg, msgContent);
                                EventBusHelper.post(new TextEvent.TextEventSubtype());
                            } else {
                                ToastUtils2.showShortToast("该卡片已失效");
                            }
                        }
                    }, throwable -> {
                        AppLogger.error(TAG, throwable.getMessage());
                    });
        });

        txtConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(refundId)) {
                ToastUtils2.showShortToast("哎呀，出错了");
                return;
            }
            ReportDataUtils.builder().withAction("refund_card_action")
                    .setItemId(orderId).setActionType("1").setExtraInfo(refundId)
                    .withPageContext(ipvPage).send();
            final String agree_url = "/v1/im/merchant_refund/agree/" + refundId;
            refundRequest
                    .userAgree(headerMap, agree_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(refundResResponse -> {
                        if (refundResResponse != null) {
                            if (refundResResponse.success()) {
                                // 同意退款
                                String msgContent = BrinotiaIMManager.getInstance().assembleUpdateMsgContent(msg, "content.pre_refund_status", 1);
                                BrinotiaIMManager.getInstance().sendUpdateMsg(msg, msgContent);
                                EventBusHelper.post(new TextEvent.TextEventSubtype());
                            } else {
                                ToastUtils2.showShortToast("该卡片已失效");
                            }
                        }
                    }, throwable -> {
                        AppLogger.error(TAG, throwable.getMessage());
                    });
        });
        // Sent for pending cards only, since handled cards returned earlier. The created value is
        // integer-divided by 1000000, so 2500000 becomes 2.
        ReportDataUtils.builder().withAction("im.card.imp")
                .setItemId(msg.getMsg_id() + "").setActionType("101")
                .setExtraInfo(msg.getCreated() / 1000000L + "").withPageContext(ipvPage).send();

    }


    /**
     * State 0 shows both buttons and hides the label, while 1 and 2 hide the buttons and show the
     * label with its own text. Any other value changes no visibility, so the views keep what the
     * previous bind of this row set.
     */
    private void checkBtnState(int state) {
        if (state == 0) {
            txtConfirm.setVisibility(View.VISIBLE);
            txtReject.setVisibility(View.VISIBLE);
            txtConfirmStatus.setVisibility(View.GONE);
        }
        if (state == 1) {
            txtConfirm.setVisibility(View.GONE);
            txtReject.setVisibility(View.GONE);
            txtConfirmStatus.setVisibility(View.VISIBLE);
            txtConfirmStatus.setText("已同意");
        }
        if (state == 2) {
            txtConfirm.setVisibility(View.GONE);
            txtReject.setVisibility(View.GONE);
            txtConfirmStatus.setVisibility(View.VISIBLE);
            txtConfirmStatus.setText("已拒绝");
        }
    }


    private interface RefundRequest {
        @POST
        Observable<Response<RefundRes>> userAgree(
                @HeaderMap HashMap<String, String> headers,
                @Url String path
        );

        @POST
        Observable<Response<RefundRes>> userReject(
                @HeaderMap HashMap<String, String> headers,
                @Url String path
        );
    }

    /**
     * Has no fields; the handlers read only success() from the enclosing Response.
     */
    private static class RefundRes {
    }
}
