/*
 * Holds one order as shown in a list: display strings and links, its goods, mall details, and
 * payment, refund and status values. Fields are reached in two ways: public ones directly, private
 * ones only through get/set pairs (is/set for booleans) that store and return values unchanged.
 * Nothing in the class links one field to another or checks a value, and any field never set keeps
 * its Java default of 0, false or null. Because it implements Serializable, writing it through
 * Java serialization also writes goods_list, which succeeds only if the list and its elements are
 * serializable too.
 */
package com.brimevex.mall.business.order.entity;

import java.io.Serializable;
import java.util.List;

public class OrderListChildEntity implements Serializable {

  /**
   * The public fields are read and written directly; of these, only sign_reward_coins, status_text
   * and goods_list also have accessors, and both paths reach the same field.
   */
  public String money_saved;
  public int sign_reward_coins;
  public String remind_text;//提醒
  /**
   * Null until set; the list reference is held as given, not copied.
   */
  public List<OrderGoodsEntity> goods_list;
  public boolean express_take_goods;
  public String evaluate_link;
  public String buy_again_link;
  /**
   * Has no accessor and is separate from evaluate_link; nothing here keeps the two consistent.
   */
  public boolean is_evaluate;

  public String status_text;
  /**
   * order_mall_icon and order_mall_name are separate from the private mall_icon and mall_name
   * below; nothing copies one into the other, so setting one pair leaves the other unchanged.
   */
  public String order_mall_icon;
  public String order_mall_name;
  public String order_mall_link;
  public String buyAgainPosId;
  public String order_review_link;

  /**
   * Every private field from here on has a getter and setter pair further down.
   */
  private String id;

  private String mall_id;

  private String mall_name;

  private String mall_icon;

  private String group_order_id;

  /**
   * Status values are plain ints; this class gives no meaning to any value, so callers compare the
   * numbers themselves.
   */
  private int process_status;

  /**
   * payment_time, payment_total, payment_deadline, create_at and logistic_id are long, while the
   * discounts, payment_express and refundable_amount are int; each reads 0 until set.
   */
  private long payment_time;

  private long payment_total;

  private long payment_deadline;

  private int payment_system_discount;

  private int payment_mall_discount;

  private int payment_express;

  private int payment_status;

  private int payment_method;

  private int payment_money_type;

  private boolean forbid_refund;

  /**
   * These permission values are ints, not booleans, so a check must compare numbers; an unset one
   * reads 0.
   */
  private int can_delay_sign;

  private int can_add_review;

  private int cancelable;

  private int refund_status;

  private String refund_id;

  private int lock_status;

  private long create_at;

  /**
   * Its getter uses the is prefix, isAuto_sign, as forbid_refund's does; the other fields use get.
   */
  private boolean auto_sign;

  private int can_urge_ship;

  private long logistic_id;

  private int buyer_confirm_delay_count;

  private String recv_mobile;

  private int recv_type;

  /**
   * Kept apart from goods_list: setting a list of three goods leaves goods_count at 0 unless it is
   * set as well.
   */
  private int goods_count;

  private int finished_status;

  private int refundable_amount;

  private int review_reward_coins;

  private int order_type;

  /**
   * Renaming a field changes the name that Java serialization and any tool binding by field name
   * look for, so objects stored under the old name would no longer map onto it.
   */
  public boolean isAuto_sign() {
    return auto_sign;
  }

  public void setAuto_sign(boolean auto_sign) {
    this.auto_sign = auto_sign;
  }

  public int getBuyer_confirm_delay_count() {
    return buyer_confirm_delay_count;
  }

  public void setBuyer_confirm_delay_count(int buyer_confirm_delay_count) {
    this.buyer_confirm_delay_count = buyer_confirm_delay_count;
  }

  public int getCan_add_review() {
    return can_add_review;
  }

  public void setCan_add_review(int can_add_review) {
    this.can_add_review = can_add_review;
  }

  public int getCan_delay_sign() {
    return can_delay_sign;
  }

  public void setCan_delay_sign(int can_delay_sign) {
    this.can_delay_sign = can_delay_sign;
  }

  public int getCan_urge_ship() {
    return can_urge_ship;
  }

  public void setCan_urge_ship(int can_urge_ship) {
    this.can_urge_ship = can_urge_ship;
  }

  public int getCancelable() {
    return cancelable;
  }

  public void setCancelable(int cancelable) {
    this.cancelable = cancelable;
  }

  public long getCreate_at() {
    return create_at;
  }

  public void setCreate_at(long create_at) {
    this.create_at = create_at;
  }

  public int getFinished_status() {
    return finished_status;
  }

  public void setFinished_status(int finished_status) {
    this.finished_status = finished_status;
  }

  public boolean isForbid_refund() {
    return forbid_refund;
  }

