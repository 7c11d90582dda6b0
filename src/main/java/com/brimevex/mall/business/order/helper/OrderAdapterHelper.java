/*
 * Builds the action buttons and the chat entry for one row of the order list. orderStatus is the
 * entry point: it returns at once for a locked order, otherwise picks a list of StatusButton
 * values by finished status, then refund status, then process status. createButtons turns that
 * list into views in the row's buttonLayout, each clicking through the adapter's MyOnclickListener
 * with the row position. Null entries are skipped, so the get*Btn helpers return null to drop a
 * button. handleChatBtn then shows or hides the chat views and wires them to the chat page and a
 * report, using the PageReporter given to the constructor.
 */
package com.brimevex.mall.business.order.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.order.adapter.OrderListMultiAdapter;
import com.brimevex.mall.business.order.entity.OrderGoodsEntity;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

public class OrderAdapterHelper {

    /**
     * May be null: setButtonText checks it before reporting an impression, while the chat click
     * passes it on unchecked.
     */
    private PageReporter ipvPage;

    public OrderAdapterHelper(PageReporter ipvPage) {
        this.ipvPage = ipvPage;
    }

    /**
     * Both constants are 1 but are compared against different fields, finished_status and
     * lock_status, in orderStatus.
     */
    private static final int ORDER_FINISHED_STATUS = 1;
    private static final int ORDER_LOCK_STATUS = 1;

