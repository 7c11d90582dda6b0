package com.brimevex.mall.entity.response;

/**
 * Answer of an image upload: the stored image's url.
 */
public class UpImageEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
