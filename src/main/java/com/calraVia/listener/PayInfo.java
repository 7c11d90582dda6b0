package com.calraVia.listener;

/**
 * What a payment channel needs to start paying an order.
 */
public interface PayInfo {
}
