package com.brimevex.mall.entity.response;

import java.util.List;
import java.util.Map;

/**
 * Upload tokens for review images: one entry (upload host and form fields) per image.
 */
public class TokenReviewEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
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
}
