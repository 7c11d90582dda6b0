package com.brimevex.mall.business.my.response;

import com.brimevex.mall.utils.JsonUtils;

import java.util.List;

/**
 * The user's funds for the personal center: one entry per kind of asset, and the page the title
 * opens.
 */
public class MyFundData {

    public TargetElement target_element;
    public List<FundBean> capacities;

    /**
     * Equal when the server data is the same, so an unchanged answer need not be drawn again.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MyFundData && JsonUtils.toJson(this).equals(JsonUtils.toJson(obj));
    }

    @Override
    public int hashCode() {
        return JsonUtils.toJson(this).hashCode();
    }

    public static class TargetElement {
        public String target_url;
    }

    /**
     * One asset: coins when money_type is 1 (balance is a count), money otherwise (balance in
     * cents); an optional tag picture with its width / height ratio as text.
     */
    public static class FundBean {
        public String title;
        public long balance;
        public int money_type;
        public String jump_url;
        public String fund_tag_url;
        public String fund_tag_ratio;

        /**
         * The tag's width / height ratio; 0 when missing or unreadable.
         */
        public float getTagRatio() {
            try {
                return Float.parseFloat(fund_tag_ratio);
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
