/*
 * Shows an order confirmation card: goods icon and name, order info, and receiver name, phone and
 * address, parsed from the message content into OrderConfirmData, plus an impression report. Both
 * buttons use ClickListener. Type 1 opens the order page and reports. Type 2 reports, fetches the
 * current order through OrderRequest and, if it is still open to change, switches the card to its
 * notified state. It then sends a text message to the peer and an update that sets the original
 * message's content.order_confirm_status to 2. checkBtnVisibility maps status 0 to the two buttons
 * and 1 or 2 to a status label.
 */
package com.brinotia.imui.viewholder;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.imui.R;
import com.brinotia.imui.R2;
import com.brinotia.imui.bean.OrderConfirmData;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.RoundAngleLayout;
import com.report.PageReportHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public class OrderConfirmViewHolder extends BaseViewHolder {

  @BindView(R2.id.imgGoods)
  ImageView imgGoods;
  @BindView(R2.id.txtGoodsName)
  TextView txtGoodsName;
  @BindView(R2.id.txtOrderInfo)
  TextView txtOrderInfo;
  @BindView(R2.id.txtName)
  TextView txtName;
  @BindView(R2.id.txtPhone)
  TextView txtPhone;
  @BindView(R2.id.txtAddress)
  TextView txtAddress;
  @BindView(R2.id.goodsLayout)
  RoundAngleLayout goodsLayout;
  @BindView(R2.id.txtConfirm)
  TextView txtConfirm;
  @BindView(R2.id.txtModify)
  TextView txtModify;
  @BindView(R2.id.txtConfirmStatus)
  TextView txtConfirmStatus;
  @BindView(R2.id.txtTip)
  TextView txtTip;

  private final String space = " ";

  /**
   * Each holder instance creates its own Retrofit service for the order lookup.
   */
  private OrderRequest orderRequest = RetrofitServiceFactory.createService(OrderRequest.class);

  public OrderConfirmViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void initContentView() {
    ButterKnife.bind(this, contentView);
  }

  @Override
  public int getContentView() {
    return R.layout.msg_order_confirm;
  }

  @Override
  public void convert(Msg msg, int position) {
    // Digits-only content is rejected, and so is empty content, because isDigitsOnly returns true
    // for an empty string.
    if (null == msg || null == msg.getContent() || TextUtils.isDigitsOnly(msg.getContent())) {
      contentView.setVisibility(View.INVISIBLE);
      return;
    }
    OrderConfirmData data = JsonUtils.parseJsonSafely(msg.getContent(), OrderConfirmData.class);
    if (data == null) {
      contentView.setVisibility(View.INVISIBLE);
    } else {
      contentView.setVisibility(View.VISIBLE);
      bind(data);
      // The impression is sent only when the content parses, with the message id as item id and
      // action type "102".
      ReportDataUtils.builder().withAction("im.card.imp").setItemId(msg.getMsg_id() + "").setActionType("102")
              .setExtraInfo((msg.getCreated() / 1000000) + "").withPageContext(ipvPage).send();
    }
  }

  @SuppressLint("SetTextI18n")
  private void bind(OrderConfirmData data) {
    if (null == data) {
      return;
    }
    ImageLoader.getInstance().displayAvatar(data.goods_icon, imgGoods);
    txtGoodsName.setText(data.goods_name);
    txtOrderInfo.setText(data.getOrderInfo());
    String receiverName = "";
    String receiverTel = "";
    String address = "";
    // Without buyer_address, the three lines show their labels with empty values.
    if (data.buyer_address != null) {
      receiverName = TextFormatter.nullToEmpty(data.buyer_address.receiver_name);
      receiverTel = TextFormatter.nullToEmpty(data.buyer_address.receiver_tel);
      address = data.buyer_address.getAddressDetail(null);
    }
    txtName.setText(getColoredText("姓名：", receiverName));
    txtPhone.setText(getColoredText("电话：", receiverTel));
    txtAddress.setText(getColoredText("地址：", address));
    String orderId = data.id;

    // The listeners are replaced on every bind, so they carry the current msg and order id.
    txtConfirm.setOnClickListener(new ClickListener(1, msg, orderId));
    txtModify.setOnClickListener(new ClickListener(2, msg, orderId));

    // order_confirm_status picks between the buttons and the status label.
    checkBtnVisibility(data.order_confirm_status);
  }

  private class ClickListener extends OnMultiClickListener {
    private int clickType;
    private Msg msg;
    private String orderId;

    /**
     * The headers are taken from ipvPage once, when the listener is built.
     */
    private HashMap<String, String> header = PageReportHelper.toHeaders(ipvPage);

    public ClickListener(int clickType, Msg msg, String orderId) {
      this.clickType = clickType;
      this.msg = msg;
      this.orderId = orderId;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onMultiClick(View view) {
      //我确认
      if (clickType == 1) {
        Router2.forUrl(PageUrls.orderUrl()).withParam("order_id", orderId)
                .setPage(ipvPage).openUri();
        ReportDataUtils.builder().withAction("im.order_confirm.ok").withPageContext(ipvPage).send();
      } else {//更改地址
        ReportDataUtils.builder().withAction("im.order_confirm.change_address").withPageContext(ipvPage).send();
        // A missing service or an empty order id shows the error toast without any request.
        if (null != orderRequest && !TextUtils.isEmpty(orderId)) {
          orderRequest.getOrderInfoData(header, orderId)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(response -> {
                    if (null != response && response.success() && null != response.getData()) {
                      int processStatus = response.getData().getProcess_status();
                      int refundStatus = response.getData().getRefund_status();
                      int finishedStatus = response.getData().getFinished_status();
                      // The listed process statuses, any nonzero refund status, or finished status
                      // 1 mean the confirmation has expired, so the card is left unchanged.
                      if (processStatus == 1 || processStatus == 2 || processStatus == 6 || processStatus == 7 || processStatus == 8
                          || processStatus == 9 || processStatus == 10 || processStatus == 11 || processStatus == 12
                          || refundStatus != 0 || finishedStatus == 1) {
                        ToastUtils2.showShortToast("订单核对信息已过期");
                      } else {
                        // Passing clickType, which is 2 in this branch, hides both buttons and
                        // shows the notified label.
                        checkBtnVisibility(clickType);
                        if (clickType == 2) {
                          // The peer customer-service id from the original message becomes the
                          // recipient of the new text message.
                          String uidByMsg = BrinotiaIMManager.getInstance().getPeerCsIdByMsg(msg);
                          BrinotiaIMManager.getInstance().getPeerUIdByMsg(msg);
                          Msg newMsg = BrinotiaIMManager.getInstance().createMsg();
                          newMsg.setContent("【修改】我需要修改该订单");
                          newMsg.setTo_csid(uidByMsg);
                          newMsg.setType(0);
                          newMsg.setNeedShowTime(false);
                          //发送消息
                          BrinotiaIMManager.getInstance().sendMsgAndNotify(newMsg);

                          // Builds an update that writes clickType into
                          // content.order_confirm_status of the original message, then sends it
                          // with sendUpdateMsg.
                          String content = BrinotiaIMManager.getInstance()
                                  .assembleUpdateMsgContent(msg, "content.order_confirm_status", clickType);
                          BrinotiaIMManager.getInstance().sendUpdateMsg(msg, content);
                        }
                      }
                    } else {
                      ToastUtils2.showShortToast("哎呀，出错了");
                    }
                  }, throwable -> {
                    // Request failures are only logged: no toast appears and the buttons stay as
                    // they were.
                    AppLogger.error(throwable.getMessage());
                  });
        } else {
          ToastUtils2.showShortToast("哎呀，出错了");
        }
      }
    }
  }

  /**
   * A status other than 0, 1 or 2 hides both buttons and shows the label without setting its text.
   */
  private void checkBtnVisibility(int type) {
    if (type == 0) {
      //未确认
      txtConfirm.setVisibility(View.VISIBLE);
      txtModify.setVisibility(View.VISIBLE);
      txtConfirmStatus.setVisibility(View.GONE);
    } else {
      //已确认或已修改
      txtConfirm.setVisibility(View.GONE);
      txtModify.setVisibility(View.GONE);
      txtConfirmStatus.setVisibility(View.VISIBLE);

      if (type == 1) {
        txtConfirmStatus.setText("已确认");
        txtConfirmStatus.setTextColor(0xffb0b0b0);
        txtConfirmStatus.setBackgroundResource(R.drawable.bg_00_f2_13);
      }

      if (type == 2) {
        txtConfirmStatus.setText("已通知客服");
        txtConfirmStatus.setTextColor(0xffb0b0b0);
        txtConfirmStatus.setBackgroundResource(R.drawable.bg_00_f2_13);
      }
    }
  }

  /**
   * Colors only the label part, for example "姓名：" has length 3, so span 0 to 3 gets 0xff666666 and
   * the value keeps the view's own color. An empty label returns the value uncolored.
   */
  private CharSequence getColoredText(String label, String value) {
    if (TextUtils.isEmpty(label)) {
      return new SpannableString(label + value);
    }
    int labelLen = label.length();
    SpannableString spannableString = new SpannableString(label + value);
    spannableString.setSpan(new ForegroundColorSpan(0xff666666),
        0, labelLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  /**
   * Retrofit fills the order id into the path and sends the header map built in ClickListener.
   */
  public interface OrderRequest {
    @GET("/v1/order/{order_id}")
    Observable<Response<OrderDetailResponse.DataBean>> getOrderInfoData(@HeaderMap HashMap<String, String> headers, @Path("order_id") String orderId);
  }
}
