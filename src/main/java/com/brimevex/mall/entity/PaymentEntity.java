package com.brimevex.mall.entity;

import java.io.Serializable;

/**
 * The order to create on the payment screen; its fields are sent as the request parameters.
 */
public class PaymentEntity implements Serializable {
}
