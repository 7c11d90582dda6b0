package com.brinotia.im.util;

/**
 * 自定义消息类型
 */

public class CustomMsgType {

    /**
     * 消息更新
     */
    public static final int MSG_UPDATE = 10000;

    //------------------------ 卖家消息提示 ------------------------------

    /**
     * 卖家离线
     */
    public static final int OFFLINE_TIP = 1002;

    /**
     * 自动回复提示文本
     */
    public static final int AUTO_REPLY = 1001;

    /**
     * 忙碌提示文本
     */
    public static final int BUSY_TIP = 1003;

    // 商品信息
    public static final int TIP_GOODS = 1004;

    // 订单信息
    public static final int TIP_ORDER = 1005;

    // 优惠券提示
    public static final int COUPON = 1006;

    // 文本提示
    public static final int TIP_TEXT = 1007;

    // 官方客服自动回复
    public static final int MSG_OFFICIAL_SERVICE_AUTO_REPLY = 1008;

    //------------------------ 以下为客服消息所用自定义消息类型 ----------------------------------

    /**
     * 退款进度
     */
    public static final int MSG_REFUND = 101;

    /**
     * 订单确认
     */
    public static final int MSG_ORDER_CONFIRM = 102;

    /**
     * 退货进度
     */
    public static final int MSG_GOODS_RETURN = 103;

    /**
     * 服务评价
     */
    public static final int MSG_JUDGE_SERVICE_FROM_MALL = 104;

    /**
     * 投诉
     */
    public static final int MSG_TOUSU = 105;

    /**
     * 安利宝贝
     */
    public static final int MSG_SUGGESTION_GOODS = 106;

    /**
     * 安利店铺
     */
    public static final int MSG_SUGGESTION_MALL = 107;

    /**
     * 安利后续回复
     */
    public static final int MSG_SUGGESTION = 108;

    /**
     * 订单自动回复消息
     */
    public static final int MSG_ORDER_AUTO_REPLY = 8;

}
