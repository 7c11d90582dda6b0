package com.calraVia.listener;

/**
 * A payment channel's start; the outcome arrives through the Pay listener.
 */
public interface IZFPay {

    String pay();
}
