package com.brimevex.mall.business.assessgoods;

/**
 * Views of the goods review page.
 */
public interface IView {

    /**
     * Shows the coins a review earns: for its text and for its pictures, with the rules of each.
     */
    interface IAssessGetGoin {
        void showGetTextCoinRule(String rule);

        void showGetTextCoin(int textCoin);

        void showGetImageCoinRule(String rule);

        void showGetImageCoin(int imageCoin, int textCoin);
    }
}
