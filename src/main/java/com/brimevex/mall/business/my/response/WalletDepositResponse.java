/*
 * Holds the wallet deposit answer: coin totals, diamonds, money saved and coins got today, all
 * stored as ints.
 */
package com.brimevex.mall.business.my.response;

import com.solrato.base.response.BaseResponse2;

import java.io.Serializable;

public class WalletDepositResponse extends BaseResponse2 {
    public Data data;

    public class Data implements Serializable {
        public int coins;
        public int coins_accumulated;
        public int diamonds;
        public int money_saved;
        public int today_got_coin;

    }
}
