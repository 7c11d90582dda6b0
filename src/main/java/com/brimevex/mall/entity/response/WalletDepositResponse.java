package com.brimevex.mall.entity.response;

/**
 * Wallet balance (coins, diamonds) or the diamond-to-coin rate (dmdcoin).
 */
public class WalletDepositResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public int coins;
        public int diamonds;
        public int dmdcoin;

        public Data() {
        }

        public Data(int coins, int diamonds) {
            this.coins = coins;
            this.diamonds = diamonds;
        }
    }
}
