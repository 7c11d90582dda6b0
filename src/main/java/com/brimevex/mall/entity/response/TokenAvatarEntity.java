package com.brimevex.mall.entity.response;

import java.util.Map;

/**
 * Upload token for the avatar image: upload host and form fields.
 */
public class TokenAvatarEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String host;
        private Map<String, String> form;

        public String getHost() {
            return host;
        }

        public Map<String, String> getForm() {
            return form;
        }
    }
}
