package com.brinotia.imui.bean;

import android.text.TextUtils;

import com.brimevex.mall.utils.TextFormatter;

/**
 * Card of a refund the shop proposes. pre_refund_status: 0 waiting for the buyer, 1 accepted,
 * 2 rejected.
 */
public class RefundBean extends OrderCardBase {

    public String pre_refund_id;
    public int pre_refund_status;
    public String refund_type;
    public String refund_reason;
    public String refund_desc;
    public String refund_tip;
    public double refund_amount;

    public String getRefundAmount() {
        return TextFormatter.formatPriceTight(refund_amount);
    }

    /**
     * The anti-fraud warning shown under the card.
     */
    public String getRefundTip() {
        return TextUtils.isEmpty(refund_tip) ? "平台不会以任何理由要求您点击链接或转账，谨防诈骗" : refund_tip;
    }
}
