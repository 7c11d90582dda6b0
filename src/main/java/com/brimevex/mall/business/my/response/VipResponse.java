package com.brimevex.mall.business.my.response;

import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.utils.JsonUtils;

/**
 * The sign-in entry of the personal center's user card.
 */
public class VipResponse extends BaseResponse {

    private DataBean data;
    /**
     * True while showing cached data; not part of the data itself.
     */
    public transient boolean isCache;

    public DataBean getData() {
        return data;
    }

    /**
     * Equal when the server data is the same, so an unchanged answer need not be drawn again.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof VipResponse && JsonUtils.toJson(this).equals(JsonUtils.toJson(obj));
    }

    @Override
    public int hashCode() {
        return JsonUtils.toJson(this).hashCode();
    }

    public static class DataBean {
        private SignInfo sign_info;

        public SignInfo getSign_info() {
            return sign_info;
        }

        public static class SignInfo {
            private String title;
            private String icon;
            private String click_url;
            private boolean is_sign;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getClick_url() {
                return click_url;
            }

            /**
             * True once the user has signed in today.
             */
            public boolean isIs_sign() {
                return is_sign;
            }
        }
    }
}