    /**
     * Appends one view per non-null button, in argument order. The red highlight is tied to the
     * last argument slot, not the last view added, so when the last argument is null (for example
     * getCheckAssessBtn returning null) every button stays gray.
     */
    private void createButtons(Context context, OrderListMultiAdapter adapter, BaseViewHolder helper,
                               OrderListChildEntity entity, OrderListMultiAdapter.StatusButton... args) {
        LinearLayout buttonLayout = helper.getView(AppResources.IdRes2.buttonLayout);
        for (int i = 0; i < args.length; i++) {
            OrderListMultiAdapter.StatusButton statusButton = args[i];
            if (statusButton == null) {
                continue;
            }
            if (statusButton != OrderListMultiAdapter.StatusButton.paytm) {
                TextView textView = new TextView(context);
                textView.setTag(statusButton);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);

                // Position is taken at bind time and handed to the listener, which tells the
                // adapter which row was clicked; the tag carries which button.
                int position = helper.getAdapterPosition();
                textView.setBackground(null);
                textView.setOnClickListener(adapter.new MyOnclickListener(position));
                if (i == args.length - 1) {
                    textView.setBackgroundResource(AppResources.DrawableRes2.app_btn_border_selector);
                    textView.setTextColor(buttonLayout.getContext().getResources().getColor(AppResources.ColorRes.c_ff0e48));
                } else {
                    textView.setBackgroundResource(AppResources.DrawableRes2.app_btn_border_selector_gray);
                    textView.setTextColor(buttonLayout.getContext().getResources().getColor(AppResources.ColorRes.c_666666));
                }
                textView.setPadding(DisplayUtils.dpToPxDefault(10.0F), 0, DisplayUtils.dpToPxDefault(10.0F), 0);

                // The label must be set before measuring, since the width below is computed from
                // the text.
                setButtonText(context, statusButton, entity, textView);
                int buttonMinWidth = DisplayUtils.dpToPxDefault(80.0F);
                //系统给出的包裹TextView 所占空间的宽度，是有最小值
                int parameterWidth = getButtonViewLength(textView, textView.getText().toString());
                // Width is text width plus both 10dp paddings, raised to at least 80dp; if 80dp
                // comes to 240px and a short label plus padding measures 150px, 240px is used.
                if (parameterWidth <= buttonMinWidth) {
                    parameterWidth = buttonMinWidth;
                }
                // Fixed 30dp height, with 8dp right and 12dp bottom margins so buttons wrap into a
                // spaced row.
                LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(parameterWidth, DisplayUtils.dpToPxDefault(30.0F));
                textViewLP.setMargins(0, 0, DisplayUtils.dpToPxDefault(8.0F), DisplayUtils.dpToPxDefault(12.0F));
                buttonLayout.addView(textView, textViewLP);
            } else {
                // The pay button is an inflated layout with a countdown rather than a TextView,
                // and it uses wrap-content width instead of the minimum.
                int position = helper.getAdapterPosition();
                // Deadline and server time are compared in the same unit after dividing server
                // time by 1000; with deadline 1000 and server time 400000, curTime is 600 and the
                // countdown starts at 600000.
                long curTime = entity.getPayment_deadline() - TimeUtils.getServerTime() / 1000;
                View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.item_order_wait_pay, null);
                view.setTag(statusButton);
                view.setOnClickListener(adapter.new MyOnclickListener(position));
                CountdownView textClock = (CountdownView) view.findViewById(AppResources.IdRes2.textClock);
                textClock.start(curTime * 1000);
                // The adapter itself receives the countdown-end callback.
                textClock.setOnCountdownEndListener(adapter);
                LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPxDefault(30.0F));
                textViewLP.setMargins(0, 0, DisplayUtils.dpToPxDefault(8.0F), DisplayUtils.dpToPxDefault(12.0F));
                buttonLayout.addView(view, textViewLP);
            }
        }
    }

    /**
     * Returns 0 for a null view or empty text, which createButtons then raises to the minimum
     * width.
     */
    private static int getButtonViewLength(TextView view, String btnText) {
        //包裹文本按钮 所占空间的宽度
        if (view == null || TextUtils.isEmpty(btnText)) {
            return 0;
        }
        return (int) view.getPaint().measureText(btnText) + view.getPaddingLeft() + view.getPaddingRight();
    }


    /**
     * Most buttons get a fixed label; confirm, assess and upexpress depend on entity fields, and
     * again also reports an impression each time its label is set, which is on every bind.
     */
    private void setButtonText(Context context, OrderListMultiAdapter.StatusButton statusButton, OrderListChildEntity entity, TextView textView) {
        switch (statusButton) {
            case requestRefundAll:
                textView.setText("申请退货退款");
                break;
            case requestRefund:
                textView.setText("重新申请");
                break;
            case cancelRefund:
                textView.setText("取消申请");
                break;
            case express:
                textView.setText("查看物流");
                break;
            case appendAssess:
                textView.setText("追加评价");
                break;
            case complain:
                textView.setText("申请平台介入");
                break;
            case delect:
                textView.setText("删除订单");
                break;
            case again:
                textView.setText("再次购买");
                // Skips the impression when there is no reporter or no first goods item; otherwise
                // it reports buyAgainPosId with the first item's goods URL.
                if (ipvPage == null || entity == null || CollectionUtils.isEmpty(entity.getGoods_list()) || entity.getGoods_list().get(0) == null) {
                    break;
                }
                ipvPage.reportResImp(new ResImp(entity.buyAgainPosId, PageReportHelper.goodsUrl(String.valueOf(entity.getGoods_list().get(0).getGoods_id())), null));
                break;
            case cancel:
                textView.setText("取消订单");
                break;
            case urge:
                textView.setText("催发货");
                break;
            case paytm:
                textView.setText("立即付款");
                break;
            case confirm:
                // The coin reward is appended to the label only when positive, e.g. 5 gives the
                // confirm text followed by "+5" and the coin word.
                if (entity != null && entity.sign_reward_coins > 0) {
                    textView.setText("确认收货" + '+' + entity.sign_reward_coins + "推币");
                } else {
                    textView.setText("确认收货");
                }
                break;
            case extend:
                textView.setText("延长收货");
                break;
            case invite:
                textView.setText("邀请好友拼单");
                break;
            case assess:
                // Unlike again and confirm, entity is read here without a null check. Priority is
                // is_evaluate, then a positive review reward formatted into the string resource,
                // then the plain label.
                if (entity.is_evaluate) {
                    textView.setText("填写测评");
                } else if (entity.getReview_reward_coins() > 0) {
                    textView.setText(context.getResources().getString(AppResources.StringRes2.order_assess_btn_str, String.valueOf(entity.getReview_reward_coins())));
                } else {
                    textView.setText("添加评价");
                }
                break;
            case upexpress:
                if (entity.express_take_goods) {
                    textView.setText("快递已取件");
                } else {
                    textView.setText("上传物流");
                }
                break;
            case checkAssess:
                textView.setText("查看评价");
                break;
        }
    }

    /**
     * Maps process_status to buttons. isShowChat is set true in every case except 1 (awaiting
     * payment), so unpaid orders hide the chat entry.
     */
    private void processStatus(Context context, OrderListMultiAdapter adapter, BaseViewHolder helper,
                               OrderListChildEntity entity) {
        boolean isShowChat = false;
        switch (entity.getProcess_status()) {
            case 1:          //待付款
                //主动取消
                if (entity.getCancelable() == 1) {
                    // Cancel goes first so that pay, in the last slot, gets the highlight.
                    createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.cancel, OrderListMultiAdapter.StatusButton.paytm);
                } else {
                    createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.paytm);
                }
                break;
            case 2:          //待分享
            case 3:          //待拼单
                //邀请拼单
                createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.invite);
                isShowChat = true;
                break;
            case 4:          //待发货
                // When urging is not allowed, no buttons are added, but chat is still shown.
                if (entity.getCan_urge_ship() == 1) {
                    createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.urge);
                }
                isShowChat = true;
                break;
            case 5:          //待收货
                if (entity.getCan_delay_sign() == 1) {
                    // getExpressButton is null unless recv_type is 0, so a pickup order shows only
                    // extend and confirm, with confirm highlighted.
                    createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.extend, getExpressButton(entity), OrderListMultiAdapter.StatusButton.confirm);
                } else {
                    createButtons(context, adapter, helper, entity, getExpressButton(entity), OrderListMultiAdapter.StatusButton.confirm);
                }
                isShowChat = true;
                break;
            case 6:          //待评价
                //recv_type: 0=物流; 1=自提
                if (entity.getRecv_type() == 0) {
                    createButtons(context, adapter, helper, entity, getExpressButton(entity), OrderListMultiAdapter.StatusButton.again, OrderListMultiAdapter.StatusButton.assess);
                } else {
                    createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.delect, OrderListMultiAdapter.StatusButton.again, OrderListMultiAdapter.StatusButton.assess);
                }
                isShowChat = true;
                break;
            case 7:          //已评价
                // The last slot decides the highlight: in the empty-link branches it is
                // appendAssess, null once is_evaluate is true.
                if (entity.getCan_add_review() == 1) {
                    if (TextUtils.isEmpty(entity.order_review_link)) {
                        if (entity.getRecv_type() == 0) {
                            createButtons(context, adapter, helper, entity, getExpressButton(entity), OrderListMultiAdapter.StatusButton.again, getAppendAssessBtn(entity));
                        } else {
                            createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.delect, OrderListMultiAdapter.StatusButton.again, getAppendAssessBtn(entity));
                        }
                    } else {
                        // A non-empty link and process status 7 both hold here, so
                        // getCheckAssessBtn never returns null on this path and check-review is
                        // always the highlighted last button.
                        createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.again, getAppendAssessBtn(entity), getCheckAssessBtn(entity));
                    }
                    isShowChat = true;
                } else {
                    // Without append review, the last slot is check-review, which is null when the
                    // link is empty, so no button is highlighted then.
                    if (entity.getRecv_type() == 0) {
                        createButtons(context, adapter, helper, entity, getExpressButton(entity), OrderListMultiAdapter.StatusButton.again, getCheckAssessBtn(entity));
                    } else {
                        createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.delect, OrderListMultiAdapter.StatusButton.again, getCheckAssessBtn(entity));
                    }
                    isShowChat = true;
                }
                break;
            // Both statuses reuse the finished-order layout.
            case 8:          //确认收货
            case 9:          //已评价
                finishedStatus(context, adapter, helper, entity);
                isShowChat = true;
                break;
            default:
                isShowChat = true;
                break;
        }
        handleChatBtn(helper, entity, isShowChat);
    }

    /**
     * Shows the chat text and icon only for an order with a non-null first goods item and
     * isShowChat true. An empty goods list returns before touching visibility, so the views keep
     * whatever state the recycled holder had.
     */
    private void handleChatBtn(BaseViewHolder helper, OrderListChildEntity entity, boolean isShowChat) {
        if (entity == null || CollectionUtils.isEmpty(entity.getGoods_list())) {
            return;
        }
        OrderGoodsEntity goods = entity.getGoods_list().get(0);
        if (!isShowChat || goods == null) {
            // INVISIBLE rather than GONE keeps the row's layout space unchanged.
            helper.getView(AppResources.IdRes2.imgChat).setVisibility(View.INVISIBLE);
            helper.getView(AppResources.IdRes2.txtChat).setVisibility(View.INVISIBLE);
            return;
        }
        helper.getView(AppResources.IdRes2.imgChat).setVisibility(View.VISIBLE);
        helper.getView(AppResources.IdRes2.txtChat).setVisibility(View.VISIBLE);
        // Values are read once at bind time and captured, so a click uses this snapshot of the
        // entity.
        final String mallId = entity.getMall_id();
        final String orderId = entity.getId();
        final String goodsId = goods.getGoods_id();
        final String goodsName = goods.getGoods_name();
        final String goodsImg = goods.getGoods_icon();
        final long payment_total = entity.getPayment_total();
        final int moneyType = entity.getPayment_money_type();
        final int processStatus = entity.getProcess_status();
        final int refundStatus = entity.getRefund_status();
        final String status_text = entity.status_text;

        View.OnClickListener onclickChat = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //聊天页面参数，订单的就本身就是数字，而聊天页面的传参都是字符串
                ChatJumpMiddleWare.getInstance()
                        .with(v.getContext())
                        .withParamMap(ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                                .withMallId(mallId)
                                .withOrderId(orderId)
                                .withName(goodsName)
                                .withIcon(goodsImg)
                                .withProcessStatus(status_text)
                                .withPrice(String.valueOf(payment_total))
                                .withPriceValue(String.valueOf(payment_total))
                                .withMoneyType(String.valueOf(moneyType))
                                .withToRole("2")
                                .build())
                        .withPage(ipvPage)
                        .gotoChatAccordingToParams();

                // After opening chat, a connect-shop report is sent with the first goods ID, order
                // ID and mall ID.
                ReportDataUtils.builder()
                        .withAction("connect_shop_from_orderlist")
                        .withPageContext(ipvPage)
                        .withGoodsId(goodsId)
                        .orderId(orderId)
                        .mallId(mallId)
                        .send();
            }
        };
        // The same listener serves both views, so a tap on either does the same thing.
        helper.getView(AppResources.IdRes2.txtChat).setOnClickListener(onclickChat);
        helper.getView(AppResources.IdRes2.imgChat).setOnClickListener(onclickChat);

    }

    /**
     * Refund states 1 and 2 offer only cancel; 3 and 4 add complain and reapply, with reapply
     * highlighted; 5 shows one button whose label depends on express_take_goods; any other value
     * adds nothing.
     */
    private void refundStatus(Context context, OrderListMultiAdapter adapter, BaseViewHolder helper,
                              OrderListChildEntity entity) {
        switch (entity.getRefund_status()) { //refund_status判断
            case 1:          //退款中
                createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.cancelRefund);
                break;
            case 2:          //退款成功
                createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.cancelRefund);
                break;
            case 3:          //退款拒绝/退款失败
                createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.cancelRefund, OrderListMultiAdapter.StatusButton.complain, OrderListMultiAdapter.StatusButton.requestRefund);
                break;
            case 4:          //退款拒绝/退款失败
                createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.cancelRefund, OrderListMultiAdapter.StatusButton.complain, OrderListMultiAdapter.StatusButton.requestRefund);
                break;
            case 5:          //退货退款
                createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.upexpress);
                break;
            default:          //正常
                break;
        }
    }

    /**
     * Only a single-item order gets check-review and buy-again, with buy-again last and
     * highlighted; an empty or multi-item list gets delete alone, which is then highlighted.
     */
    private void finishedStatus(Context context, OrderListMultiAdapter adapter, BaseViewHolder helper, OrderListChildEntity entity) {
        if (CollectionUtils.isEmpty(entity.getGoods_list()) || entity.getGoods_list().size() != 1) {
            createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.delect);
        } else {
            createButtons(context, adapter, helper, entity, OrderListMultiAdapter.StatusButton.delect, getCheckAssessBtn(entity), OrderListMultiAdapter.StatusButton.again);
        }
    }

    /**
     * Precedence is lock, finished, refund, process. Finished and refund paths always request the
     * chat entry, processStatus decides its own, and a locked order or one with every status 0
     * leaves the chat views and buttons untouched.
     */
    public void orderStatus(Context context, OrderListMultiAdapter adapter, BaseViewHolder helper,
                            OrderListChildEntity entity) {

        //lock_status判断
        if (entity.getLock_status() == ORDER_LOCK_STATUS) {
            //有该状态不处理其他的状态类型。
            return;
        }
        //finished_status判断
        if (entity.getFinished_status() == ORDER_FINISHED_STATUS) {
            finishedStatus(context, adapter, helper, entity);
            handleChatBtn(helper, entity, true);
        } else if (entity.getRefund_status() != 0) { // refund_status判断
            refundStatus(context, adapter, helper, entity);
            handleChatBtn(helper, entity, true);
        } else if (entity.getProcess_status() != 0) { //process_status判断
            processStatus(context, adapter, helper, entity);
        }

    }

    /**
     * Tracking is offered only for logistics delivery, recv_type 0.
     */
    private static OrderListMultiAdapter.StatusButton getExpressButton(OrderListChildEntity entity) {
        if (entity.getRecv_type() == 0) {
            return OrderListMultiAdapter.StatusButton.express;
        }
        return null;
    }

    /**
     * Needs both a review link and process status 7, so from finishedStatus it appears only when
     * finished_status is 1 and process status is 7, never for process statuses 8 or 9.
     */
    private static OrderListMultiAdapter.StatusButton getCheckAssessBtn(OrderListChildEntity entity) {
        if (!TextUtils.isEmpty(entity.order_review_link) && entity.getProcess_status() == 7) {
            return OrderListMultiAdapter.StatusButton.checkAssess;
        }
        return null;
    }

    /**
     * Append review is offered only when is_evaluate is false.
     */
    private static OrderListMultiAdapter.StatusButton getAppendAssessBtn(OrderListChildEntity entity) {
        if (!entity.is_evaluate) {
            return OrderListMultiAdapter.StatusButton.appendAssess;
        }
        return null;
    }
}
