package com.brimevex.mall.entity.response;

/**
 * The price explanation text shown under goods prices.
 */
public class PriceInstructionResponse {

    private String price;

    public String getPrice() {
        return price;
    }
}
