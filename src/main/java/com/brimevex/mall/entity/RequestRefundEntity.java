/*
 * Collects the fields of a refund request through getter and setter pairs that store values
 * unchanged. Only operator_type has a preset value; the other int fields read 0 and the String and
 * List fields read null until a caller sets them.
 */
package com.brimevex.mall.entity;

import java.util.List;

/**
 * Describe:申请退款
 */
public class RequestRefundEntity {

    /**
     * operator_type 操作类型，默认为 1
     * mobile_num 手机号
     * refund_amount 退款金额
     * refund_reason 退款原因编码
     * refund_type 退款类型
     * remark_text 补充说明
     * remark_imgs 截图列表
     */

    private String mobile_num;

    private int operator_type = 1;

    /**
     * An int kept as given; the class applies no scale or unit to the amount.
     */
    private int refund_amount;

    /**
     * A numeric code, not text; the class does not check it against any set of values.
     */
    private int refund_reason;

    private int refund_type;

    private String remark_text;

    private List<String> remark_imgs;

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public int getOperator_type() {
        return operator_type;
    }

    public void setOperator_type(int operator_type) {
        this.operator_type = operator_type;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    public int getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(int refund_reason) {
        this.refund_reason = refund_reason;
    }

    public int getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(int refund_type) {
        this.refund_type = refund_type;
    }

    public String getRemark_text() {
        return remark_text;
    }

    public void setRemark_text(String remark_text) {
        this.remark_text = remark_text;
    }

    public List<String> getRemark_imgs() {
        return remark_imgs;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRemark_imgs.
     */
    public void setRemark_imgs(List<String> remark_imgs) {
        this.remark_imgs = remark_imgs;
    }
}