  public void setForbid_refund(boolean forbid_refund) {
    this.forbid_refund = forbid_refund;
  }

  public int getGoods_count() {
    return goods_count;
  }

  public void setGoods_count(int goods_count) {
    this.goods_count = goods_count;
  }

  public String getGroup_order_id() {
    return group_order_id;
  }

  public void setGroup_order_id(String group_order_id) {
    this.group_order_id = group_order_id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getLock_status() {
    return lock_status;
  }

  public void setLock_status(int lock_status) {
    this.lock_status = lock_status;
  }

  public long getLogistic_id() {
    return logistic_id;
  }

  public void setLogistic_id(long logistic_id) {
    this.logistic_id = logistic_id;
  }

  public String getMall_icon() {
    return mall_icon;
  }

  public void setMall_icon(String mall_icon) {
    this.mall_icon = mall_icon;
  }

  public String getMall_id() {
    return mall_id;
  }

  public void setMall_id(String mall_id) {
    this.mall_id = mall_id;
  }

  public String getMall_name() {
    return mall_name;
  }

  public void setMall_name(String mall_name) {
    this.mall_name = mall_name;
  }

  public long getPayment_deadline() {
    return payment_deadline;
  }

  public void setPayment_deadline(long payment_deadline) {
    this.payment_deadline = payment_deadline;
  }

  public int getPayment_express() {
    return payment_express;
  }

  public void setPayment_express(int payment_express) {
    this.payment_express = payment_express;
  }

  public int getPayment_mall_discount() {
    return payment_mall_discount;
  }

  public void setPayment_mall_discount(int payment_mall_discount) {
    this.payment_mall_discount = payment_mall_discount;
  }

  public int getPayment_method() {
    return payment_method;
  }

  public void setPayment_method(int payment_method) {
    this.payment_method = payment_method;
  }

  public int getPayment_money_type() {
    return payment_money_type;
  }

  public void setPayment_money_type(int payment_money_type) {
    this.payment_money_type = payment_money_type;
  }

  public int getPayment_status() {
    return payment_status;
  }

  public void setPayment_status(int payment_status) {
    this.payment_status = payment_status;
  }

  public int getPayment_system_discount() {
    return payment_system_discount;
  }

  public void setPayment_system_discount(int payment_system_discount) {
    this.payment_system_discount = payment_system_discount;
  }

  public long getPayment_time() {
    return payment_time;
  }

  public void setPayment_time(long payment_time) {
    this.payment_time = payment_time;
  }

  public long getPayment_total() {
    return payment_total;
  }

  public void setPayment_total(long payment_total) {
    this.payment_total = payment_total;
  }

  public int getProcess_status() {
    return process_status;
  }

  public void setProcess_status(int process_status) {
    this.process_status = process_status;
  }

  public String getRecv_mobile() {
    return recv_mobile;
  }

  public void setRecv_mobile(String recv_mobile) {
    this.recv_mobile = recv_mobile;
  }

  public int getRecv_type() {
    return recv_type;
  }

  public void setRecv_type(int recv_type) {
    this.recv_type = recv_type;
  }

  public String getRefund_id() {
    return refund_id;
  }

  public void setRefund_id(String refund_id) {
    this.refund_id = refund_id;
  }

  public int getRefund_status() {
    return refund_status;
  }

  public void setRefund_status(int refund_status) {
    this.refund_status = refund_status;
  }

  public int getRefundable_amount() {
    return refundable_amount;
  }

  public void setRefundable_amount(int refundable_amount) {
    this.refundable_amount = refundable_amount;
  }

  public int getReview_reward_coins() {
    return review_reward_coins;
  }

  public void setReview_reward_coins(int review_reward_coins) {
    this.review_reward_coins = review_reward_coins;
  }

  /**
   * Reads the public field, so a direct write to sign_reward_coins is exactly what this returns.
   */
  public int getSign_reward_coins() {
    return sign_reward_coins;
  }

  public void setSign_reward_coins(int sign_reward_coins) {
    this.sign_reward_coins = sign_reward_coins;
  }

  public String getStatus_text() {
    return status_text;
  }

  public void setStatus_text(String status_text) {
    this.status_text = status_text;
  }

  /**
   * Returns the stored reference, possibly null; changes made through it show up in this entity.
   */
  public List<OrderGoodsEntity> getGoods_list() {
    return goods_list;
  }

  /**
   * Stores the caller's list without copying, so later changes to that list show up here.
   */
  public void setGoods_list(List<OrderGoodsEntity> goods_list) {
    this.goods_list = goods_list;
  }

  /**
   * The last private field; reads 0 when the order data never set it.
   */
  public int getOrder_type() {
    return order_type;
  }

  public void setOrder_type(int order_type) {
    this.order_type = order_type;
  }
}
