package com.brimevex.mall.entity;

/**
 * Create order response
 */

public class CreateOrderEntity {

    /**
     * 商家Id
     */
    private int mall_id;

    /**
     * 订单状态
     */
    private int status;

    /**
     * 支付状态
     */
    private int payment_status;

    /**
     * 付款方式
     */
    private int payment_method;

    /**
     * 最终付款金额(=累计(订单单品小计+运费-平台优惠-商家优惠))
     */
    private double payment_total;

    /**
     * 商家优惠
     */
    private int payment_mall_discount;

    /**
     * 平台优惠
     */
    private double payment_system_discount;

    /**
     * 运费
     */
    private int payment_express;

    /**
     * 退货信息id;非0表示有退货
     */
    private int refund_id;

    /**
     * 支付时间
     */
    private long payment_time;

    /**
     * 发货时间
     */
    private long ship_deadline;

    /**
     * 确认收货时间
     */
    private long payment_deadline;

    /**
     * 快递单号
     */
    private String tracking_num;

}
